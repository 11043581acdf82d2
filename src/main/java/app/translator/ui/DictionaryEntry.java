/*
 * Mutable bean for one history row; EntryParser fills it from a TranslationResult, leaving id at 0
 * and deleted false.
 */
package app.translator.ui;

import language.Language;

/**
 * One translation: the source and translated sentence with their languages, as stored in the
 * translation history.
 */
public class DictionaryEntry
{
    /**
     * 0 until setId; EntryParser.parse never sets it.
     */
    private int id;
    private String fromSentence;
    private String toSentence;
    private Language fromLanguage;
    private Language toLanguage;
    /**
     * Only a flag; setting it removes nothing by itself.
     */
    private boolean deleted;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public void setFromSentence(String fromSentence) { this.fromSentence = fromSentence; }
    /**
     * Returns fromSentence under another name, just as getTargetLanguage returns toLanguage.
     */
    public String getOriginalText() { return fromSentence; }

    public void setToSentence(String toSentence) { this.toSentence = toSentence; }
    public String getTranslatedText() { return toSentence; }

    public Language getFromLanguage() { return fromLanguage; }
    public void setFromLanguage(Language fromLanguage) { this.fromLanguage = fromLanguage; }

    public void setToLanguage(Language toLanguage) { this.toLanguage = toLanguage; }
    public Language getTargetLanguage() { return toLanguage; }

    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
}
