/*
 * Runs prefix lookups through DictionaryDatabase.getEntries and merges both directions.
 * needsSearch and isPrefixChanged share lastText, and each call overwrites it, so asking twice
 * with the same text returns true and then false.
 */
package app.database;

import android.content.Context;

import java.util.ArrayList;

import language.Language;

/**
 * Prefix suggestions for a search box. Remembers the last text and language so a search runs only
 * when one of them changed; texts shorter than two characters give null (the old list stays).
 */
public class WordSearcher
{
    private String lastText;
    private String lastLangCode;

    public boolean needsSearch(String text, Language from)
    {
        // The raw, untrimmed text is compared, so "ab" and "ab " count as different.
        boolean changed = !text.equals(lastText) || !from.getCode().equals(lastLangCode);
        lastText = text;
        lastLangCode = from.getCode();
        return changed;
    }

    public boolean isPrefixChanged(String text)
    {
        boolean changed = !text.equals(lastText);
        lastText = text;
        return changed;
    }

    public ArrayList<Entry> search(Context context, String text, Language from, Language to)
    {
        text = text.trim();
        // " a " trims to "a" and returns null with no lookup.
        if (text.length() < 2) return null;
        return DictionaryDatabase.getEntries(context, text, from, to);
    }

    /** Suggestions of both directions, the current one first. */
    public ArrayList<Entry> collectResults(Context context, String text, Language current, Language other)
    {
        ArrayList<Entry> first = search(context, text, current, other);
        ArrayList<Entry> second = search(context, text, other, current);
        // When the current direction gives null, the other direction's result is returned as it
        // is, which may also be null. Otherwise the first list is extended in place.
        if (first == null) return second;
        if (second != null) first.addAll(second);
        return first;
    }
}
