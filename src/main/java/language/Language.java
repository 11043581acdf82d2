/*
 * A value type for the app's two languages. Each instance derives its display name, flag drawable
 * and Locale from its code, and Korean and French are predefined. Equality and hashing use only
 * the code, so new Language("fr") equals French and finds the same map entries.
 */
package language;

import com.bratenix.korfrafree.R;

import java.util.Locale;

/**
 * A language of the app's pair: code as used in the data files, English name (also a string
 * key), flag drawable and locale. Two languages with the same code are equal.
 */
public final class Language {
    public static final Language Korean = new Language("ko");
    public static final Language French = new Language("fr");

    private final String code;
    private final String name;
    private final int flagResId;
    private final Locale locale;

    public Language(String code) {
        this.code = code;
        // The Locale is built from the code alone, with no country.
        this.locale = new Locale(code);
        if ("ko".equals(code)) {
            name = "Korean";
            flagResId = R.drawable.flag_ko;
        } else if ("fr".equals(code)) {
            name = "French";
            flagResId = R.drawable.flag_fr;
        } else {
            // Any other code uses the code itself as its name and 0 as its flag id, which is never
            // a valid resource id.
            name = code;
            flagResId = 0;
        }
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public Locale getLocale() {
        return locale;
    }

    /** Null for a code outside the pair (or null). */
    public static Language fromCode(String code) {
        // Only the two predefined constants are searched, so an instance built with any other code
        // is never returned.
        for (Language l : new Language[] {Korean, French}) {
            // equals returns false for a null argument, so fromCode(null) falls through to null.
            if (l.code.equals(code)) return l;
        }
        return null;
    }

    public static String toCode(Language language) {
        return language == null ? null : language.code;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Language && code.equals(((Language) other).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
