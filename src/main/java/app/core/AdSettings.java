/*
 * The settings contract the panels read: ad unit ids, the four language roles and which
 * collections exist. Its only mutator is setNativeLanguage.
 */
package app.core;

import language.Language;

/**
 * What every panel reads from the app: ad unit ids, the app's language pair (first/second as in
 * the data files) with the user's own (native) language and the other (foreign) one, and which
 * word collections the pair has.
 */
public interface AdSettings {
    String getBannerAdUnitId();

    String getInterstitialAdUnitId();

    Language getFirstLanguage();

    Language getSecondLanguage();

    Language getNativeLanguage();

    Language getForeignLanguage();

    /**
     * Takes a language code, not a Language object.
     */
    void setNativeLanguage(String code);

    boolean hasPhrases();

    boolean hasIrregularVerbs();
}
