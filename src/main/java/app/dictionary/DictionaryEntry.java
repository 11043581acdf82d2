/*
 * Holds one dictionary word with its translation, language codes, row id, list type and a hidden
 * flag. fromResponse builds an entry from a lookup result. It converts both languages with
 * Language.toCode and takes the text from pickTranslation. The database helpers and the list
 * adapter fill entries through the setters instead.
 */
package app.dictionary;

import app.database.LookupResult;

import language.Language;

public class DictionaryEntry {
    private String   word;
    private String   translation;
    private String   fromLanguage;
    private String   toLanguage;
    /**
     * Row id in the history or favorites table, which the delete and update methods match on. It
     * stays 0 for entries built by fromResponse.
     */
    private int      id;
    /**
     * The loaders set 1 for history entries and -1 for favorites. It stays 0 when the entry is
     * built by fromResponse or drawn by getRandomFavorite.
     */
    private int      type;
    /**
     * FavoritesDb.removeFavorite sets this, and WordListAdapter's row bind then collapses the row.
     */
    private boolean  hidden = false;

    public static DictionaryEntry fromResponse(LookupResult response) {

        // A null lookup yields a null entry rather than an exception.
        if(response == null)
            return null;

        DictionaryEntry word = new DictionaryEntry();

        word.word = response.getEntry().getWord();
        word.fromLanguage = Language.toCode(response.getEntry().getLanguage());
        word.toLanguage = Language.toCode(response.getEntry().getTargetLanguage());

        word.translation = pickTranslation(response);

        return word;
    }

    // Picks the text of the best-scored first candidate among all results
    static String pickTranslation(LookupResult response) {

        // Starting at -1 lets any non-negative weight win. Example: first meanings weighing 0.4,
        // 0.9 and 0.9 yield the second group's text, because a tie does not replace it. With no
        // groups the result is the empty string.
        float     maxScore = -1f;
        String translation = "";

        for(int i = 0; i < response.getGroups().length; i++) {

            if(response.getGroups()[i].getMeanings()[0].getWeight() > maxScore) {
                maxScore = response.getGroups()[i].getMeanings()[0].getWeight();
                translation = response.getGroups()[i].getMeanings()[0].getText();
            }
        }

        return translation;
    }

    public int getType() {
        return type;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public int getId() {
        return id;
    }

    public String getTranslation() {
        return translation;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public String getWord() {
        return word;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {

        // Without a translation only the word is returned; otherwise the translation follows on a
        // new, tab-indented line.
        if(translation == null)
            return word;

        return word + "\r\n\t" + translation;
    }
}
