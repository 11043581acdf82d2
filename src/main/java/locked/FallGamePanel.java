/*
 * A falling-word quiz. When a choice question appears, its word is shown in a large label at the
 * top of the body. A repeating timer then moves the word down towards the options over FALL_MS.
 * The answer listener ties the parts together: a new question puts the word back at the top and
 * starts the timer, picking an option verifies at once, and the check stops the timer and reports
 * the result. When the fall completes, onFall verifies the unanswered question itself. finishTest
 * stops the timer before the base class ends the round.
 */
package locked;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppSettings;
import com.bratenix.dictionarylibrary.test.AbstractTestPanel;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.WordListStore;
import timing.RepeatingTimer;

import java.util.ArrayList;

/**
 * Page 17 (FALLGAME), test type 7, portrait: the word falls from the top towards the options.
 * Picking an option answers at once; a word that lands unanswered counts as missed.
 */
public class FallGamePanel extends AbstractTestPanel {
    /** Time the word takes to fall to the options. */
    static final long FALL_MS = 8000;

    private final TextView fallingWord;
    /**
     * Reports the time elapsed since start on each tick, which onFall turns into the word's
     * position.
     */
    private final RepeatingTimer fallTimer = new RepeatingTimer(40);

    public FallGamePanel(Activity activity) {
        super(activity, 7);

        RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        wordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wordParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        fallingWord = new TextView(appContext);
        fallingWord.setLayoutParams(wordParams);
        fallingWord.setTextSize(AppSettings.getFontSize() + 8);
        fallingWord.setTextColor(AppSettings.getThemeColor());
        fallingWord.setTypeface(null, Typeface.BOLD);
        getBodyPanel().addView(fallingWord);

        LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        questionParams.gravity = Gravity.CENTER_HORIZONTAL;

        questionView = new ChoiceQuestionView(appContext);
        questionView.setLayoutParams(questionParams);
        questionView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(Question item) {
                onQuestionShown(item);
                fallingWord.setText(item.getQuestion());
                // The word goes back to the top before the timer restarts, so a new word does not
                // start where the last one landed.
                fallingWord.setTranslationY(0);
                fallTimer.start();
            }

            @Override
            public void onAnswerChecked(Question item) {
                // Stopping here keeps onFall from verifying again after the user has already
                // answered.
                fallTimer.stop();
                onAnswerRevealed(item);
            }

            @Override
            public void onSpeakRequested(Question item, boolean slow) {
            }

            @Override
            public void onAnswerEntered(Question item) {
                // No verify button in this game: the pick is the answer.
                questionView.verify();
            }
        });
        // Index 0 places the options first in the navigation container, before the views the base
        // class put there.
        navigationContainer.addView(questionView, 0);

        fallTimer.setTickListener(new RepeatingTimer.TickListener() {
            @Override
            public void onTick(long elapsedMillis) {
                onFall(elapsedMillis);
            }
        });

        // startTest runs last, after the answer listener and the tick handler are set, so the
        // first question finds both in place.
        startTest();
    }

    /** Moves the word down in proportion to the time; when it lands the question is checked. */
    void onFall(long elapsedMillis) {
        // The fall distance is the body height less the navigation container and the word's own
        // height, so the word stops just above the options: 1600 - 500 - 100 = 1000 px.
        int distance = getBodyPanel().getHeight() - navigationContainer.getHeight() - fallingWord.getHeight();
        // At 2000 ms of 8000 the word is a quarter of the way, 250 of those 1000 px. The fraction
        // is capped at 1, and a negative distance counts as 0.
        fallingWord.setTranslationY(Math.max(0, distance) * Math.min(1f, (float) elapsedMillis / FALL_MS));
        if (elapsedMillis >= FALL_MS) {
            // The timer stops before the verify, so no later tick checks the same question twice.
            fallTimer.stop();
            questionView.verify();
        }
    }

    @Override
    protected void loadNextQuestion() {
        // The list is created on the first question and grows by one with each question.
        if (questions == null) questions = new ArrayList<>();

        // Options are in the native language, drawn from the selected word list with its memorized
        // flag and the user's level.
        ChoiceQuestion question = trainingDb.createQuestion(getAdSettings().getNativeLanguage().getCode(),
                WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        // Every question in this game uses type 0.
        question.setQuestionType(0);
        questions.add(question);
        questionView.setQuestionItem(question);
    }

    @Override
    protected void finishTest() {
        // Stopping first keeps a pending tick from verifying after the round has ended.
        fallTimer.stop();
        super.finishTest();
    }
}
