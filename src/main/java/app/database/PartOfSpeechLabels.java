/*
 * Maps WordInfo type codes to label strings through a fixed table, using one lazily created shared
 * instance.
 */
package app.database;

import android.content.Context;

/**
 * Labels for the part-of-speech codes of WordInfo.
 */
public class PartOfSpeechLabels
{
    private static final String[] LABELS = {
            "", "verb", "adjective", "adverb", "pronoun", "preposition", "conjunction",
            "interjection", "noun", "number", "phrase", "", "", "", "", "", "", "expression"
    };
    private static PartOfSpeechLabels instance;

    public static synchronized PartOfSpeechLabels getInstance(Context context)
    {
        // Synchronized so that only one instance is ever created. The context is not used.
        if (instance == null) instance = new PartOfSpeechLabels();
        return instance;
    }

    public String get(int type)
    {
        // Out-of-range codes give "", as do the unused codes 11 to 16: get(8) is "noun", get(17)
        // is "expression" and get(18) is "".
        return type >= 0 && type < LABELS.length ? LABELS[type] : "";
    }
}
