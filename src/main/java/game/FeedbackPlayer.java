/*
 * Plays answer feedback. Each call to play checks the sound and vibration settings afresh, then
 * plays a short ack tone or a longer nack tone and vibrates briefly or for longer. The
 * ToneGenerator is created on first use and kept for later calls until reset releases it.
 */
package game;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import app.util.AppSettings;

/**
 * Right/wrong answer feedback: a short tone and a vibration, each only when the user's sound and
 * vibration settings allow it.
 */
public class FeedbackPlayer {
    private final Context context;
    private ToneGenerator toneGenerator;

    public FeedbackPlayer(Context context) {
        // Only the application context is kept, so the player does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void play(boolean correct) {
        if (AppSettings.isSoundEnabled()) {
            try {
                // Created lazily at volume 80 of 100 on the media stream. If creation or the tone
                // throws, the catch leaves the field null and the next call tries again.
                if (toneGenerator == null) toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                // A right answer gives 150 ms of the ack tone; a wrong one gives 300 ms of the
                // nack tone.
                toneGenerator.startTone(correct ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, correct ? 150 : 300);
            } catch (RuntimeException e) {
                // No audio output available: the answer goes without a sound.
                toneGenerator = null;
            }
        }
        if (AppSettings.isVibrationEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator are skipped quietly.
            if (vibrator != null && vibrator.hasVibrator()) {
                // 40 ms for a right answer and 250 ms for a wrong one, so a mistake is felt more
                // clearly.
                vibrator.vibrate(correct ? 40 : 250);
            }
        }
    }

    /** Stops any sound and frees the tone generator; play makes a new one when needed. */
    public void reset() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
