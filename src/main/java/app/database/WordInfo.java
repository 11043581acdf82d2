/*
 * A mutable holder for one part-of-speech group. Type, note and meanings come from the caller.
 * typeName and word are set only by LookupResult, through its package-private setters.
 */
package app.database;

/**
 * One part-of-speech group of a lookup result: its type code, an optional note and its meanings.
 * Type codes: 0 none, 1 verb, 2 adjective, 3 adverb, 4 pronoun, 5 preposition, 6 conjunction,
 * 7 interjection, 8 noun, 9 number, 10 phrase, 17 expression.
 */
public class WordInfo
{
    private int partOfSpeech;
    private String note;
    private Meaning[] meanings = new Meaning[0];
    /**
     * Null until LookupResult.setLabels runs. The note stays null unless setNote is called.
     */
    private String typeName;
    private String word;

    public void setPartOfSpeech(int partOfSpeech) { this.partOfSpeech = partOfSpeech; }
    public int getType() { return partOfSpeech; }

    public void setMeanings(Meaning[] meanings) { this.meanings = meanings; }
    public Meaning[] getMeanings() { return meanings; }

    public void setNote(String note) { this.note = note; }
    public String getNote() { return note; }

    /**
     * Package-private, so only this package's LookupResult fills the label and word.
     */
    void setTypeName(String typeName) { this.typeName = typeName; }
    public String getTypeName() { return typeName; }

    void setWord(String word) { this.word = word; }
    /** The word that was looked up. */
    public String getWord() { return word; }
}
