package app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controls.IconButton2;
import app.menu.LearningPanel;
import app.spelling.SpellingQuestion;
import app.util.Strings;
import com.bratenix.dictionarylibrary.makingsentence.SentenceItem;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingFixture;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.bratenix.korfrafree.AppsActivity;
import components.AppComponents;
import stars.RewardCounter;
import widgets.ElevatedFloatingButton;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private Activity host;
    private Context ctx;
    private int rightAnswers;

    @Before
    public void setUp() throws Exception {
        TrainingFixture.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(new FrameLayout(host));
        ctx = host.getApplicationContext();
        BasePanel.setAdSettings(AppComponents.getInstance(ctx));
        TrainingFixture.install(host);
    }

    @Test
    public void learningTabOpensTheFreeLessonAndOffersAnAdForALockedOne() {
        LearningPanel tab = new LearningPanel(host);
        host.setContentView(tab);
        int[] opened = {-1};
        tab.setOnMenuButtonClickListener(id -> opened[0] = id);
        GridView grid = find(tab, GridView.class).get(0);
        assertEquals(11, grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 0);
        idle();
        assertEquals(-1, opened[0]);
        assertTrue(hasText(host.findViewById(android.R.id.content), Strings.get(ctx, "rewardedMessa")));

        grid.performItemClick(null, 0, 0);
        assertEquals(29, opened[0]);
        assertEquals(0, LessonPanel.lessonIndex);
    }

    @Test
    public void lessonRunsThroughItsStagesAndResumesWhereItStopped() {
        new LearningPanel(host);
        LessonPanel.lessonIndex = 0;

        View page = openLesson();
        play(page, true);   // stage 0, flashcards
        play(page, false);  // stage 1, every answer wrong
        assertEquals(2, LessonDatabase.getInstance(ctx).getLesson(0).getState());

        page = openLesson();
        for (int i = 0; i < 30 && !stageOf(page).getClass().getSimpleName().equals("CompletionStage"); i++)
            play(page, true);

        assertEquals("CompletionStage", stageOf(page).getClass().getSimpleName());
        assertTrue(rightAnswers > 0);
        assertEquals(rightAnswers * 10, RewardCounter.getStars());
        assertTrue(LessonDatabase.getInstance(ctx).getLesson(0).getState() >= 9);
    }

    private View openLesson() {
        Intent intent = new Intent(ctx, AppsActivity.class).putExtra("pageId", 29);
        Activity page = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        idle();
        return page.getWindow().getDecorView();
    }

    /** Taps Next on the stage ring, then plays that stage to its end, answering every question right or wrong. */
    private void play(View page, boolean right) {
        if (stageOf(page).getClass().getSimpleName().equals("NextStage")) clickNext(stageOf(page));
        idle();
        BaseStageView stage = stageOf(page);
        for (int i = 0; i < 20 && stageOf(page) == stage; i++) {
            ArrayList<BaseQuestionView> views = find(stage, BaseQuestionView.class);
            if (stage instanceof FlashcardStage) {
                ArrayList<ElevatedFloatingButton> buttons = find(stage, ElevatedFloatingButton.class);
                buttons.get(buttons.size() - 1).performClick();
            } else if (!views.isEmpty()) {
                BaseQuestionView view = views.get(0);
                answer(view.getQuestionItem(), right);
                view.verify();
                idle();
                clickNext(stage);
            } else {
                clickNext(stage);
            }
            idle();
        }
    }

    private void answer(Question question, boolean right) {
        String given = right ? question.getAnswer() : "?";
        if (question instanceof ChoiceQuestion) ((ChoiceQuestion) question).setSelected(given);
        else if (question instanceof SpellingQuestion) ((SpellingQuestion) question).setUserAnswer(given);
        else ((SentenceItem) question).setUserAnswer(given);
        if (right) rightAnswers++;
    }

    private void clickNext(View stage) {
        String next = Strings.get(ctx, "next");
        for (TextView label : find(stage, TextView.class)) {
            if (label.getText().toString().equals(next)) {
                View view = label;
                while (!(view instanceof IconButton2)) view = (View) view.getParent();
                view.performClick();
                return;
            }
        }
    }

    private static BaseStageView stageOf(View page) {
        return find(page, BaseStageView.class).get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static boolean hasText(View view, String text) {
        for (TextView label : find(view, TextView.class))
            if (label.getText().toString().equals(text)) return true;
        return false;
    }

    private static <T extends View> ArrayList<T> find(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
