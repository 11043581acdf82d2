/*
 * Wraps one split line of the irregular-verb list and reads its six fields by position; fromWord
 * scans the list loaded by DictionaryDatabase for the verb that owns a given form.
 */
package app.verbs;

import android.content.Context;

import java.util.ArrayList;

import app.database.DictionaryDatabase;

/**
 * One irregular verb, a line of Database/irre.mer:
 * {@code infinitive|pastSimple|pastParticiple|thirdPersonSingular|presentParticiple|meaning}.
 */
public class FlashcardData
{
    private final String[] fields;

    public FlashcardData(String[] fields)
    {
        this.fields = fields;
    }

    private String field(int index)
    {
        // A short line yields "" for each missing field instead of throwing; with only four
        // fields, getPresentParticiple and getMeaning both return "".
        return index < fields.length ? fields[index] : "";
    }

    public String getInfinitive() { return field(0); }
    public String getPastSimple() { return field(1); }
    public String getPastParticiple() { return field(2); }
    public String getThirdPersonSingular() { return field(3); }
    public String getPresentParticiple() { return field(4); }
    public String getMeaning() { return field(5); }

    /** The verb one of whose forms is the word, or null. */
    public static FlashcardData fromWord(Context context, String word)
    {
        ArrayList<FlashcardData> verbs = DictionaryDatabase.getIrregularVerbs(context);
        if (verbs == null) return null;
        // Only fields 0 to 4 are compared, exactly and case-sensitively, so a meaning never
        // matches; the first verb in list order wins.
        for (FlashcardData verb : verbs)
            for (int i = 0; i < 5; i++)
                if (verb.field(i).equals(word)) return verb;
        return null;
    }
}
