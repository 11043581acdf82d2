/*
 * Static helpers whose only state is the constant character sets and the accent table filled once
 * in the static block. Each helper works one char at a time, which suits the single-character
 * separators of the data files.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plain string helpers for the data files (single-character separators) and for comparing typed or
 * spoken words.
 */
public final class StringUtils {

    /** Punctuation dropped from sentence words before their phonetic lookup. */
    public static final String IGNORED_CHARS = ".,;:!?\"()[]{}«»…¿¡";

    /** Characters removed from user-entered words: punctuation and the data files' separators. */
    public static final String filterChars = ".,;:!?\"()[]{}«»…|#=&";

    /** Characters cut from both ends of a sentence word. */
    public static final String STRIP_CHARS = " \t.,;:!?\"()[]{}«»…";

    /** Characters cut from both ends of a user-entered word. */
    public static final String TRIM_CHARS = " \t\n\r.,;:!?\"";

    /** Accented letters and their plain forms, for answer comparison and search retries. */
    public static final Map<Character, String> charMap = new HashMap<>();

    static {
        // The two strings are paired by index and are equal in length, so adding a letter to one
        // needs its partner at the same position in the other.
        String accented = "àâäáãåçéèêëíìîïñóòôöõúùûüýÿÀÂÄÁÃÅÇÉÈÊËÍÌÎÏÑÓÒÔÖÕÚÙÛÜÝŸ";
        String plain = "aaaaaaceeeeiiiinooooouuuuyyAAAAAACEEEEIIIINOOOOOUUUUYY";
        for (int i = 0; i < accented.length(); i++)
            charMap.put(accented.charAt(i), String.valueOf(plain.charAt(i)));
        // Ligatures map to two letters, so normalize can lengthen a string: "cœur" becomes
        // "coeur".
        charMap.put('œ', "oe");
        charMap.put('Œ', "OE");
        charMap.put('æ', "ae");
        charMap.put('Æ', "AE");
    }

    private StringUtils() {
    }

    /** Splits at every separator and keeps empty fields, also a trailing one: "a||b|" gives a, "", b, "". */
    public static String[] split(String s, char separator) {
        // No regex and no dropped trailing fields, unlike String.split; an empty string gives one
        // empty field.
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // Always runs, so n separators give n+1 fields.
        parts.add(s.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Removes every occurrence of the given characters. */
    public static String removeChars(String s, String chars) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            // removeChars("a,b.", filterChars) gives "ab".
            if (chars.indexOf(s.charAt(i)) < 0)
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /** Cuts the given characters from both ends. */
    public static String trim(String s, String chars) {
        // trim("  hi!? ", TRIM_CHARS) gives "hi"; a string made only of those characters gives "".
        int start = 0, end = s.length();
        while (start < end && chars.indexOf(s.charAt(start)) >= 0)
            start++;
        while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0)
            end--;
        return s.substring(start, end);
    }

    /** Cuts leading white space. */
    public static String trimStart(String s) {
        int start = 0;
        // Character.isWhitespace is false for the non-breaking space, so that one is kept.
        while (start < s.length() && Character.isWhitespace(s.charAt(start)))
            start++;
        return s.substring(start);
    }

    /** Replaces each character found in the table by its plain form. */
    public static String normalize(String s, Map<Character, String> table) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            // Characters not in the table pass through unchanged: "Café" gives "Cafe".
            String r = table.get(s.charAt(i));
            if (r != null)
                sb.append(r);
            else
                sb.append(s.charAt(i));
        }
        return sb.toString();
    }
}
