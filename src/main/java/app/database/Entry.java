/*
 * Parses one header line into an immutable headword with its source and target languages. The one
 * mutable field, translation, is filled later by LookupResult in the same package. fromWord builds
 * entries that have no header line, with an empty id and file name.
 */
package app.database;

import language.Language;

/**
 * A dictionary headword, read from one header line {@code normalized|word|id|contentFile}. The word
 * field is "#" when the written word equals the normalized form.
 */
public class Entry
{
    private final String word;
    private final String id;
    private final String fileName;
    private final Language langFrom;
    private final Language langTo;
    // Best meaning, filled by LookupResult once the entry's content is known.
    String translation;

    public Entry(String headerLine, Language from, Language to)
    {
        // The limit -1 keeps trailing empty fields, so missing fields only shorten the array and
        // never shift the others.
        String[] fields = headerLine.split("\\|", -1);
        // "ecole|École|12|3.mer" gives word "École", id "12" and file "3.mer". "ecole|#|12" or
        // "ecole||12" gives word "ecole" and an empty file name.
        this.word = fields.length > 1 && !"#".equals(fields[1]) && !fields[1].isEmpty() ? fields[1] : fields[0];
        this.id = fields.length > 2 ? fields[2] : "";
        this.fileName = fields.length > 3 ? fields[3] : "";
        this.langFrom = from;
        this.langTo = to;
    }

    private Entry(String word, String id, String fileName, Language from, Language to)
    {
        this.word = word;
        this.id = id;
        this.fileName = fileName;
        this.langFrom = from;
        this.langTo = to;
    }

    /** An entry for a word that has no header line (phrases). */
    public static Entry fromWord(String word, Language from, Language to)
    {
        // An empty id and file name mark an entry that has no content file to read.
        return new Entry(word, "", "", from, to);
    }

    public String getId() { return id; }
    public String getFileName() { return fileName; }
    public String getWord() { return word; }
    public String getTranslation() { return translation; }

    public Language getLanguage() { return langFrom; }

    public Language getTargetLanguage() { return langTo; }

    @Override
    public String toString()
    {
        return word;
    }
}
