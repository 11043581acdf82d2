/*
 * Runs one lesson as a sequence of ten stages, resuming at the state saved for lessonIndex. The
 * constructor loads or creates the lesson record, charges its price the first time it starts,
 * reads the word lists from the dictionary line, then shows either the intro ring or, once the
 * state reaches 10, the completion view. Stages report back through stageListener: onFinished
 * advances and saves the state, awards stars and returns to the intro ring, whose Next button
 * calls createStage to build the stage for the new state. The static lessonIndex must be set
 * before the panel is built.
 */
package app.quiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.TextIconButton;
import icons.IconSymbol;
import app.database.DictionaryDatabase;
import app.items.MenuIds;
import services.Analytics;
import stars.RewardCounter;
import speech.Speech;
import shapes.ColorBar;
import app.widgets.ProgressRing;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.Strings;
import com.bratenix.eflatoolkit.panels.BasePanel;
import ratings.ui.ConfirmDialog;

public class LessonPanel extends BasePanel {

    /**
     * Raised on first start and after each finished stage; nothing here sets it back to false.
     */
    public static boolean lessonStarted = false;
    /**
     * Lesson to open, read only in the constructor, so changing it later has no effect on a built
     * panel.
     */
    public static int lessonIndex = 0;
    /**
     * One intro view reused between all stages; its ring shows the state and its Next button
     * builds the next stage.
     */
    private final NextStage introStage;
    private final ProgressBar progressBar;
    private BaseStageView currentStage;
    private LessonData lesson;

    public LessonPanel(Activity activity) {
        super(activity, false, false, false);

        lesson = LessonDatabase.getInstance(appContext).getLesson(lessonIndex);

        // No saved row: a fresh record is built and marked started right away, so the block below
        // neither charges its price nor saves it.
        if (lesson == null) {
            lesson = (new LessonData.LessonDataFactory(appContext)).createLesson(lessonIndex);
            lesson.setStarted(true);
        }

        // First opening of a saved, unstarted lesson: mark it started, record the premium flag,
        // save, then spend neededCoins; the stored started flag keeps later openings from charging
        // again.
        if (!lesson.isStarted()) {

            lesson.setStarted(true);
            lesson.setExtInt(AppSettings.isPremium());

            LessonDatabase.getInstance(appContext).saveLesson(lesson);

            RewardCounter.spend(lesson.getNeededCoins());
            lessonStarted = true;

            Analytics.getInstance().logEvent(appContext, "LS_started");

        }

        // The intro view gets a single empty item because it asks no questions.
        introStage = new NextStage(activity, new String[]{""});

        RelativeLayout.LayoutParams paramsProgress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsProgress.height = DensityUtils.dpToPx(appContext, 3);
        // Width starts at 0; ProgressBar.setProgress later sets it as a share of the header's
        // width.
        paramsProgress.width = 0;
        paramsProgress.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsProgress.setMargins(0, DensityUtils.dpToPx(appContext, 42), 0, 0);
        progressBar = new ProgressBar(appContext);
        progressBar.setLayoutParams(paramsProgress);
        headerBar.addView(progressBar);

        // The line is split on '|' below; field 1 holds the stage words and field 2 the extra
        // words, each comma-separated, and field 0 is not read here.
        String line = DictionaryDatabase.getLessonLine(appContext, lessonIndex);

        // Without a line no stage is built, so currentStage stays null and back navigation falls
        // to the base panel.
        if (line == null) {
            ConfirmDialog.show(getBodyPanel(), "Error!", "Lesson could not read from the file!");
            return;
        }

        String[] lineParts = StringUtils.split(line, '|');

        lesson.setStageWords(StringUtils.split(lineParts[1], ','));
        lesson.setExtraWords(StringUtils.split(lineParts[2], ','));

        // States 0 to 9 show the intro ring first; 10 or more goes straight to createStage, which
        // lands on the completion view.
        if (lesson.getState() < 10) {
            currentStage = introStage;
            introStage.ring.setLevel(lesson.getState());
            showStage();
        } else {
            createStage();
        }
    }

    /**
     * Replaces the body with currentStage, hooks it to stageListener and starts it; every stage,
     * the reused intro included, is shown through here.
     */
    private void showStage() {

        getBodyPanel().removeAllViews();
        currentStage.setOnStageActionListener(stageListener);

        // Only mode 0 is pushed here; other modes reach the stage when onLayoutChanged fires.
        if (orientation == 0)
            currentStage.setOrientationMode(orientation);

        getBodyPanel().addView(currentStage);

        currentStage.start();
    }

    private void createStage() {

        // Language code checked by both skip rules below.
        String locale = BasePanel.getAdSettings().getFirstLanguage().getLocale().getLanguage();

        // Stages 3, 5, 7 and 9 are skipped when Speech does not support the language
        if (!Speech.isSupported(locale) && (lesson.getState() == 3 || lesson.getState() == 5 || lesson.getState() == 9 || lesson.getState() == 7)) {
            // Moves on by one state per call; for example state 3 becomes 4, which is not in the
            // skip list, so StageFour is built.
            lesson.setState(lesson.getState() + 1);
            // Skipping stage 9 ends the lesson: onFinished marks it finished and pays the bonus as
            // after a played last stage, then comes back here for the completion view.
            if (lesson.getState() == 10) {
                stageListener.onFinished(9, 0);
                return;
            }
        }

        // For Chinese and Japanese, states 6, 7 and 8 jump straight to 9; for example state 6 with
        // "zh" skips the test and both sentence stages.
        if ((lesson.getState() == 6 || lesson.getState() == 8 || lesson.getState() == 7) && ("zh".equals(locale) || "ja".equals(locale))) {
            lesson.setState(9);
        }

        // The state changes above are held in memory only until the next onFinished saves the
        // lesson.
        switch (lesson.getState()) {

            case 0:
                currentStage = new FlashcardStage(activity, lesson.getStageWords());
                break;

            case 1:
                currentStage = new ReverseChoiceQuizPanel(activity, lesson.getStageWords());
                break;

            case 2:
                currentStage = new SpellingQuizPanel(activity, lesson.getStageWords());
                break;

            case 3:
                currentStage = new MultipleChoiceQuizPanel(activity, lesson.getStageWords());
                break;

            case 4:
                currentStage = new StageFour(activity, lesson.getStageWords());
                break;

            case 5:
                currentStage = new WritingQuizPanel(activity, lesson.getStageWords());
                break;

            case 6:
                currentStage = new TestStageView(activity, lesson.getStageWords(), lesson.getExtraWords());
                break;


            case 7:
                currentStage = new MakingSentenceStage(activity, lesson.getStageWords(), lesson.getExtraWords());
                break;

            case 8:
                currentStage = new SentenceMakingQuizPanel(activity, lesson.getStageWords(), lesson.getExtraWords());
                break;

            case 9:
                currentStage = new SpeakingQuizPanel(activity, lesson.getStageWords());
                break;


            // Any state of 10 or more builds the completion view.
            default:
                currentStage = new CompletionStage(activity);
                break;
        }

        showStage();

    }

    /**
     * Shared by every stage, the intro and completion views included.
     */
    private final BaseStageView.StageActionListener stageListener = new BaseStageView.StageActionListener() {

        @Override
        public void onComplete() {
            activity.finish();
        }

        @Override
        public void onFinished(int progress, int score) {

            lessonStarted = true;

            // progress is the number of the finished stage, so the state moves to the one after
            // it; 9 gives 10, the end of the lesson.
            lesson.setState(progress + 1);

            // Stars are paid only while the lesson is unfinished, so replaying stages after the
            // finish earns nothing.
            if (!lesson.isFinished()) {
                RewardCounter.addStars(score);

                if (lesson.getState() == 10) {
                    lesson.setFinished(true);
                    // Completion bonus is a third of the price, integer-divided; for example a
                    // price of 520 gives 173 stars.
                    RewardCounter.addStars(lesson.getNeededCoins() / 3);

                    Analytics.getInstance().logEvent(appContext, "LS_finished");
                }
            }

            // Saved on every stage end, which also stores any skip createStage made before this
            // stage.
            LessonDatabase.getInstance(appContext).saveLesson(lesson);

            if (lesson.getState() < 10) {
                currentStage = introStage;
                introStage.ring.setLevel(lesson.getState());
                showStage();
            } else {
                createStage();
            }
        }

        @Override
        public void onIndexChanged(int index, int count) {
            progressBar.setProgress(index, count);
        }
    };


    @Override
    public boolean canNavigateBack() {

        // Back navigation is left to the current stage; the intro and completion views both return
        // true.
        if (currentStage != null)
            return currentStage.onBackPressed();

        return super.canNavigateBack();
    }

    @Override
    public void onPanelClosed() {

        if (currentStage != null)
            currentStage.resetFeedback();

        super.onPanelClosed();
    }

    /**
     * Passes each new layout mode to whichever stage is showing; the next stage built gets it only
     * through showStage, which passes mode 0 alone.
     */
    @Override
    protected void onLayoutChanged(int layoutMode, int height, int width) {
        if (currentStage != null)
            currentStage.setOrientationMode(layoutMode);
    }

    /**
     * Thin bar under the header whose width is the reported share of its parent's width.
     */
    private static class ProgressBar extends ColorBar {

        int progress = 0;
        int total = 1;

        public ProgressBar(Context context) {
            super(context);
            setColor(Color.argb(255, 250, 250, 250));
        }

        /**
         * Clamps total to at least 1, progress to at least 0, and raises total to progress so the
         * ratio stays within 0 to 1. Example: (3, 12) in a 1080 px header gives 0.25 and a width
         * of 270 px; (5, 0) becomes total 5, full width.
         */
        public void setProgress(int progress, int total) {
            this.progress = progress;
            this.total = total;

            if (this.total < 1)
                this.total = 1;

            if (this.progress < 0)
                this.progress = 0;

            if (this.total < this.progress)
                this.total = this.progress;

            // With no parent or layout params the values are stored, but the width only changes on
            // a later call.
            if (getParent() != null && getLayoutParams() != null) {

                float ratio = this.progress * 1f / this.total;

                getLayoutParams().width = (int) (((ViewGroup) getParent()).getWidth() * ratio);

                setLayoutParams(getLayoutParams());
            }
        }
    }

    /**
     * Intro view between stages: a ring of ten stage icons showing where the lesson stands, and a
     * Next button.
     */
    private class NextStage extends BaseStageView {

        private final LevelRing ring;

        public NextStage(Activity activity, String[] questionItems) {
            super(activity, questionItems);

            RelativeLayout.LayoutParams paramsRing = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsRing.height = paramsRing.width = DensityUtils.dpToPx(context, 230);
            paramsRing.addRule(RelativeLayout.CENTER_IN_PARENT);
            ring = new LevelRing(context);
            ring.setLayoutParams(paramsRing);

            questionContainer.addView(ring);

            LinearLayout.LayoutParams paramsNextButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsNextButton.gravity = Gravity.CENTER_HORIZONTAL;
            paramsNextButton.setMargins(margin, margin * 4, margin, margin * 2);

            TextIconButton btnNext = new TextIconButton(context, true);
            btnNext.setSymbol(IconSymbol.ArrowRight);
            btnNext.setText(Strings.get(context, "next"));
            btnNext.setDisabledForeground(Color.argb(255, 255, 255, 255));
            btnNext.setTextSize(25f);
            btnNext.setClipToPadding(false);
            btnNext.setElevation(margin);
            btnNext.setLayoutParams(paramsNextButton);
            btnNext.setOnClickListener(NextStage.this::onNextClick);
            answerRow.addView(btnNext);

        }

        /**
         * Runs only on a tap, so each new stage starts when the user asks, not when the previous
         * one ends.
         */
        private void onNextClick(View view) {
            // Builds the stage for the lesson's current state, which onFinished or the constructor
            // has already set.
            createStage();
        }

        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    /**
     * Progress arc behind ten icons set 36 degrees apart on an 80 dp circle; child 0 is the arc
     * and children 1 to 10 are the icons for stages 0 to 9.
     */
    private static class LevelRing extends RelativeLayout {

        private final ProgressRing arc;

        public LevelRing(Context context) {
            super(context);

            final int margin = DensityUtils.dpToPx(context, 5);

            RelativeLayout.LayoutParams paramsRing = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsRing.setMargins(margin, margin, margin, margin);
            paramsRing.addRule(RelativeLayout.CENTER_IN_PARENT);
            arc = new ProgressRing(context);
            arc.setStartAngle(270);
            arc.setFillColor(ColorUtils.withAlpha(35, AppSettings.getThemeColor()));
            arc.setStrokeWidth(margin);

            arc.setStrokeColor(AppSettings.getThemeColor());
            arc.setShadowWidth(margin);
            arc.setShadowColor(ColorUtils.withAlpha(35, AppSettings.getFontColor()));
            arc.setLayoutParams(paramsRing);
            addView(arc);

            RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsIcon.width = paramsIcon.height = DensityUtils.dpToPx(context, 33);
            paramsIcon.addRule(RelativeLayout.CENTER_IN_PARENT);

            // One icon per stage 0 to 9, in order; stages 7 and 8 share the same icon.
            int[] res = new int[]{
                    MenuIds.ic_dvd_32, MenuIds.ic_abcd_32, MenuIds.ic_edit_32, MenuIds.ic_list_32, MenuIds.ic_speaking_32,
                    MenuIds.ic_go_to_line_32, MenuIds.ic_tag_32, MenuIds.ic_comment_32, MenuIds.ic_comment_32, MenuIds.ic_trophy_32
            };

            for (int i = 0; i < res.length; i++) {
                ImageView ic = new ImageView(context);
                ic.setLayoutParams(paramsIcon);
                ic.setImageResource(res[i]);
                // Icon i sits at 18 + 36i degrees clockwise from the top: sine gives x, and cosine
                // is negated for y because screen y grows downward. Example: i = 0 is at 18
                // degrees, about 25 dp right and 76 dp up.
                double angle = Math.toRadians(18 + (i * 36));
                float y = DensityUtils.dpToPx(context, 80) * (float) Math.cos(angle);
                ic.setTranslationX(DensityUtils.dpToPx(context, 80) * (float) Math.sin(angle));
                ic.setTranslationY(-y);
                addView(ic);
            }
        }

        /**
         * Sweeps level tenths of the circle and tints the icon of the next stage with the theme
         * colour, the others with the font colour. Example: level 4 sweeps 144 degrees and
         * highlights child 5, the icon at 162 degrees.
         */
        public void setLevel(int level) {
            arc.setSweepAngle(level * 360 / 10f);
            // Starts at 1 to skip the arc at child 0.
            for (int i = 1; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView)
                    ((ImageView) getChildAt(i)).setColorFilter(i == level + 1 ? AppSettings.getThemeColor() : AppSettings.getFontColor());
            }
        }
    }

    /**
     * Final view of a lesson: a congratulation message with a Leave button that calls
     * notifyComplete and a Refresh button that calls notifyFinished.
     */
    private static class CompletionStage extends BaseStageView {

        public CompletionStage(Activity activity) {
            super(activity, new String[]{""});
            mode = -1;
            score = 0;

            RelativeLayout.LayoutParams paramsMessage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsMessage.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView txtMessage = new TextView(context);
            txtMessage.setTextColor(AppSettings.getFontColor());
            txtMessage.setTextSize(23f);
            txtMessage.setLayoutParams(paramsMessage);
            txtMessage.setText(Strings.get(context, "congratu") + "\n" + Strings.get(context, "lessonCompMes"));

            questionContainer.addView(txtMessage);

            LinearLayout.LayoutParams paramsLeaveButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLeaveButton.gravity = Gravity.CENTER_HORIZONTAL;
            paramsLeaveButton.setMargins(margin, margin * 4, margin, margin * 2);

            TextIconButton btnLeave = new TextIconButton(context, true);
            btnLeave.setSymbol(IconSymbol.LogOut);
            btnLeave.setText(Strings.get(context, "leave"));
            btnLeave.setDisabledForeground(Color.argb(255, 255, 255, 255));
            btnLeave.setTextSize(25f);
            btnLeave.setClipToPadding(false);
            btnLeave.setElevation(margin);
            btnLeave.setLayoutParams(paramsLeaveButton);
            btnLeave.setOnClickListener(CompletionStage.this::onLeaveClick);

            TextIconButton btnRefresh = new TextIconButton(context);
            btnRefresh.setSymbol(IconSymbol.Refresh);
            btnRefresh.setText(Strings.get(context, "refresh"));
            btnRefresh.setDisabledForeground(Color.argb(255, 255, 255, 255));
            btnRefresh.setTextSize(25f);
            btnRefresh.setClipToPadding(false);
            btnRefresh.setElevation(margin);
            // Both buttons share one layout params object, so changing its margins or gravity
            // moves both.
            btnRefresh.setLayoutParams(paramsLeaveButton);
            btnRefresh.setOnClickListener(CompletionStage.this::onRefreshClick);

            answerRow.addView(btnRefresh);
            answerRow.addView(btnLeave);
        }

        private void onLeaveClick(View view) {
            notifyComplete();
        }

        private void onRefreshClick(View view) {
            notifyFinished();
        }

        @Override
        public boolean onBackPressed() {
            return true;
        }

    }

}
