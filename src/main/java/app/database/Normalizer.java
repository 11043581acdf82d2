/*
 * Lower-cases the text and passes it to StringUtils.normalize with StringUtils.charMap.
 */
package app.database;

import java.util.Locale;

import app.util.StringUtils;

/**
 * The search form of a word: lower case with accents removed through StringUtils' table ("École"
 * gives "ecole"). Hangul syllables come back unchanged.
 */
public final class Normalizer
{
    private Normalizer() { }

    public static String normalize(String text)
    {
        // Locale.ROOT keeps lower-casing the same on every device locale. Null text throws.
        return StringUtils.normalize(text.toLowerCase(Locale.ROOT), StringUtils.charMap);
    }
}
