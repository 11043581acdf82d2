package app.database;

import java.util.Locale;

/**
 * The search form of a word: lower case with accents and other diacritics removed ("École" gives
 * "ecole"). Hangul syllables come back unchanged.
 */
public final class Normalizer
{
    private Normalizer() { }

    public static String normalize(String text)
    {
        String decomposed = java.text.Normalizer.normalize(text.toLowerCase(Locale.ROOT), java.text.Normalizer.Form.NFD);
        return java.text.Normalizer.normalize(decomposed.replaceAll("\\p{Mn}+", ""), java.text.Normalizer.Form.NFC);
    }
}
