/*
 * Runs a speaking test. Each question shows a word, the user taps the microphone, and the speech
 * recognizer turns what was said into the answer that the question view grades. Words come from
 * the training database for the selected list, and words already asked are skipped where possible.
 * Each new question is also played aloud. The recognizer's callbacks drive the microphone button,
 * and the recognizer is stopped when the test ends and destroyed when the panel closes.
 */
package app.practice;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratenix.dictionarylibrary.controls.HelpDialog;
import com.bratenix.dictionarylibrary.test.AbstractTestPanel;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import icons.IconSymbol;

import app.util.AppSettings;
import app.util.Strings;

import speech.SpeechRecognizer;
import speech.Speech;

import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import java.util.ArrayList;

public class SpeechPracticeView extends AbstractTestPanel {
    static final int CORRECT_COLOR = Color.argb(255, 13,199,23);
    static final int WRONG_COLOR = Color.argb(255, 198,12,19);
    /**
     * It recognizes speech in the native language, the same language code used to speak the word
     * and to grade it.
     */
    private final SpeechRecognizer speechRecognizer;

    public SpeechPracticeView(Activity activity) {
        super(activity, 10);
        this.speechRecognizer = new SpeechRecognizer(appContext, BasePanel.getAdSettings().getNativeLanguage().getCode());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.questionView = new QuestionView(appContext);
        this.questionView.setLayoutParams(params);
        this.questionView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(Question question) {
                onQuestionShown(question);
                // Runs on the main thread 750 ms after the question is shown. It then stops the
                // recognizer and speaks the word.
                new Handler(Looper.getMainLooper()).postDelayed(() -> finishListening(), 750);
            }

            private void finishListening() {
                endListening(false);
            }

            @Override
            public void onAnswerChecked(Question question) {
               onAnswerRevealed(question);
            }

            @Override
            public void onSpeakRequested(Question question, boolean slow) {
                // A slow request plays the word at the rate of 0.4; otherwise the user's
                // speech rate is used.
                endListening(slow);
            }

            @Override
            public void onAnswerEntered(Question question) {
                showVerifyButton();
            }
        });
        ((QuestionView)questionView).getSpeakBtn().setOnClickListener(view -> onSpeakClicked(view));
        // Added at index 0, so the question comes before whatever the navigation container already
        // holds.
        navigationContainer.addView(questionView, 0);

        // If the native language has no recognition support, the test never starts and the
        // microphone stays disabled, and the dialog points the user to the settings.
        if (Speech.isRecognitionSupported(BasePanel.getAdSettings().getNativeLanguage().getCode())) {
            startTest();
        } else {
            ((QuestionView)questionView).getSpeakBtn().setEnabled(false);
            ConfirmDialog.show(getBodyPanel(), "This feature is not supported for " + BasePanel.getAdSettings().getNativeLanguage().getName(), "You can change your native language from the app settings.");
        }
        speechRecognizer.setListener(new SpeechRecognizer.Listener() {
            @Override
            public void onResults(ArrayList<String> result) {
                 ((QuestionView)questionView).setUserAnswer(result);
            }

            @Override
            public void onIdle() {
                ((QuestionView)questionView).getSpeakBtn().setEnabled(true);
                ((QuestionView)questionView).getSpeakBtn().setBackColor(WRONG_COLOR);
            }

            @Override
            public void onListening() {
                ((QuestionView)questionView).getSpeakBtn().setEnabled(false);
                ((QuestionView)questionView).getSpeakBtn().setBackColor(CORRECT_COLOR);
            }

            @Override
            public void onError(String message) {
                // Recognizer errors only show a banner for three seconds; the button state is not
                // changed here.
                SlideBanner.showWithDuration(getBodyPanel(), message, IconSymbol.Exclamation, 3000);
            }
        });
    }

    private void onSpeakClicked(View view) {
        requestListening();
    }

    @Override
    protected void finishTest() {
        ((QuestionView)questionView).getSpeakBtn().setVisibility(View.INVISIBLE);
        this.speechRecognizer.stop();
        super.finishTest();
    }

    @Override
    protected void loadNextQuestion() {
        // The list has to exist before pickNewItem runs, because it loops over the list to skip
        // items already asked.
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }

        TrainingItem item = pickNewItem();
        // If no item is found, nothing is added and the view keeps its current question.
        if (item != null) {
            TypingQuestion data = createQuestion(item);
            // TypingQuestion stores this value in its hints field and returns it from
            // getQuestionType.
            data.setQuestionType(3);
            this.questions.add(data);
            this.questionView.setQuestionItem(data);
        }
    }

    /** Makes up to three tries to find an item that has not been asked yet. */
    private TrainingItem pickNewItem() {
        TrainingItem item = null;
        // After three tries the last result is returned as it is. It can be an item that was
        // already asked, or null if the last lookup found nothing, even when an earlier try found
        // an item.
        for (int i=0; i<3; i++) {
            item = this.trainingDb.getRandomItemToAsk(WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
            if (item != null) {
                boolean isUsed = false;
                for (Question data : this.questions) {
                    if (data.getWordItemId() == item.getId()) {
                        isUsed = true;
                        break;
                    }
                }
                if (!isUsed) {
                    break;
                }
            }
        }
        return item;
    }

    private TypingQuestion createQuestion(TrainingItem item) {
        // If the item's second language code equals the native code (say both are "de"), word2
        // becomes the asked word and word1 the translation. Any other code keeps word1 as the
        // asked word.
        if (BasePanel.getAdSettings().getNativeLanguage().getCode().equals(item.getLangCode2())) {
            return new TypingQuestion(item.getWord2(), item.getWord1(), item.getId());
        }
        return new TypingQuestion(item.getWord1(), item.getWord2(), item.getId());
    }

    @Override
    protected void startTest() {
        ((QuestionView)questionView).getSpeakBtn().setVisibility(View.VISIBLE);
        super.startTest();
    }

    @Override
    public void onPanelClosed() {
        speechRecognizer.destroy();
        super.onPanelClosed();
    }

    private void endListening(boolean isSlow) {
        // Recognition is stopped before playback, so the recognizer is not running while the word
        // is spoken.
        speechRecognizer.stop();
        if (questionView.getQuestionItem() != null) {
            // Plays the question word, not the translation, using the native language code.
            Speech.Result speechResponse = Speech.speak(questionView.getQuestionItem().getQuestion(), BasePanel.getAdSettings().getNativeLanguage().getCode(), isSlow ? 0.4f : AppSettings.getSpeechRate());
            HelpDialog.showResult(getBodyPanel(), activity,  speechResponse);
        }
    }

    private void requestListening() {
        // Before Android 6.0 the microphone permission is granted at install time, so recognition
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    ConfirmDialog.show(getBodyPanel(), Strings.get(appContext, "micPermTitle"), Strings.get(appContext, "micPermMessage"));
                }
                // The request uses code 1, and the method returns without listening, so the user
                // has to tap again once access is granted.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
        }
        this.speechRecognizer.start();
    }
}
