package app.quiz;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import game.FeedbackPlayer;
import speech.Speech;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconSymbol;

import com.bratenix.dictionarylibrary.controls.HelpDialog;
import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.eflatoolkit.panels.BasePanel;

import ratings.ui.ConfirmDialog;

/**
 * Base class for all stage (exercise) views.
 *
 * <p>The layout consists of three sections stacked vertically:</p>
 * <ol>
 *   <li>{@code questionContainer} – the upper {@link RelativeLayout} that holds the
 *       question views of subclasses.</li>
 *   <li>{@code answerRow} – the middle {@link LinearLayout} row, typically
 *       containing audio-play and navigation buttons.</li>
 *   <li>A fixed-size invisible spacer at the bottom.</li>
 * </ol>
 *
 * <p>Subclasses add their own views inside {@link #questionContainer} and
 * {@link #answerRow} and override {@link #start()} to begin the first question.</p>
 *
 * @see FlashcardStage
 */
public abstract class BaseStageView extends LinearLayout
{
    /**
     * Callback interface allowing the host to be notified about the stage's
     * progress, its end and the user leaving it.
     */
    public interface StageActionListener
    {
        /** Called when the user confirms leaving the stage. */
        void onComplete();

        /**
         * Called when all questions have been answered.
         *
         * @param mode  the stage mode identifier
         * @param score the score reached in this stage
         */
        void onFinished(int mode, int score);

        /**
         * Called when the stage moves to a new question.
         *
         * @param index the one-based number of the current question
         * @param total the total number of questions in this stage
         */
        void onIndexChanged(int index, int total);
    }

    /**
     * Static, so it is shared by every stage for the life of the process: after one speech error
     * dialog, later failures in any stage stay silent.
     */
    private static boolean errorShown = false;

    /// <summary>Running score. Increased by 10 for each correct answer.</summary>
    protected int score = 0;

    /// <summary>
    /// Stage mode identifier set by subclasses.  Defaults to {@code -1} (not yet assigned).
    /// </summary>
    protected int mode = -1;

    /// <summary>
    /// Index of the current question.  Incremented by subclasses before loading
    /// the next item.  Initialised to {@code -1} so that the first increment starts at index 0.
    /// </summary>
    protected int index = -1;

    /// <summary>Language code of the source (first) language.</summary>
    protected final String sourceLang;

    /// <summary>Language code of the target (second) language.</summary>
    protected final String targetLang;

    /// <summary>
    /// Container view for the question area occupying all remaining vertical space
    /// above the answer row.  Subclasses add their question-specific views here.
    /// </summary>
    protected final RelativeLayout questionContainer;

    /// <summary>
    /// Horizontal row inside the middle section, typically used for audio-play buttons
    /// and inline action buttons.  Subclasses add their controls here.
    /// </summary>
    protected final LinearLayout answerRow;

    /// <summary>
    /// The ordered array of vocabulary item identifiers for this stage.
    /// </summary>
    protected final String[] items;

    /// <summary>Application context used for database access and resource loading.</summary>

    protected final Context context;
    // Layout spacing helpers used by subclasses
    /** Standard margin in pixels (5 dp equivalent). */
    protected final int margin;
    /** Small margin in pixels (3 dp equivalent), used for compact spacing. */
    protected final int smallMargin;

    /** Parser used to convert raw training-line strings into {@link WordPair} objects. */
    protected final WordPair.WordPairParser pairParser;

    /** Reference to the top-level activity; used to launch dialogs. */
    private final Activity activity;
    /** Plays correct/wrong feedback after each answer. */
    protected final FeedbackPlayer feedbackView;
    /** Stage-to-host event listener. */
    private StageActionListener stageListener;

    /**
     * Initializes the base stage layout.
     *
     * @param activity the host activity (used to launch dialogs)
     * @param items    the ordered vocabulary item IDs for this stage
     */
    public BaseStageView(Activity activity, String[] items)
    {
        // The view and its children are built on the application context; the activity is kept
        // separately because dialogs need it.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.context = activity.getApplicationContext();

        // Compute layout margins in pixels based on device density
        this.margin = DensityUtils.dpToPx(context, 5.0F);
        // Pixel values follow the dp definition, e.g. at density 2.0 margin is 10 px and
        // smallMargin is 6 px.
        this.smallMargin = DensityUtils.dpToPx(context, 3.0F);
        // Set up the root layout: full screen, vertical orientation

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        // Question area, answer row and spacer stack top to bottom in the order they are added
        // below.
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(layoutParams);

        this.items = items;
        pairParser = new WordPair.WordPairParser();


        // Retrieve language codes from the user's saved selection
        sourceLang = BasePanel.getAdSettings().getFirstLanguage().getCode();
        // Both codes are read once here; changing the saved languages later does not affect a
        // stage already built.
        targetLang = BasePanel.getAdSettings().getSecondLanguage().getCode();


        // Configure the question container to fill the remaining screen space (weight=1)
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1 lets the question area take whatever height is left after the answer row and
        // spacer are measured.
        containerParams.weight = 1F;
        containerParams.setMargins(0, 0, 0, margin * 2);

        questionContainer = new RelativeLayout(context);
        questionContainer.setLayoutParams(containerParams);
        addView(questionContainer);

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.gravity = Gravity.CENTER_HORIZONTAL;

        answerRow = new LinearLayout(context);
        // Row controls sit side by side until setOrientationMode changes it.
        answerRow.setOrientation(LinearLayout.HORIZONTAL);
        answerRow.setLayoutParams(scrollParams);
        addView(answerRow);

        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spacerParams.width = DensityUtils.dpToPx(context, 20.0F);
        spacerParams.height = DensityUtils.dpToPx(context, 40.0F);
        View spacer = new View(context);
        // INVISIBLE rather than GONE, so the 20 × 40 dp block still reserves space below the
        // answer row.
        spacer.setVisibility(View.INVISIBLE);
        spacer.setLayoutParams(spacerParams);
        addView(spacer);

        // Initialise the feedback player (correct / wrong)
        feedbackView = new FeedbackPlayer(context);
    }

    /**
     * Starts the stage by loading the first question.
     *
     * <p>Subclasses override this once their question views have been initialised.</p>
     */
    public void start()
    {
    }

    /** Shows the correct/wrong feedback and increments the score on success. */
    protected final void recordAnswer(Question question)
    {
        AnswerState state = question.getState();
        // Feedback plays for every answer; only AnswerState.Correct adds points, and any other
        // state leaves the score unchanged.
        feedbackView.play(state == AnswerState.Correct);
        if (state == AnswerState.Correct)
        {
            score += 10;
        }
    }

    /**
     * Switches the layout between horizontal and vertical orientation.
     *
     * <p>For {@code 0} the answer row is stacked vertically, centred vertically, and
     * placed beside the question container.  For any other value the answer row is
     * horizontal, centred horizontally below the question container.</p>
     *
     * @param mode {@code 0} for the side-by-side arrangement, otherwise stacked
     */
    public final void setOrientationMode(int mode)
    {
        // The parameter shadows the mode field, so the stage mode reported in onFinished is not
        // touched. These fresh params replace whatever the answer row had before.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (mode == 0)
        {
             rowParams.gravity = Gravity.CENTER_VERTICAL;
            answerRow.setOrientation(LinearLayout.VERTICAL);
            setOrientation(LinearLayout.HORIZONTAL);
        }
        else
        {
             rowParams.gravity = Gravity.CENTER_HORIZONTAL;
            answerRow.setOrientation(LinearLayout.HORIZONTAL);
            setOrientation(LinearLayout.VERTICAL);
        }

        answerRow.setLayoutParams(rowParams);
        // Reassigning the same params requests a new layout so the changed orientations take
        // effect.
        setLayoutParams(getLayoutParams());
    }

    /**
     * Resets the feedback player to a neutral state.
     */
    public void resetFeedback()
    {
        feedbackView.reset();
    }

    /** Plays the word with text-to-speech. If the speech engine could not be opened, offers to install it. */
    protected final void playAudio(String wordInfo, boolean slow)
    {
        // The slow variant always uses a fixed rate of 0.4 and ignores the user's speech-rate
        // setting.
        float rate = slow ? 0.4f : AppSettings.getSpeechRate();
        Speech.Result result = Speech.speak(wordInfo, sourceLang, rate);
        if (result.getStatus() != Speech.Status.SUCCESS)
        {
            // A missing engine prompts installation on every attempt; this path is not limited by
            // errorShown.
            if (result.getStatus() == Speech.Status.NOT_OPENED)
            {
                Speech.open(context, Speech.toLocale(sourceLang));
            }
            else if (!errorShown)
            {
                // Set before the dialog is shown, so only the first other failure in the process
                // shows one.
                errorShown = true;
                HelpDialog.showResult(this, activity, result);
            }
        }
    }

    /**
     * Shows the leave-stage confirmation dialog if a back press is intercepted.
     *
     * @return {@code true} if the back press should be handled by the activity (no listener), {@code false} if a dialog was shown
     */
    public boolean onBackPressed() {
        // Without a listener there is nobody to tell about leaving, so the host handles the back
        // press itself.
        if (stageListener != null) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(Strings.get(context, "wantToLeave"));
            dialog.setPositiveText(Strings.get(context, "leave"));
            dialog.setIcon(IconSymbol.LogOut);
            dialog.setNegativeText(Strings.get(context, "stay"));
            dialog.setListener(this::onLeaveConfirmed);
            dialog.show(this);
            // Back is consumed here; the stage is left only if the user later confirms.
            return false;
        }
        return true;
    }

    private void onLeaveConfirmed(ConfirmDialog dialog, ConfirmDialog.DialogResult dialogResult) {
        // Only OK leaves; any other result keeps the user in the stage.
        if (dialogResult == ConfirmDialog.DialogResult.OK) {
            stageListener.onComplete();
        }
    }

    // ---- Protected helpers used by subclasses -----------------------------------

    /** Notifies the host of the current question number and the total count. */
    protected final void notifyProgress(int index, int total)
    {
        if (stageListener != null)
        {
            stageListener.onIndexChanged(index, total);
        }
    }

    /** Signals the host that the stage is complete. */
    protected final void notifyComplete()
    {
        if (stageListener != null)
        {
            stageListener.onComplete();
        }
    }

    /** Sets the callback that receives stage events. */
    public final void setOnStageActionListener(StageActionListener listener)
    {
        this.stageListener = listener;
    }

    /**
     * Reports the stage mode and score to the host and resets its progress display.
     */
    protected final void notifyFinished()
    {
        if (stageListener != null)
        {
            stageListener.onFinished(mode, score);
            // Sent after onFinished, so the host first receives the score and then clears its
            // progress display with 0 of 0.
            stageListener.onIndexChanged(0,0);
        }
    }
}
