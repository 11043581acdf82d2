/*
 * Turns text into its pronunciation line for languages that have phonetic data, through
 * DictionaryDatabase.translateSentence. Callers get either a line that differs from the input or
 * null.
 */
package speech;

import android.content.Context;

import app.database.DictionaryDatabase;
import language.Language;

/**
 * The pronunciation line of a word or sentence, read from the phonetic data files
 * (Database/pho&lt;code&gt;/, through DictionaryDatabase.translateSentence).
 */
public final class TextResolver {

    private TextResolver() {
    }

    /** Languages that ship a Database/pho&lt;code&gt;/ folder. */
    public static boolean isSupported(String code) {
        return "ko".equals(code);
    }

    /** Null when the language has no phonetic data or none of the words has an entry. */
    public static String resolve(Context context, String text, Language language) {
        if (text == null || language == null || !isSupported(language.getCode())) return null;
        String line = DictionaryDatabase.translateSentence(context, text, language);
        // A line equal to the input lowercased in the language's own locale means no word was
        // replaced, so it counts as no data: input "AB" coming back as "ab" returns null.
        if (line == null || line.isEmpty() || line.equals(text.toLowerCase(language.getLocale()))) return null;
        return line;
    }
}
