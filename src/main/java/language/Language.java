package language;

import com.bratenix.korfrafree.R;

import java.util.Locale;

/**
 * The languages of the app's pair: code as used in the data files, English name (also a string
 * key), flag drawable and locale.
 */
public enum Language {
    Korean("ko", "Korean", R.drawable.flag_ko, Locale.KOREAN),
    French("fr", "French", R.drawable.flag_fr, Locale.FRENCH);

    private final String code;
    private final String name;
    private final int flagResId;
    private final Locale locale;

    Language(String code, String name, int flagResId, Locale locale) {
        this.code = code;
        this.name = name;
        this.flagResId = flagResId;
        this.locale = locale;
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
        for (Language l : values()) {
            if (l.code.equals(code)) return l;
        }
        return null;
    }

    public static String toCode(Language language) {
        return language == null ? null : language.code;
    }
}
