/*
 * Holds two stateless converters: one splits a dictionary content body into a LookupResult of
 * WordInfo groups, suggestions and sample ids; the other copies a successful TranslationResult
 * into a DictionaryEntry.
 */
package app.translator.ui;

import app.database.LookupResult;
import app.database.Meaning;
import app.database.WordInfo;

/**
 * Reads dictionary content lines and translator results.
 */
public final class EntryParser
{
    private EntryParser() { }

    /**
     * Parses the body of a content line (after "id#"):
     * {@code groups|suggestions|sampleIds}, the last two optional. Groups are separated by ";", each
     * {@code type/note/meaning~weight&meaning~weight} with the weight in percent (optional).
     * Suggestions and sample ids are separated by "&". Returns null when there is no group.
     */
    public static LookupResult parse(String body)
    {
        // Limit -1 keeps trailing empty fields, so "g||" has three parts and empty lists.
        String[] parts = body.split("\\|", -1);
        if (parts[0].isEmpty()) return null;
        // This split drops trailing empty strings, so "a;b;" gives two groups.
        String[] groups = parts[0].split(";");
        WordInfo[] infos = new WordInfo[groups.length];
        for (int i = 0; i < groups.length; i++)
        {
            // Limit 3 keeps any further "/" inside the meanings field; a group without three
            // fields throws, as does a non-numeric type.
            String[] fields = groups[i].split("/", 3);
            WordInfo info = new WordInfo();
            info.setPartOfSpeech(Integer.parseInt(fields[0].trim()));
            info.setNote(fields[1].isEmpty() ? null : fields[1]);
            String[] words = fields[2].split("&");
            Meaning[] meanings = new Meaning[words.length];
            for (int j = 0; j < words.length; j++)
            {
                // The last tilde is taken, so "big~cat~80" yields "big~cat" with weight 0.8.
                int tilde = words[j].lastIndexOf('~');
                // "house~75" gives "house" with 0.75; without a tilde the weight is 0.
                meanings[j] = tilde < 0 ? new Meaning(words[j], 0f)
                        : new Meaning(words[j].substring(0, tilde), Integer.parseInt(words[j].substring(tilde + 1)) / 100f);
            }
            info.setMeanings(meanings);
            infos[i] = info;
        }
        LookupResult result = new LookupResult();
        result.setWordInfos(infos);
        result.setSuggestions(list(parts, 1));
        result.setSamples(list(parts, 2));
        return result;
    }

    private static String[] list(String[] parts, int index)
    {
        // A missing or empty part yields an empty array, never null.
        return parts.length > index && !parts[index].isEmpty() ? parts[index].split("&") : new String[0];
    }

    /** The translation as a history entry, or null when the result holds no translated text. */
    public static DictionaryEntry parse(TranslationResult result)
    {
        // Only the translated text is checked; the source text and languages are copied as they
        // are, even when null.
        if (result.getTranslatedText() == null || result.getTranslatedText().isEmpty()) return null;
        DictionaryEntry entry = new DictionaryEntry();
        entry.setFromSentence(result.getText());
        entry.setToSentence(result.getTranslatedText());
        entry.setFromLanguage(result.getFromLanguage());
        entry.setToLanguage(result.getToLanguage());
        return entry;
    }
}
