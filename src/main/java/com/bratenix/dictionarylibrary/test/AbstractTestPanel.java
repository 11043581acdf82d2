/*
 * Runs a timed test of ten questions inside a panel. A header toolbar shows a stopwatch and a
 * question counter, and a container at the bottom of the body holds the navigation bar, with
 * subclasses adding their question view to it. startTest clears the question list, resets the
 * timer and asks the subclass for a question through loadNextQuestion. The subclass's question
 * view then calls back into onQuestionShown, showVerifyButton and onAnswerRevealed, which drive
 * the Verify and Next buttons. Next loads another question or, once the counter reaches ten, calls
 * finishTest, which verifies the open question, stops the timer, then scores, saves and shows the
 * result.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DensityUtils;
import app.util.Strings;

import icons.IconSymbol;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import profile.TestTime;

import game.FeedbackPlayer;
import stars.RewardCounter;

import timing.StopwatchView;

import toolbar.CountView;
import toolbar.TestToolbar;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

public abstract class AbstractTestPanel extends BasePanel {


    protected final TrainingDatabase trainingDb;
    protected final LinearLayout navigationContainer;
    /**
     * Questions of the current run, in the order shown. startTest replaces it with an empty list
     * and subclasses append to it in loadNextQuestion. Its indices give the counter position and
     * its contents give the results.
     */
    protected ArrayList<Question> questions;
    protected BaseQuestionView questionView;
    /**
     * True while no test is running. startTest proceeds only when it is true and clears it, and
     * finishTest proceeds only when it is false and sets it, so each run starts and finishes once.
     * canNavigateBack reads it to decide whether leaving needs confirmation.
     */
    protected boolean idle = true;

    private final StopwatchView timer;
    private final CountView counter;

    private final NavigationBar navigationBar;

    private final FeedbackPlayer feedback;
    /**
     * Next finishes the test when the counter reaches this value, and it is also the total the
     * counter displays.
     */
    private final int questionsPerTest = 10;
    /**
     * Stored with each saved result, used for the best-score lookup, and chooses the wider
     * question layout in onLayoutChanged.
     */
    private final int testType;

    public AbstractTestPanel(Activity activity, int testType)
    {
        super(activity, true, false, false);
        this.testType = testType;

        // Init database
        trainingDb = TrainingDatabase.getInstance(appContext);

        // Add timer and counter control
        TestToolbar testToolbar = new TestToolbar(appContext);
        timer = testToolbar.getTimerView();
        counter = testToolbar.getCountView();
        getHeaderPanel().addView(testToolbar);

        // Create navigation container
        RelativeLayout.LayoutParams navContParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pins the container to the bottom of the body panel. onLayoutChanged rebuilds these
        // params and adds this rule again only in portrait.
        navContParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        configureLayoutParams(navContParams);
        navigationContainer = new LinearLayout(appContext);
        navigationContainer.setOrientation(LinearLayout.VERTICAL);
        navigationContainer.setLayoutParams(navContParams);
        getBodyPanel().addView(navigationContainer);

        // Define navigation panel
        LinearLayout.LayoutParams navBarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navBarParams.gravity = Gravity.CENTER_HORIZONTAL;

        // Add navigation panel
        navigationBar = new NavigationBar(appContext, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                // questionView is assigned by the subclass. verify does nothing once the current
                // question is answered.
                questionView.verify();
            }

            @Override
            public void onNextClicked() {
                // Next is disabled before moving on, so a second tap cannot load or finish again;
                // onAnswerRevealed enables it for the next question. onQuestionShown sets the
                // counter to the 1-based position, so once the tenth question is shown it reads 10
                // and the test finishes.
                navigationBar.setNextEnabled(false);
                if (counter.getCount() >= questionsPerTest)
                    finishTest();
                else
                    loadNextQuestion();
            }
        });
        navigationBar.setLayoutParams(navBarParams);
        navigationContainer.addView(navigationBar);

        // Create and add bottom margin
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginParams.width = DensityUtils.dpToPx(appContext, 20);
        marginParams.height = DensityUtils.dpToPx(appContext, 40);

        // An invisible view still takes up its 20 by 40 dp in the layout, unlike a gone view, so
        // it keeps the navigation bar off the bottom edge.
        View bottomMargin = new View(appContext);
        bottomMargin.setVisibility(View.INVISIBLE);
        bottomMargin.setLayoutParams(marginParams);
        navigationContainer.addView(bottomMargin);

        feedback = new FeedbackPlayer(appContext);
    }

    /**
     * Handles the leave dialog shown by canNavigateBack. Only OK closes the activity; any other
     * result keeps the test running.
     */
    private void onLeaveConfirmed(ConfirmDialog d, ConfirmDialog.DialogResult r) {
        if(r == ConfirmDialog.DialogResult.OK) activity.finish();
    }

    /**
     * Choice 1 from the results panel starts a new run; any other value closes the activity.
     */
    private void onRetryChoice(int choice)
    {
        if(choice == 1)
            startTest();
        else activity.finish();
    }

    /**
     * Choice 1 from the summary dialog restarts at once. Any other value opens the detailed
     * ResultsPanel over the body panel, and its own choice is handled by onRetryChoice.
     */
    private void onResultChoice(int choice)
    {
        if(choice == 1)
            startTest();
        else
        {
            ResultsPanel resPanel = new ResultsPanel(activity);
            resPanel.setListener((c) -> onRetryChoice(c));
            resPanel.showResults(getBodyPanel(), questions);
        }
    }

    protected void finishTest() {
        if (idle) return;
        // idle is set before the empty-list check, so a run with no questions still ends but shows
        // no results.
        idle = true;
        if (questions == null || questions.size() == 0) return;
        // Marks the question on screen as answered so it is counted and recorded. verify does
        // nothing if the question is already answered.
        questionView.verify();
        timer.stop();
        showResults();
    }

    protected abstract void loadNextQuestion();

    protected final void showVerifyButton()
    {
        navigationBar.setVerifyVisibility(View.VISIBLE);
    }

    protected final void onQuestionShown(Question item)
    {
        if( item == null || questions == null) return;

        // indexOf gives the 0-based position, so the third question shows as 3 of 10.
        counter.setCount(questions.indexOf(item) + 1, questionsPerTest);

        // Both buttons stay hidden until the subclass reports an entered answer or an answer is
        // revealed.
        navigationBar.setNextVisibility(View.INVISIBLE);
        navigationBar.setVerifyVisibility(View.INVISIBLE);
    }

    protected final void onAnswerRevealed(Question item)
    {
        navigationBar.setVerifyVisibility(View.INVISIBLE);
        navigationBar.setNextEnabled(true);
        navigationBar.setNextVisibility(View.VISIBLE);
        // item must not be null. Only Correct passes true to the feedback player; Wrong and Empty
        // both pass false.
        boolean correct = item.getState() == AnswerState.Correct;

        // Update feedback
        feedback.play(correct);
    }

    protected final void showResults() {

        // Unanswered questions count as neither correct nor wrong. totalSteps sums each question's
        // points and becomes the stars awarded.
        int correct = 0, wrong = 0, totalSteps = 0;

        if (questions == null) return;

        // Get summary statistics
        for (Question q : questions) {
            totalSteps += q.getPoints();
            if (q.getState() == AnswerState.Correct) correct++;
            else if (q.getState() == AnswerState.Wrong) wrong++;
        }

        // The elapsed seconds are cast to int for the reward formula but passed uncast to
        // TestResult.
        float testPoint = RewardCounter.forCompletion(questions.size(), correct, wrong, (int)timer.getElapsedTime().getSeconds());

        // Get stats and show result to user
        TestResult result = new TestResult(testType, questions.size(), correct, wrong, testPoint, timer.getElapsedTime().getSeconds(), TestTime.getInstance().getDate());
        // The best point is read before saveResult stores this run. The high-score message
        // therefore appears only when this run beats the earlier saved results of the same test
        // type.
        String congratulations = testPoint > TestResultsDb.getInstance(appContext).getBestPoint(testType)
                ? "\n\n\t\t" + Strings.get(appContext, "congratu") + "\n\t\t" + Strings.get(appContext, "highScore") : "";

        TestResultsDb.getInstance(appContext).saveResult(result);

        // Points and stars are added only when the selected word list is not memorized; the result
        // is saved either way.
        if (!WordListStore.getInstance().isMemorized()) {
            RewardCounter.addPoints(testPoint);
            RewardCounter.addStars(totalSteps);
        }

        TestResult.showResults(activity, result.summarize(appContext) + congratulations, getBodyPanel(), (c) -> onResultChoice(c));
    }

    protected void startTest() {
        // Ignored while a run is active, so repeated calls cannot reset a test in progress.
        if (!idle) return;
        idle = false;

        // Clear questions
        questions = new ArrayList<>();

        // Start timer
        timer.reset();

        // Load next question
        loadNextQuestion();
    }

    // Overrides

    @Override
    public boolean canNavigateBack() {

        // Check if test is over yet or not
        if (!this.idle) {

            // While a run is active, back navigation is refused and the leave dialog decides
            // instead. Choosing to leave closes the whole activity, not just the panel.
            ConfirmDialog cd = new ConfirmDialog(appContext);
            cd.setTitle(Strings.get(appContext, "testNotOverYet"));
            cd.setMessage(Strings.get(appContext, "wantToLeave"));
            cd.setPositiveText(Strings.get(appContext, "leave"));
            cd.setIcon(IconSymbol.LogOut);
            cd.setNegativeText(Strings.get(appContext, "stay"));
            cd.setListener(((d, r) -> onLeaveConfirmed(d, r)));
            cd.show(getBodyPanel());

            return false;
        }

        return super.canNavigateBack();
    }

    @Override
    public void onPanelClosed() {
        // The feedback tones are released when the page closes.
        feedback.reset();

        super.onPanelClosed();
    }

    @Override
    protected void onLayoutChanged(int orientation, int width, int height) {

        // Test types 2, 5 and 8 use the wide question layout; all others use the compact one.
        boolean isLarge =
                this.testType == 2 ||
                        this.testType == 8 ||
                        this.testType == 5;

        // Update navigation container layout
        RelativeLayout.LayoutParams navContParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Change orientation of navigation panel
        if (orientation == 0) {

            // Orientation 0 places the question view and navigation bar side by side. The new
            // params carry no bottom rule, so the container sits at the top of the body panel.
            navigationContainer.setOrientation(LinearLayout.HORIZONTAL);
            navigationContainer.setLayoutParams(navContParams);

            // Update layout of question view
            if (questionView != null) {

                LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // Large views take the whole width less 240 dp, leaving room for the bar. For
                // example, 1080 px wide at 3 px per dp gives 1080 − 720 = 360 px.
                if (isLarge)
                    questionParams.width = width - DensityUtils.dpToPx(appContext, 240);
                else {
                    questionParams.gravity = Gravity.CENTER_VERTICAL;
                    questionParams.setMargins(DensityUtils.dpToPx(appContext, 30), 0, 0, 0);
                }

                questionView.setLayoutParams(questionParams);
            }

            // Update layout of verify button
            LinearLayout.LayoutParams navBarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            navBarParams.gravity = Gravity.CENTER_VERTICAL;
            // Compact layouts keep a 60 dp gap between the question and the buttons. Large ones
            // place the bar directly after the narrowed question.
            int margin = isLarge ? 0 : DensityUtils.dpToPx(appContext, 60);
            navBarParams.setMargins(margin, 0, 0, 0);
            navigationBar.setLayoutParams(navBarParams);
        } else // Portrait
        {
            // The other orientation returns the container to the bottom and stacks it vertically,
            // as in the constructor.
            navContParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            navigationContainer.setOrientation(LinearLayout.VERTICAL);
            navigationContainer.setLayoutParams(navContParams);

            // Update layout of question view
            if (questionView != null) {

                // In portrait, large views fill the width; compact ones wrap their content and are
                // centered horizontally.
                LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(isLarge ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // Update layout of question view
                if (!isLarge)
                    questionParams.gravity = Gravity.CENTER_HORIZONTAL;

                questionView.setLayoutParams(questionParams);
            }

            // Update layout of verify button panel
            LinearLayout.LayoutParams navBarParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            navBarParams.gravity = Gravity.CENTER_HORIZONTAL;
            navigationBar.setLayoutParams(navBarParams);
        }
    }
}
