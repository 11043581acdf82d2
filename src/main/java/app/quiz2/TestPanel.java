/*
 * Hosts one quiz session, with a status bar holding a stopwatch and score placed above the answer
 * panel. Each answer adds to the score, is kept for the results list, is recorded in the training
 * store and plays feedback. When the answer panel reports the round finished, the result is saved,
 * rewards are paid out and a dialog offers a restart or the results list. Restarting clears the
 * answers and starts a new round.
 */
package app.quiz2;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.ResultsPanel;
import com.bratenix.dictionarylibrary.test.TestResult;
import com.bratenix.dictionarylibrary.test.TestResultsDb;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.Strings;

import icons.IconSymbol;

import ratings.ui.ConfirmDialog;

import game.FeedbackPlayer;
import stars.RewardCounter;
import game.TestListener;

import profile.TestTime;

import status.ScoreView;
import status.StatusBar;

import timing.StopwatchView;

import java.util.ArrayList;

public class TestPanel extends BasePanel {

    private final StopwatchView timerView;
    private final ScoreView scoreView;
    private final AnswerPanel answerPanel;
    /**
     * Every question answered this round, in order; the results panel shows them, and each reset
     * clears them.
     */
    private final ArrayList<Question> answers;
    private final FeedbackPlayer feedback;

    public TestPanel(Activity activity) {
        super(activity, true, false, false);

        // Add header panel

        StatusBar statusBar = new StatusBar(appContext);
        timerView = statusBar.getTimerView();
        scoreView = statusBar.getScoreView();

        getHeaderPanel().addView(statusBar);

        // Add the body

        answers = new ArrayList<>();
        feedback = new FeedbackPlayer(appContext);
        answerPanel = new AnswerPanel(appContext);
        answerPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        answerPanel.setListener(new TestListener() {
            @Override
            public void onFinished() {
                finishRound();
            }

            @Override
            public void onAnswered(boolean correct, Question question) {
                // The panel calls this before updating its own counts, so forAnswer sees counts
                // without this answer. The reward is halved with integer division, so 7 gives 3.
                scoreView.addReward(RewardCounter.forAnswer(answerPanel.getQuestionCount(), answerPanel.getCorrectCount(), correct) / 2);
                answers.add(question);
                TrainingRecordDb.getInstance(appContext).submitAnswer(appContext, question, correct, getBodyPanel());
                feedback.play(correct);
            }

        });

        getBodyPanel().addView(answerPanel);

        // Reset the session

        resetSession();
    }

    /**
     * Choice 1 restarts; any other value closes the activity.
     */
    private void onRestartChoice(int choice) {
        if (choice == 1)
            resetSession();
        else
            activity.finish();
    }

    /**
     * Choice 1 restarts; any other value shows the results list, and the choice made there goes to
     * onRestartChoice.
     */
    private void onFinishChoice(int choice) {
        if (choice == 1)
            resetSession();
        else {

            ResultsPanel resultsPanel = new ResultsPanel(activity);
            resultsPanel.setListener(this::onRestartChoice);
            resultsPanel.showResults(getBodyPanel(), answers);

        }
    }

    private void onLeaveConfirmed(ConfirmDialog confirmDialog, ConfirmDialog.DialogResult dialogResult) {
        if (dialogResult == ConfirmDialog.DialogResult.OK)
            activity.finish();
    }

    private void resetSession() {
        answers.clear();
        answerPanel.start();
        scoreView.setScore(0);
        timerView.reset();
    }

    @Override
    public boolean canNavigateBack() {
        // While a round runs, back is blocked and a confirm dialog is shown; only OK in that
        // dialog closes the activity.
        if (!answerPanel.isPaused()) {
            ConfirmDialog dialog = new ConfirmDialog(appContext);
            dialog.setTitle(Strings.get(appContext, "testNotOverYet"));
            dialog.setMessage(Strings.get(appContext, "wantToLeave"));
            dialog.setPositiveText(Strings.get(appContext, "leave"));
            dialog.setIcon(IconSymbol.LogOut);
            dialog.setNegativeText(Strings.get(appContext, "stay"));
            dialog.setListener(this::onLeaveConfirmed);
            dialog.show(getBodyPanel());

            return false;
        } else
            return super.canNavigateBack();
    }

    private void finishRound() {
        timerView.stop();

        // The same 3 is passed to getBestPoint below, so the high-score check reads results saved
        // under that value.
        TestResult testResult = new TestResult(
                3,
                answerPanel.getQuestionCount(),
                answerPanel.getCorrectCount(),
                answerPanel.getWrongCount(),
                scoreView.getScore(),
                timerView.getElapsedTime().getSeconds(),
                TestTime.getInstance().getDate()
        );

        String highScoreNote = "";

        // Checked before saveResult, so the score is compared with the best stored before this
        // round.
        if (scoreView.getScore() > TestResultsDb.getInstance(appContext).getBestPoint(3))
            highScoreNote = "\n\n\t\t" + Strings.get(appContext, "congratu") + "\n\t\t" + Strings.get(appContext, "highScore");

        TestResultsDb.getInstance(appContext).saveResult(testResult);

        // Points and stars are paid only when isMemorized() is false. Stars are score / 10 rounded
        // down, so 47 gives 4.
        if (!WordListStore.getInstance().isMemorized()) {
            RewardCounter.addPoints(scoreView.getScore());
            RewardCounter.addStars(scoreView.getScore() / 10);
        }

        TestResult.showResults(
                activity,
                testResult.summarize(appContext) + highScoreNote,
                getBodyPanel(),
                this::onFinishChoice
        );
    }

    @Override
    protected void onLayoutChanged(int newOrientation, int width, int height) {
        // The header is hidden when newOrientation is 0 and shown for any other value.
        setHeaderVisibility(newOrientation == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPanelClosed() {
        // Feedback is reset before the base class closes the panel.
        feedback.reset();
        super.onPanelClosed();
    }
}
