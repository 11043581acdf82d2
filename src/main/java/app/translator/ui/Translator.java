/*
 * Runs each translate call on one shared worker thread, so requests from all instances run one at
 * a time, in order. translateText tries the full text, then the text without outer punctuation,
 * then each whitespace-separated word, keeping the punctuation around it. lookup asks
 * DictionaryDatabase for a phrase and falls back to a dictionary entry. The outcome is wrapped in
 * a TranslationResult and posted to the main looper, where the listener set at delivery time
 * receives it.
 */
package app.translator.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.DictionaryDatabase;
import app.database.LookupResult;
import language.Language;

/**
 * Translates text from the app's own data, off the main thread: the whole text from the phrase
 * files first, else its dictionary entry, else word by word with each word's best meaning (unknown
 * words are kept). The result is delivered to the listener on the main thread; text with no known
 * word gives an error result.
 */
public class Translator
{
    public interface TranslationListener
    {
        void onTranslationResult(TranslationResult result);
    }

    /**
     * Static and never shut down in this class, so it outlives the instances; its one thread keeps
     * results in request order.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final String PUNCTUATION = ".,!?;:\"()«»“”…";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TranslationListener listener;

    public Translator(Context context)
    {
        // The application context, so a queued task holds no Activity.
        this.context = context.getApplicationContext();
    }

    public void setTranslationListener(TranslationListener listener)
    {
        this.listener = listener;
    }

    public void translate(final String text, final Language from, final Language to, final boolean retryAllowed)
    {
        worker.execute(new Runnable()
        {
            @Override
            public void run()
            {
                TranslationResult result;
                try
                {
                    // Trimmed for lookup, while the result keeps the untrimmed text.
                    String translated = translateText(text.trim(), from, to);
                    result = translated != null
                            ? new TranslationResult(text, from, to, translated, null, false)
                            : new TranslationResult(text, from, to, null, new Exception("No translation found for this text."), false);
                }
                catch (Exception e)
                {
                    // An unexpected failure may be tried once more.
                    result = new TranslationResult(text, from, to, null, e, retryAllowed);
                }
                final TranslationResult delivered = result;
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Read at delivery time, so a listener set or cleared after translate was
                        // called decides; with none the result is dropped.
                        if (listener != null) listener.onTranslationResult(delivered);
                    }
                });
            }
        });
    }

    /** Null when no part of the text is known. */
    private String translateText(String text, Language from, Language to)
    {
        if (text.isEmpty()) return null;
        String whole = lookup(text, from, to);
        // "Good morning!" is tried again as "Good morning".
        if (whole == null) whole = lookup(strip(text), from, to);
        if (whole != null) return whole;

        // The text is already trimmed, so there is no empty leading word.
        String[] words = text.split("\\s+");
        StringBuilder sb = new StringBuilder();
        boolean anyKnown = false;
        for (String word : words)
        {
            String core = strip(word);
            // Finds the core so the punctuation around it is kept: "(house)," strips to "house" at
            // index 1, and the meaning "Haus" gives "(Haus),".
            int start = word.indexOf(core);
            // A word made only of punctuation, such as "…", has an empty core and is copied as it
            // is.
            String meaning = core.isEmpty() ? null : lookup(core, from, to);
            if (sb.length() > 0) sb.append(' ');
            if (meaning == null)
            {
                sb.append(word);
                continue;
            }
            anyKnown = true;
            sb.append(word, 0, start).append(meaning).append(word.substring(start + core.length()));
        }
        // If every word is unknown, null is returned and translate reports it as an error.
        return anyKnown ? sb.toString() : null;
    }

    // A phrase first, then a dictionary entry; the best meaning of either.
    private String lookup(String text, Language from, Language to)
    {
        if (text.isEmpty()) return null;
        LookupResult result = DictionaryDatabase.getPhrase(context, text, from, to);
        if (result == null) result = DictionaryDatabase.getTranslationFor(context, text, from, to);
        // Any result returned must have a non-null getEntry().
        return result == null ? null : result.getEntry().getTranslation();
    }

    private static String strip(String text)
    {
        int start = 0;
        int end = text.length();
        while (start < end && PUNCTUATION.indexOf(text.charAt(start)) >= 0) start++;
        while (end > start && PUNCTUATION.indexOf(text.charAt(end - 1)) >= 0) end--;
        // trim also removes spaces left inside the cut, so "( a )" becomes "a".
        return text.substring(start, end).trim();
    }
}
