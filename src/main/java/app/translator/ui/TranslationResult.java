/*
 * Immutable value built only inside this package by Translator; a success carries translatedText
 * with a null error, a failure carries an error with a null translatedText.
 */
package app.translator.ui;

import language.Language;

/**
 * The outcome of one Translator request: the input, its languages, and either the translated text
 * or an error. shouldRetry is true only for a failed first attempt that may be repeated.
 */
public class TranslationResult
{
    private final String text;
    private final Language fromLanguage;
    private final Language toLanguage;
    private final String translatedText;
    private final Throwable error;
    /**
     * Follows retryAllowed only when translation threw; a "no translation found" result is always
     * false.
     */
    private final boolean retry;

    /**
     * Package-private, so code outside app.translator.ui can only read results.
     */
    TranslationResult(String text, Language from, Language to, String translatedText, Throwable error, boolean retry)
    {
        this.text = text;
        this.fromLanguage = from;
        this.toLanguage = to;
        this.translatedText = translatedText;
        this.error = error;
        this.retry = retry;
    }

    public String getText() { return text; }
    public Language getFromLanguage() { return fromLanguage; }
    public Language getToLanguage() { return toLanguage; }
    public String getTranslatedText() { return translatedText; }
    public Throwable getError() { return error; }
    public boolean shouldRetry() { return retry; }
}
