/*
 * Runs a quiz in which the user speaks each answer. Every filtered word becomes a TypingQuestion,
 * and the user answers it by tapping the speak button and talking to the SpeechRecognizer. The
 * recognizer's results are handed to the QuestionView as the user's answer. A tap goes through
 * startListening, which on Android 6.0 and later asks for the microphone permission before the
 * recognizer is started. Recognizer callbacks turn the button green and disabled while listening,
 * and red and enabled when idle. Navigation uses the same cycle of start(), Verify, Next and
 * showNextQuestion() over the inherited index, and resetFeedback also destroys the recognizer.
 */
package app.quiz;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.database.DictionaryDatabase;
import app.practice.QuestionView;
import app.util.Strings;

import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import icons.IconSymbol;

import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import speech.SpeechRecognizer;

import app.practice.TypingQuestion;

import java.util.ArrayList;

/**
 * Pronunciation quiz: the user speaks the answer, which is taken
 * from the speech recognizer. Recording needs the microphone
 * permission.
 */
public class SpeakingQuizPanel extends BaseStageView {

    /**
     * Filled only in the constructor. It stays empty when the training lines cannot be read.
     */
    private final ArrayList<TypingQuestion> questions;
    private final QuestionView speakingView;
    /**
     * The listeners above refer to this field although it is assigned later; they read it only
     * when called.
     */
    private final NavigationBar controlBar;
    /**
     * Fully opaque green for the speak button while the recognizer listens; redColor marks the
     * idle state.
     */
    private final int greenColor;
    private final int redColor;
    /**
     * Kept for the permission check and request, which are made against the Activity.
     */
    private final Activity activity;
    /**
     * Created with the source language before any listener exists. Its listener is set further
     * down in the constructor, before any tap can start it.
     */
    private final SpeechRecognizer speechHelper;

    public SpeakingQuizPanel(final Activity activity, String[] keys) {
        super(activity, keys);

        this.mode = 9;
        this.activity = activity;
        this.greenColor = Color.argb(255, 13, 199, 23);
        this.redColor = Color.argb(255, 198, 12, 19);
        this.speechHelper = new SpeechRecognizer(context, sourceLang);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        speakingView = new QuestionView(context);
        speakingView.setLayoutParams(layoutParams);
        speakingView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            private void speakQuestion(final Question question) {
                playAudio(question.getQuestion(), false);
            }

            @Override
            public void onQuestionSet(final Question question) {
                // Both buttons stay hidden until an answer is entered (Verify) or checked (Next).
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);

                if (question != null) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // The question text is spoken 750 ms after the question is set, on the main
                    // thread. A null question is skipped because speakQuestion reads its text.
                    handler.postDelayed(() -> speakQuestion(question), 750);
                }
            }

            @Override
            public void onAnswerChecked(final Question question) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                // Next was disabled on its last press; enabling it here allows one advance per
                // checked question.
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(question);
            }

            @Override
            public void onSpeakRequested(final Question question, final boolean slow) {
                // The slow flag is passed through to playAudio; null questions are ignored.
                if (question != null) playAudio(question.getQuestion(), slow);
            }

            @Override
            public void onAnswerEntered(final Question question) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }
        });

        // Taps on the speak button go to onSpeakClicked, which is the only path in this class to
        // startListening.
        speakingView.getSpeakBtn().setOnClickListener(SpeakingQuizPanel.this::onSpeakClicked);

        questionContainer.addView(speakingView);

        LinearLayout.LayoutParams navParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                speakingView.verify();
            }

            @Override
            public void onNextClicked() {
                // Disabled before advancing so a double tap cannot skip a question.
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        // Speech recognizer callbacks update the speak button and the user's answer
        speechHelper.setListener(new SpeechRecognizer.Listener() {
            @Override
            public void onIdle() {
                // Undoes what onListening did, so the user can record again.
                speakingView.getSpeakBtn().setEnabled(true);
                speakingView.getSpeakBtn().setBackColor(redColor);
            }

            @Override
            public void onResults(ArrayList<String> results) {
                // The whole list of recognizer results is passed to the view as the user's answer.
                speakingView.setUserAnswer(results);
            }

            @Override
            public void onListening() {
                // Disabling the button while listening keeps a second tap from starting the
                // recognizer again.
                speakingView.getSpeakBtn().setEnabled(false);
                speakingView.getSpeakBtn().setBackColor(greenColor);
            }

            @Override
            public void onError(String message) {
                // The banner shows for 3000 ms. The button state is restored only by
                // onIdle, not here.
                SlideBanner.showWithDuration(SpeakingQuizPanel.this,
                        message, IconSymbol.Exclamation, 3000);
            }
        });

        questions = new ArrayList<>();

        // A null result leads to the error dialog below, and the question list stays empty.
        ArrayList<String> lines = DictionaryDatabase.findTrainingLines(context, items);
        if (lines != null) {
            ArrayList<WordPair> words = QuizItemFilter.filter(lines, sourceLang);
            for (WordPair word : words) {
                TrainingItem trainingItem = TrainingDatabase.getInstance(context)
                        .findItem(word.getLangCode1(), word.getWord1());
                // Words without a training record get the id -1.
                int id = trainingItem != null ? trainingItem.getId() : -1;
                // The first and second meanings of the word are passed as the first two arguments.
                // Unlike the choice quizzes, no distractor is drawn.
                TypingQuestion question = new TypingQuestion(word.getFirstMeaning(), word.getSecondMeaning(), id);
                question.setQuestionType(3);
                questions.add(question);
            }
        } else {
            // With the list empty, start() goes straight to notifyFinished().
            ConfirmDialog.show(SpeakingQuizPanel.this, "Error!", "The data file cannot read!");
        }

    }

    /**
     * The clicked view is not used; every tap calls startListening.
     */
    private void onSpeakClicked(View button) {
        startListening();
    }

    private void showNextQuestion() {
        // Expects index to sit one below the next question, so the first call from start() must
        // land on 0.
        index++;

        // With 3 questions the calls land on index 0, 1 and 2 (progress 1/3 to 3/3); the fourth
        // call reaches 3 and finishes.
        if (index >= questions.size()) {
            notifyFinished();
        } else {
            speakingView.setQuestionItem(questions.get(index));
            notifyProgress(index + 1, questions.size());
        }
    }

    private void startListening() {
        // Below Android 6.0 there is no runtime check, so listening starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, the explanation dialog is shown with the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    ConfirmDialog.show(SpeakingQuizPanel.this, Strings.get(context, "micPermTitle"), Strings.get(context, "micPermMessage"));
                }
                // Request code 1 identifies this request in the activity's permission result
                // callback.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                // This tap does not start listening. Once the permission is granted, the user has to
                // tap again.
                return;
            }
        }
        // Reached only when the permission is granted or the runtime check does not apply.
        speechHelper.start();
    }

    @Override
    public void resetFeedback() {
        super.resetFeedback();
        speechHelper.destroy();
    }

    @Override
    public void start() {
        // An empty quiz finishes at once.
        if (questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
