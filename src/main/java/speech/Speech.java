/*
 * Keeps one shared TextToSpeech engine in static fields. engineState moves from PENDING to OPEN or
 * FAILED when the engine's init callback fires, and back to PENDING on shutdown. speak checks that
 * state and then the language's availability, in that order, and wraps each outcome in a Result
 * with a title and a message for the user. Chosen voices are stored per language code in
 * AppSettings, and toLocale reads them back for speaking and for the availability checks.
 */
package speech;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import app.util.AppSettings;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

/**
 * Text to speech over the system TextToSpeech engine, started once by setLanguage. Every speak
 * call returns a Result; HelpDialog.showResult turns a failed one into a message or, for
 * NOT_OPENED, into the voice-data installer.
 */
public final class Speech {

    public enum Status { SUCCESS, NOT_OPENED, NOT_READY, NOT_SUPPORTED, FAILED }

    public static final class Result {
        private final Status status;
        private final String title;
        private final String message;

        Result(Status status, String title, String message) {
            this.status = status;
            this.title = title;
            this.message = message;
        }

        public Status getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The values of engineState: waiting for the init callback, engine usable, and engine failed
     * to start.
     */
    private static final int PENDING = 0, OPEN = 1, FAILED = -1;

    private static Context appContext;
    private static TextToSpeech tts;
    private static int engineState = PENDING;

    private Speech() {
    }

    /** Starts the engine (once) and sets its language. */
    public static void setLanguage(Context context, Locale locale) {
        appContext = context.getApplicationContext();
        if (tts == null) {
            // The locale captured by this callback is the one applied when the engine opens; a
            // call made while still PENDING neither creates an engine nor sets its language.
            engineState = PENDING;
            tts = new TextToSpeech(appContext, status -> {
                engineState = status == TextToSpeech.SUCCESS ? OPEN : FAILED;
                // The null check covers a shutdown that ran before the init callback arrived.
                if (engineState == OPEN && tts != null) tts.setLanguage(locale);
            });
        } else if (engineState == OPEN) {
            tts.setLanguage(locale);
        }
    }

    public static Result speak(String text, String code) {
        return speak(text, code, AppSettings.getSpeechRate());
    }

    public static Result speak(String text, String code, float rate) {
        // Engine state is checked before the language, so NOT_READY and the failed-engine case
        // never query availability.
        if (tts == null || engineState == PENDING) {
            return new Result(Status.NOT_READY, "Speech is not ready",
                    "The text-to-speech engine is still starting. Please try again in a moment.");
        }
        if (engineState == FAILED) {
            return new Result(Status.NOT_OPENED, "No speech engine", "The text-to-speech engine could not be opened.");
        }
        Locale locale = toLocale(code);
        int availability = tts.isLanguageAvailable(locale);
        // LANG_MISSING_DATA means the engine knows the language but lacks its voice data; this is
        // reported as NOT_OPENED so that the installer can be offered.
        if (availability == TextToSpeech.LANG_MISSING_DATA) {
            return new Result(Status.NOT_OPENED, "Voice data missing", "The voice data for this language is not installed.");
        }
        // Availability codes below LANG_MISSING_DATA, such as LANG_NOT_SUPPORTED, mean the engine
        // cannot speak the language at all; zero and above mean it can.
        if (availability < TextToSpeech.LANG_MISSING_DATA) {
            return new Result(Status.NOT_SUPPORTED, "Language not supported",
                    "Your text-to-speech engine does not support " + locale.getDisplayLanguage(Locale.ENGLISH)
                            + ". You can install another engine or voice in the system settings.");
        }
        tts.setLanguage(locale);
        tts.setSpeechRate(rate);
        // QUEUE_FLUSH drops whatever is still being spoken or queued, so the latest call replaces
        // it.
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech") != TextToSpeech.SUCCESS) {
            return new Result(Status.FAILED, "Speech error", "The text could not be spoken.");
        }
        return new Result(Status.SUCCESS, null, null);
    }

    /**
     * True when the open engine knows the language, even without its voice data (speaking then
     * leads to the installer).
     */
    public static boolean isSupported(String code) {
        return tts != null && engineState == OPEN && tts.isLanguageAvailable(toLocale(code)) >= TextToSpeech.LANG_MISSING_DATA;
    }

    /** Whether the device offers speech recognition (for the speaking test). */
    public static boolean isRecognitionSupported(String code) {
        // False until setLanguage has stored the application context.
        return appContext != null && android.speech.SpeechRecognizer.isRecognitionAvailable(appContext);
    }

    /** The voice the user picked for the language (VoicePickerDialog), else the plain language. */
    public static Locale toLocale(String code) {
        String tag = AppSettings.getString("voice_" + code, null);
        // setVoice stores a full tag under the language part, so setVoice with en-GB writes
        // "en-GB" under voice_en, and toLocale("en") then returns the en-GB locale; without a
        // stored tag, the bare code becomes the locale.
        return tag != null ? Locale.forLanguageTag(tag) : new Locale(code);
    }

    public static void setVoice(Locale locale) {
        AppSettings.setString("voice_" + locale.getLanguage(), locale.toLanguageTag());
    }

    /** Opens the engine's voice-data installer. */
    public static void open(Context context, Locale locale) {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        // The flag lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the install action, a long toast names the language
            // instead.
            android.widget.Toast.makeText(context, "No text-to-speech engine found to install "
                    + locale.getDisplayLanguage(Locale.ENGLISH) + " voice data.", android.widget.Toast.LENGTH_LONG).show();
        }
    }

    /** Locales of the installed (offline) voices; empty while the engine is not open. */
    public static ArrayList<Locale> getInstalledVoices() {
        ArrayList<Locale> locales = new ArrayList<>();
        if (tts == null || engineState != OPEN) return locales;
        Set<Voice> voices = tts.getVoices();
        if (voices == null) return locales;
        for (Voice voice : voices) {
            boolean notInstalled = voice.getFeatures() != null
                    && voice.getFeatures().contains(TextToSpeech.Engine.KEY_FEATURE_NOT_INSTALLED);
            // Network voices and voices flagged as not installed are skipped, and a locale with
            // several voices is listed only once.
            if (!voice.isNetworkConnectionRequired() && !notInstalled && !locales.contains(voice.getLocale())) {
                locales.add(voice.getLocale());
            }
        }
        return locales;
    }

    public static void shutdown() {
        if (tts != null) tts.shutdown();
        tts = null;
        // Resetting to PENDING with tts set to null makes the next setLanguage build a fresh
        // engine.
        engineState = PENDING;
    }
}
