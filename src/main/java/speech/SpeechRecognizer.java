/*
 * Wraps the platform recognizer, which is named in full because this class shares its name. Each
 * start builds a free-form recognition intent from the current language. Results and errors from
 * the platform listener are passed on to the caller's Listener, with each outcome paired with
 * onIdle. setLanguage affects only the next start; destroy frees the platform object, and a later
 * start creates a new one.
 */
package speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Listens once for speech in the given language through the system recognizer and reports the
 * candidates. The system recognizer is made on start and kept until destroy.
 */
public class SpeechRecognizer {

    public interface Listener {
        /** Not listening (any more): after results, an error or stop. */
        void onIdle();

        void onListening();

        /** The recognized candidates, best first; never empty. */
        void onResults(ArrayList<String> results);

        void onError(String message);
    }

    private final Context context;
    private String langCode;
    private Listener listener;
    private android.speech.SpeechRecognizer recognizer;

    public SpeechRecognizer(Context context, String langCode) {
        this.context = context;
        this.langCode = langCode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setLanguage(String langCode) {
        this.langCode = langCode;
    }

    public void start() {
        // When the device offers no recognizer, the caller hears an error and onIdle at once, and
        // nothing is created.
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
            report("Speech recognition is not available on this device.");
            return;
        }
        // The platform object is made only when first needed and reused across starts until
        // destroy.
        if (recognizer == null) {
            recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(systemListener);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The language is read at each start, so a setLanguage call in between applies to the next
        // session.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        recognizer.startListening(intent);
    }

    public void stop() {
        // Does nothing when no platform recognizer exists yet.
        if (recognizer != null) recognizer.stopListening();
    }

    public void destroy() {
        if (recognizer != null) recognizer.destroy();
        recognizer = null;
    }

    private void report(String message) {
        if (listener == null) return;
        // onError comes before onIdle, and both are skipped when no listener is set.
        listener.onError(message);
        listener.onIdle();
    }

    private static String errorText(int error) {
        switch (error) {
            case android.speech.SpeechRecognizer.ERROR_NO_MATCH:
            case android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                // No match and silence share one retry message.
                return "Nothing was recognized. Please try again.";
            case android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "The microphone permission is needed.";
            case android.speech.SpeechRecognizer.ERROR_NETWORK:
            case android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Speech recognition needs a network connection.";
            case android.speech.SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
            case android.speech.SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                return "Speech recognition does not support this language.";
            default:
                // Unmapped codes keep their number in the text, e.g. "Speech recognition failed
                // (error 99)."
                return "Speech recognition failed (error " + error + ").";
        }
    }

    private final RecognitionListener systemListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            // The platform is ready for speech here, and the caller sees this as onListening.
            if (listener != null) listener.onListening();
        }

        @Override
        public void onError(int error) {
            report(errorText(error));
        }

        @Override
        public void onResults(Bundle bundle) {
            ArrayList<String> results = bundle == null ? null
                    : bundle.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            if (listener == null) return;
            if (results == null || results.isEmpty()) {
                // A null bundle or an empty list is reported as the no-match message plus onIdle,
                // so onResults only ever gets candidates.
                report(errorText(android.speech.SpeechRecognizer.ERROR_NO_MATCH));
                return;
            }
            // onIdle is sent before the results, so the caller already counts as not listening
            // when it handles them.
            listener.onIdle();
            listener.onResults(results);
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
