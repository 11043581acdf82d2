/*
 * Collects the pieces of one lookup. It links the entry to its part-of-speech groups whenever
 * either one is set, so the two setters can be called in any order. Array fields start empty, so
 * getters and loops work before anything is set. setLabels labels only the groups that are
 * present, so it must run after setWordInfos.
 */
package app.database;

/**
 * The result of one lookup: the entry, its part-of-speech groups, suggestions and sample ids.
 */
public class LookupResult
{
    private Entry entry;
    private WordInfo[] wordInfos = new WordInfo[0];
    private String[] suggestions = new String[0];
    private String[] samples = new String[0];

    public void setEntry(Entry entry)
    {
        this.entry = entry;
        // Also called from setWordInfos, so the translation is picked once both are known. Until
        // the entry is set the link does nothing.
        linkTranslation();
    }

    public Entry getEntry() { return entry; }

    public void setWordInfos(WordInfo[] wordInfos)
    {
        this.wordInfos = wordInfos;
        linkTranslation();
    }

    public WordInfo[] getGroups() { return wordInfos; }

    public void setSuggestions(String[] suggestions) { this.suggestions = suggestions; }
    public String[] getSuggestions() { return suggestions; }

    public void setSamples(String[] samples) { this.samples = samples; }
    public String[] getExampleKeys() { return samples; }

    /** Gives each group the label of its part of speech. */
    public void setLabels(PartOfSpeechLabels labels)
    {
        // Codes without a label get an empty string from PartOfSpeechLabels.get, not null.
        for (WordInfo info : wordInfos)
            info.setTypeName(labels.get(info.getType()));
    }

    // The entry's translation is the first meaning with the highest weight; each group gets the
    // entry's word.
    private void linkTranslation()
    {
        if (entry == null) return;
        // Starting below zero lets a meaning with weight 0 still count. The comparison is strict,
        // so with weights 0.4, 0.7 and 0.7 the first 0.7 wins. With no meanings the translation
        // stays as it was.
        float best = -1f;
        for (WordInfo info : wordInfos)
        {
            info.setWord(entry.getWord());
            for (Meaning meaning : info.getMeanings())
                if (meaning.getWeight() > best)
                {
                    best = meaning.getWeight();
                    entry.translation = meaning.getText();
                }
        }
    }
}
