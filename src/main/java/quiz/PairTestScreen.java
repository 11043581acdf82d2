package quiz;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.test.ResultsPanel;
import com.bratenix.dictionarylibrary.test.TestResult;
import com.bratenix.dictionarylibrary.test.TestResultsDb;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.Strings;
import app.util.AppSettings;

import game.FeedbackPlayer;
import stars.RewardCounter;
import game.TestListener;

import status.ScoreView;
import status.StatusBar;

import profile.TestTime;

import ratings.ui.ConfirmDialog;

import icons.IconSymbol;

import timing.StopwatchView;

/**
 * Defines the panel which has the pair-words question type. User must match the
 * words and their corresponding meaning in this screen.
 */
public class PairTestScreen extends BasePanel {
	private final PairQuizView pairView;
	private final ScoreView scoreView;
	private final StopwatchView timer;
	private final FeedbackPlayer feedbackView;
	private final TrainingDatabase questionFactory;
	private int wrongCount = 0;
	/**
	 * Starts true and is cleared by startNewRound. While false, back navigation asks for
	 * confirmation.
	 */
	private boolean roundOver = true;
	
	/**
	 * Initializes a new instance of the {@link PairTestScreen} class.
	 * 
	 * @param activity
	 * 		The activity that hosts the screen.
	 */
	public PairTestScreen(Activity activity) {
		super(activity, true, false, false);
		questionFactory = TrainingDatabase.getInstance(appContext);
		StatusBar headerPanel = new StatusBar(appContext);
		this.getHeaderPanel().addView(headerPanel);
		timer = headerPanel.getTimerView();
		scoreView = headerPanel.getScoreView();
		feedbackView = new FeedbackPlayer(appContext);
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pairView = new PairQuizView(appContext);
		pairView.setLayoutParams(viewParams);
		pairView.setListener(new TestListener() {
			@Override
			public void onFinished() {
				// The timer stops before finishRound reads it, so both elapsed-time reads in the
				// result give the same seconds.
				timer.stop();
				finishRound();
			}
			
			@Override
			public void onAnswered(boolean isCorrect, Question question) {
				scoreView.addReward(RewardCounter.forAnswer(0, 0, isCorrect));
				
				TrainingRecordDb.getInstance(appContext).submitAnswer(appContext, question, isCorrect, getBodyPanel());
				
				// Only wrong answers are counted; the count goes into the round result.
				if (!isCorrect) {
					wrongCount++;
				}
				else {
					question.addPoints(2);
				}
				feedbackView.play(isCorrect);
				
			}
		});
		getBodyPanel().addView(pairView);
		startNewRound();
	}
	
	private void onExitConfirmed(ConfirmDialog dialog, ConfirmDialog.DialogResult result) {
		if (result == ConfirmDialog.DialogResult.OK) {
			activity.finish();
		}
	}
	
	/**
	 * Reads new items from the database, populates the test view with them and
	 * resets the timer, the score and the wrong answer count.
	 */
	private void startNewRound() {
		// Requests 12 items, one cell per item in each column.
		pairView.setItems(
				questionFactory.getRandomItemsToAsk(
						12,
						WordListStore.getInstance().getSelectedList().getId(),
						WordListStore.getInstance().isMemorized(),
						AppSettings.getUserLevel()));
		timer.reset();
		scoreView.setScore(0);
		wrongCount = 0;
		// Set after the new items are shown, so leaving mid-round needs confirmation.
		roundOver = false;
	}

	/**
	 * Called when all pairs have been matched. Updates the score, stores the
	 * result and the earned points and shows the summary, from which the user
	 * can start a new round or review the answers.
	 */
	private void finishRound() {
		// Set first, so even the early return for null items lets the user leave without
		// confirmation.
		roundOver = true;
		if (pairView.getItems() == null) {
			return;
		}
		
		final Context context = appContext;
		int totalPoints = 0;
		for (Question question : pairView.getItems()) {
			totalPoints += question.getPoints();
		}
    	
    	// A round finishes only when every pair is matched, so the answered and total counts both
    	// equal the item count.
    	int answeredQuestionCount = pairView.getItems().size();
    	scoreView.addReward(
    			RewardCounter.forCompletion(
    					answeredQuestionCount, 
    					answeredQuestionCount, 
    					wrongCount,
    					(int) this.timer.getElapsedTime().getSeconds()));

    	// The type key 6 must match the key passed to getBestPoint below.
    	TestResult testResult = new TestResult(
    			6, 
    			answeredQuestionCount, 
    			answeredQuestionCount, 
    			wrongCount, 
    			scoreView.getScore(),
    			this.timer.getElapsedTime().getSeconds(),
    			TestTime.getInstance().getDate());
    	
    	String congratulations = "";
    	
    	// Checked before saveResult, so the new result is never compared with itself.
    	if (scoreView.getScore() > TestResultsDb.getInstance(context).getBestPoint(6)) {
    		congratulations = "\n\n\t\t" + Strings.get(context, "congratu") + "\n" 
    				+ "\t\t" + Strings.get(context, "highScore");
    	}
    	
    	TestResultsDb.getInstance(context).saveResult(testResult);
    	
    	// Points and counts are added only when the selected list is not memorized.
    	if (!(WordListStore.getInstance().isMemorized())) {
	    	RewardCounter.addPoints(scoreView.getScore());
	    	RewardCounter.addStars(totalPoints);
    	}
    	
    	// A choice of 1 starts a new round.
    	TestResult.ResultCallback exitCallback = new TestResult.ResultCallback() {
		
    		private void handleChoice(int choice) {
				if (choice == 1) {
					startNewRound();	
				}
				else {
					activity.finish();
				}
			}
			
		
			@Override
			public void onResult(int choice) {
				// A choice of 1 restarts at once. Any other choice opens the results panel, where
				// 1 restarts and anything else finishes the activity.
				if (choice == 1) {
					startNewRound();
				}
				else {
					ResultsPanel resultsPanel = new ResultsPanel(activity);
					resultsPanel.setListener((resultChoice) -> handleChoice(resultChoice));
					resultsPanel.showResults(getBodyPanel(), pairView.getItems());
				}				
			}
		};
    	
    	TestResult.showResults(
    			activity, 
    			testResult.summarize(context) + congratulations, 
    			getBodyPanel(), 
    			exitCallback);
    	
    }
	
	/**
	 * Asks the user if s/he wants to leave the screen, in case the exam is not
	 * over yet. Once s/he is done with the exam, it is possible to leave the
	 * page without confirmation.
	 */
	@Override
	public boolean canNavigateBack() {
		// Returning false keeps the screen. The activity finishes only on an OK result from the
		// dialog.
		if (!roundOver) {
			ConfirmDialog dialog = new ConfirmDialog(appContext);
			dialog.setTitle(Strings.get(appContext, "testNotOverYet"));
			dialog.setMessage(Strings.get(appContext, "wantToLeave"));
			dialog.setPositiveText(Strings.get(appContext, "leave"));
			dialog.setIcon(IconSymbol.LogOut);
			dialog.setNegativeText(Strings.get(appContext, "stay"));
			dialog.setListener((s, r) -> this.onExitConfirmed(s, r));
			dialog.show(getBodyPanel());
			return false;
		}
		else {
			return super.canNavigateBack();
		}
	}
	
	@Override
	public void onPanelClosed() {
		feedbackView.reset();
		super.onPanelClosed();
	}
}
