/*
 * Supplies the language pair and ad ids as an AdSettings. The single instance is built on the
 * first getInstance call: it initialises AppSettings, reads a saved native language code and falls
 * back to the first language. The foreign language is always derived from the native one.
 */
package components;

import android.content.Context;

import app.core.AdSettings;
import app.util.AppSettings;
import language.Language;

/**
 * The Korean-French app's settings object. Korean is the first language of every data file
 * (lines "ko=...|fr=..."), so it is also the default native language until the user switches it
 * in the settings (stored as "nativeLangCode").
 */
public class AppComponents implements AdSettings {
    private static AppComponents instance;

    private Language nativeLanguage;

    public AppComponents(Context context) {
        // AppSettings must be initialised before getString reads the saved code below.
        AppSettings.init(context);
        Language saved = Language.fromCode(AppSettings.getString("nativeLangCode", null));
        nativeLanguage = saved != null ? saved : getFirstLanguage();
    }

    public static AppComponents getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the long-lived instance is not tied to the calling
            // activity.
            instance = new AppComponents(context.getApplicationContext());
        }
        return instance;
    }

    // Stand-in ids: the ad service is a stand-in that never loads an ad.
    @Override
    public String getBannerAdUnitId() {
        return "banner-placeholder";
    }

    @Override
    public String getInterstitialAdUnitId() {
        return "interstitial-placeholder";
    }

    @Override
    public Language getFirstLanguage() {
        return Language.Korean;
    }

    @Override
    public Language getSecondLanguage() {
        return Language.French;
    }

    @Override
    public Language getNativeLanguage() {
        return nativeLanguage;
    }

    @Override
    public Language getForeignLanguage() {
        // Always the other language of the pair: native French gives Korean, native Korean gives
        // French, and any other native language gives Korean.
        return nativeLanguage == getFirstLanguage() ? getSecondLanguage() : getFirstLanguage();
    }

    /** SettingsPanel stores the code itself; an unknown code leaves the setting as it is. */
    @Override
    public void setNativeLanguage(String code) {
        Language language = Language.fromCode(code);
        // Only the in-memory value changes; a new AppComponents would read the stored code again.
        if (language != null) nativeLanguage = language;
    }

    // The dictionary data ships phrase files (Database/ph<code>.mer) for both languages.
    @Override
    public boolean hasPhrases() {
        return true;
    }

    // Irregular and phrasal verbs are English lists.
    @Override
    public boolean hasIrregularVerbs() {
        return false;
    }
}
