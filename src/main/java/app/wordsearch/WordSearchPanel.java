/*
 * Runs one word-search game inside a BasePanel. The header holds a status bar with timer, score
 * and progress, the body holds the WordGrid, and the right panel holds a hint button with its
 * count. The grid's TestListener callbacks count mistakes, update progress and score, and store
 * found entries. startNewGame resets the counters and loads up to 24 training items into the grid.
 * When the grid finishes, onGameFinished adds the completion reward, saves a TestResult and offers
 * a replay or an exit. While the board is unfinished, back navigation asks for confirmation first.
 */
package app.wordsearch;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.ResultsPanel;
import com.bratenix.dictionarylibrary.test.TestResult;
import com.bratenix.dictionarylibrary.test.TestResultsDb;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import icons.IconButton;
import icons.IconSymbol;

import tasks.BackgroundTaskRunner;
import profile.TestTime;

import game.FeedbackPlayer;
import stars.RewardCounter;
import game.TestListener;

import timing.StopwatchView;

import hud.ProgressView;
import status.ScoreView;
import status.StatusBar;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

public class WordSearchPanel extends BasePanel
{
    private final WordGrid grid;
    private final ProgressView progressView;
    private final ScoreView scoreView;
    private final FeedbackPlayer feedback;
    private final TrainingDatabase trainer;
    private final StopwatchView timerView;
    private final IconButton hintButton;
    /**
     * Entries found in the current round, used for star points and the results list; startNewGame
     * clears it.
     */
    private final ArrayList<Question> foundWords;

    private final TextView hintCountText;


    /**
     * Counts wrong selections of 4 or more letters reported by the grid.
     */
    private int mistakes = 0;
    /**
     * Hints left in this round; the button is disabled when it reaches 0.
     */
    private int hintsLeft = 5;


    public WordSearchPanel(Activity activity)
    {
        super(activity, true, false, false);
        trainer = TrainingDatabase.getInstance(appContext);
        foundWords = new ArrayList<>();

        StatusBar statusBar = new StatusBar(appContext);
        this.timerView = statusBar.getTimerView();
        this.scoreView = statusBar.getScoreView();

        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.setMargins(DensityUtils.dpToPx(appContext, 10), 0, 0, 0);
        progressView = new ProgressView(appContext);
        progressView.setLayoutParams(progressLayoutParams);
        statusBar.addView(progressView);

        getHeaderPanel().addView(statusBar);

        feedback = new FeedbackPlayer(appContext);

        final RelativeLayout.LayoutParams gridLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        grid = new WordGrid(appContext);
        grid.setLayoutParams(gridLayoutParams);

        grid.setListener(new TestListener()
        {
            @Override
            public void onFinished()
            {
                timerView.stop();
                onGameFinished();
            }

            @Override
            public void onAnswered(boolean isCorrect, Question entry)
            {
                // Progress shows words remaining against words placed; for example 12 placed and 3
                // found gives update(9, 12).
                if (!isCorrect) mistakes++;
                else progressView.update(grid.getPlacedWords().size(), grid.getWordCount());

                //dogru yanlis puan hesaplama;
                scoreView.addReward(RewardCounter.forAnswer(0, grid.getWordCount() - grid.getPlacedWords().size(), isCorrect));

                if (entry.getWordItemId() != -1 && isCorrect)
                {
                    entry.addPoints(5);
                    foundWords.add(entry);
                    TrainingRecordDb.getInstance(appContext).submitAnswer(appContext, entry, true, getBodyPanel());
                }

                feedback.play(isCorrect);
            }
        });

        getBodyPanel().addView(grid);

        hintButton = new IconButton(appContext);
        hintButton.setSymbol(IconSymbol.Lightbulb);
        hintButton.setSize(DensityUtils.dpToPx(appContext, 45f));
        hintButton.setForeground(Color.argb(255, 255, 255, 255));
        hintButton.setBackground(Color.argb(0, 0, 0, 0));
        hintButton.setPressedForeground(Color.argb(255, 255, 255, 255));
        hintButton.setPressedBackground(Color.argb((int) (0.2f * 255), 251, 251, 251));

        hintButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A hint is spent only while words remain. It shows a random unfound word in a
                // dialog, but not where that word is.
                if (grid.getPlacedWords() != null && grid.getPlacedWords().size() != 0)
                {
                    hintsLeft--;
                    hintCountText.setText(String.valueOf(hintsLeft));

                    ConfirmDialog.show(getRootLayout(), grid.getPlacedWords().get(DictionaryDatabase.random.nextInt(grid.getPlacedWords().size())), "");


                    if (hintsLeft < 1)
                        hintButton.setEnabled(false);
                }
            }
        });

        RelativeLayout.LayoutParams hintButtonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hintButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hintButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        hintCountText = new TextView(appContext);
        hintCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(appContext, 45f) / 3f);
        hintCountText.setTextColor(Color.argb(255, 240, 240, 240));
        hintCountText.setText(String.valueOf(hintsLeft));

        getRightPanel().addView(hintCountText);
        getRightPanel().addView(hintButton);

        startNewGame();
    }

    /**
     * Only the positive button of the leave dialog closes the activity; the other choice keeps the
     * game running.
     */
    private void onLeaveConfirmed(ConfirmDialog source, ConfirmDialog.DialogResult result)
    {
        if (result == ConfirmDialog.DialogResult.OK)
            activity.finish();
    }

    /**
     * Restores a full set of hints and a zero mistake count before the board is rebuilt.
     */
    private void startNewGame()
    {
        this.hintsLeft = 5;
        this.mistakes = 0;

        hintButton.setEnabled(true);
        hintCountText.setText(String.valueOf(hintsLeft));

        foundWords.clear();

        BackgroundTaskRunner backgroundTaskRunner = new BackgroundTaskRunner();

        // The background work builds no board itself. It posts setWords to the UI thread, because
        // WordGrid creates views.
        backgroundTaskRunner.run(new BackgroundTaskRunner.BackgroundWork<Object>()
        {
            @Override
            public Object call()
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Asks for 24 random items from the selected list, filtered by the
                        // memorized flag and the user level; answers use the native language code.
                        grid.setWords(trainer.getRandomItemsToAsk(24, WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel()), getAdSettings().getNativeLanguage().getCode());
                    }
                });


                return null;
            }
        }, new BackgroundTaskRunner.TaskCallback<Object>()
        {
            @Override
            public void onResult(Object input)
            {
                timerView.reset();
                scoreView.setScore(0);

                // placedWords stays null until a board has been built at least once.
                if (grid.getPlacedWords() != null)
                {
                    progressView.update(grid.getPlacedWords().size(), grid.getWordCount());
                }
            }
        });

    }

    /**
     * Sums the points stored on the found entries, each raised by 5 when found; the sum goes to
     * stars and the score goes to points.
     */
    private void onGameFinished()
    {
        {
            int points = 0;

            for (Question entry : foundWords)
            {
                points += entry.getPoints();
            }

            int wordCount = grid.getWordCount();

            // The completion reward counts every placed word as found, together with the mistakes
            // and the elapsed whole seconds.
            scoreView.addReward(RewardCounter.forCompletion(wordCount, wordCount, mistakes, (int) timerView.getElapsedTime().getSeconds()));
            TestResult testResult = new TestResult(11, grid.getWordCount(), grid.getWordCount(), mistakes, scoreView.getScore(), timerView.getElapsedTime().getSeconds(), TestTime.getInstance().getDate());

            String highScoreNote = "";

            // Compared with the stored best for test type 11 before this result is saved, so the
            // round cannot be compared with itself.
            if (scoreView.getScore() > TestResultsDb.getInstance(appContext).getBestPoint(11))
                highScoreNote = "\n\n\t\t" + Strings.get(appContext, "congratu") + "\n\t\t" + Strings.get(appContext, "highScore");

            // Points and stars are added only when the selected list is not the memorized one.
            if (WordListStore.getInstance().isMemorized() == false)
            {
                //puanları ve bekleyen erezeleri ekliyoruz.
                RewardCounter.addPoints(scoreView.getScore());
                RewardCounter.addStars(points);
            }

            TestResultsDb.getInstance(appContext).saveResult(testResult);

            // Choice 1 replays. Any other choice opens a ResultsPanel of the found words, where
            // choice 1 replays and anything else closes the activity.
            TestResult.showResults(activity, testResult.summarize(appContext) + highScoreNote, getBodyPanel(), new TestResult.ResultCallback()
            {
                private void handleChoice(int which)
                {
                    if (which == 1)
                        startNewGame();
                    else
                        activity.finish();
                }

                @Override
                public void onResult(int which)
                {
                    if (which == 1)
                        startNewGame();
                    else
                    {
                        ResultsPanel panel = new ResultsPanel(activity);
                        panel.setListener(choice -> handleChoice(choice));
                        panel.showResults(getBodyPanel(), foundWords);
                    }
                }


            });
        }
    }


    /**
     * Blocks leaving an unfinished board and asks instead; a finished board falls through to the
     * normal behaviour.
     */
    @Override
    public boolean canNavigateBack()
    {
        if (!grid.isComplete())
        {
            ConfirmDialog dialog = new ConfirmDialog(appContext);
            dialog.setMessage(Strings.get(appContext, "testNotOverYet"));
            dialog.setTitle(Strings.get(appContext, "wantToLeave"));
            dialog.setPositiveText(Strings.get(appContext, "leave"));
            dialog.setIcon(IconSymbol.LogOut);
            dialog.setNegativeText(Strings.get(appContext, "stay"));
            dialog.setListener((source, result) -> onLeaveConfirmed(source, result));
            dialog.show(getBodyPanel());
            return false;
        }

        return super.canNavigateBack();
    }

    /**
     * Resets the feedback player before the base panel closes.
     */
    @Override
    public void onPanelClosed()
    {
        feedback.reset();
        super.onPanelClosed();
    }
}
