/*
 * Sentence-building stage, state 7 of a lesson. It makes one question from each extra word found
 * in both the source and the target language, then shows them one at a time in a sentence view.
 * start shows the first, and each Next tap advances through showNextQuestion until the list runs
 * out and the stage reports finished. The view's callbacks drive the navigation bar: Verify
 * appears once an answer is entered, Next only after checking, and each new sentence is spoken
 * after a short delay.
 */
package app.quiz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;
import app.database.KeyPair;
import com.bratenix.dictionarylibrary.makingsentence.SentenceItem;
import com.bratenix.dictionarylibrary.makingsentence.SentenceView;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;

import java.util.ArrayList;
import java.util.Locale;

public class MakingSentenceStage extends BaseStageView {

    private final ArrayList<SentenceItem> questions;
    private final SentenceView sentenceBuilder;
    private final NavigationBar answerPanel;

    public MakingSentenceStage(Activity activity, String[] stageWords, String[] extraWords) {
        super(activity, stageWords);

        // Same number as the state at which LessonPanel builds this stage.
        mode = 7;

        RelativeLayout.LayoutParams slotsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        slotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        slotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        sentenceBuilder = new SentenceView(context, true);
        sentenceBuilder.setLayoutParams(slotsParams);
        sentenceBuilder.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {

            private void speakSentence(Question question) {
                playAudio(((SentenceItem) question).getSentence(), false);
            }

            @Override
            public void onQuestionSet(Question question) {
                // Both buttons hide for a new question; onAnswerEntered brings back Verify, and
                // onAnswerChecked brings back Next.
                answerPanel.setNextVisibility(View.INVISIBLE);
                answerPanel.setVerifyVisibility(View.INVISIBLE);

                if (question != null) {
                    // Speaks the sentence 750 ms after it is set, on the main thread; a null
                    // question plays nothing.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> speakSentence(question), 750);
                }
            }

            @Override
            public void onAnswerChecked(Question question) {
                answerPanel.setVerifyVisibility(View.INVISIBLE);
                answerPanel.setNextEnabled(true);
                answerPanel.setNextVisibility(View.VISIBLE);
                // Recorded before the result is shown to the user.
                recordAnswer(question);
                sentenceBuilder.showResult(question);
            }

            @Override
            public void onSpeakRequested(Question question, boolean slow) {
                if (question != null) {
                    playAudio(((SentenceItem) question).getSentence(), slow);
                }
            }

            @Override
            public void onAnswerEntered(Question question) {
                answerPanel.setVerifyVisibility(View.VISIBLE);
            }
        });

        questionContainer.addView(sentenceBuilder);

        LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        answerPanel = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                sentenceBuilder.verify();
            }
            @Override
            public void onNextClicked() {
                // Disabled at once so a second tap cannot skip a question; onAnswerChecked enables
                // it again.
                answerPanel.setNextEnabled(false);
                showNextQuestion();
            }
        });
        answerPanel.setLayoutParams(navParams);

        answerRow.addView(answerPanel);

        questions = new ArrayList<>();

        Locale locale = new Locale(sourceLang);
        for (String extraWord : extraWords) {

            // A word is kept only when both lookups find it; otherwise it is dropped without
            // notice, so there may be fewer questions than extra words.
            KeyPair sourceWord = DictionaryDatabase.getWordInfo(context, sourceLang, extraWord);
            KeyPair targetWord = DictionaryDatabase.getWordInfo(context, targetLang, extraWord);

            if (sourceWord != null && targetWord != null) {
                // Target-language text goes first and source-language text second, each taken from
                // the second value of its pair, tagged with the source locale.
                questions.add(new SentenceItem(targetWord.getSecond(), sourceWord.getSecond(), locale));
            }
        }
    }

    /**
     * Advances index before use and reports progress 1-based; for example index 2 of 5 questions
     * shows as 3 of 5.
     */
    private void showNextQuestion() {

        index++;

        // Past the last question the stage ends instead of reading beyond the list.
        if (index >= questions.size()) {

            notifyFinished();

            return;
        }

        sentenceBuilder.setQuestionItem(questions.get(index));

        notifyProgress(index + 1, questions.size());

    }

    @Override
    public void start() {

        // With no usable questions the stage ends at once without showing anything.
        if (questions.size() > 0) {

            showNextQuestion();

        } else {
            notifyFinished();
        }
    }

}
