/*
 * Exercises the learning tab and the lesson flow under Robolectric: the tab's lesson grid, a full
 * run through every lesson stage with fake text-to-speech and speech recognition, and a shortened
 * run when speech is not set up. Each test starts from a reset training fixture and a bare host
 * activity; lessons open as AppsActivity with pageId 29, and the current stage is always the first
 * BaseStageView found in the window. The play and answer helpers set the user's input straight on
 * each question model, verify, then tap Next, while rightAnswers, wrongAnswers and stages record
 * what happened for the final assertions.
 */
package app.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import app.controls.TextIconButton;
import app.menu.LearningPanel;
import app.practice.QuestionView;
import app.spelling.SpellingQuestion;
import app.util.Strings;
import com.bratenix.dictionarylibrary.makingsentence.SentenceItem;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingFixture;
import com.bratenix.dictionarylibrary.writing.LetterCell;
import com.bratenix.dictionarylibrary.writing.WritingQuestion;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.bratenix.korfrafree.AppsActivity;
import components.AppComponents;
import speech.Speech;
import stars.RewardCounter;
import widgets.ElevatedFloatingButton;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private Activity host;
    private Context ctx;
    /**
     * Counted by answer() from the requested outcome; the star check expects 10 per right answer.
     */
    private int rightAnswers, wrongAnswers;
    /**
     * Simple class names of the stages play() entered, in order, one entry per call.
     */
    private final ArrayList<String> stages = new ArrayList<>();

    @After
    public void tearDown() {
        // Speech is driven through static calls, so it is shut down after each test to keep one
        // test's engine from reaching the next.
        Speech.shutdown();
    }

    @Before
    public void setUp() throws Exception {
        // Reset before install so training data written by an earlier test does not carry over.
        TrainingFixture.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty FrameLayout gives the host a content view before any panel is attached.
        host.setContentView(new FrameLayout(host));
        ctx = host.getApplicationContext();
        // Set before the fixture and before any panel is built, so panels created in the tests
        // find ad settings already present.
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

        // Position 1 is a locked lesson: the click never reaches the menu listener, so opened
        // stays -1, and after idle() the rewarded-ad message is on screen instead.
        grid.performItemClick(null, 1, 0);
        idle();
        assertEquals(-1, opened[0]);
        assertTrue(hasText(host.findViewById(android.R.id.content), Strings.get(ctx, "rewardedMessa")));

        // Position 0 is the free lesson: it reports page id 29, the same id openLesson() passes as
        // pageId, and sets LessonPanel.lessonIndex to 0.
        grid.performItemClick(null, 0, 0);
        assertEquals(29, opened[0]);
        assertEquals(0, LessonPanel.lessonIndex);
    }

    @Test
    public void lessonRunsThroughEveryStageWithSpeechAndResumesWhereItStopped() {
        // Korean is made available to the shadow engine and its init listener is called with
        // SUCCESS, so speech counts as ready before any stage speaks.
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREAN);
        Speech.setLanguage(ctx, Locale.KOREAN);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Same recognition service and RECORD_AUDIO setup as for the speaking page, so the
        // speaking stage can get results from the shadow recognizer.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "recognizer";
        recognizer.serviceInfo.name = "recognizer.Service";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new LearningPanel(host);
        // The static lessonIndex picks which lesson the next opened page shows; the third test
        // uses 2 the same way.
        LessonPanel.lessonIndex = 0;

        View page = openLesson();
        play(page, true);   // stage 0, flashcards
        play(page, false);  // stage 1, every answer wrong
        // After two stages, one answered entirely wrong, the stored state is 2: wrong answers do
        // not hold the lesson back.
        assertEquals(2, LessonDatabase.getInstance(ctx).getLesson(0).getState());

        // Reopening builds a new activity that resumes at the stored stage; the expected list
        // below holds each stage once, so stage 1 must not be replayed.
        page = openLesson();
        // Plays at most 30 stages, stopping as soon as the CompletionStage is shown; the cap keeps
        // a stuck stage from looping forever.
        for (int i = 0; i < 30 && !stageOf(page).getClass().getSimpleName().equals("CompletionStage"); i++)
            play(page, true);

        assertEquals(Arrays.asList("FlashcardStage", "ReverseChoiceQuizPanel", "SpellingQuizPanel", "MultipleChoiceQuizPanel",
                "StageFour", "WritingQuizPanel", "TestStageView", "MakingSentenceStage", "SentenceMakingQuizPanel",
                "SpeakingQuizPanel"), stages);
        assertEquals("CompletionStage", stageOf(page).getClass().getSimpleName());
        assertTrue(rightAnswers > 0 && wrongAnswers > 0);
        // Ten stars per right answer and none for wrong ones, e.g. 7 right answers give 70 stars.
        assertEquals(rightAnswers * 10, RewardCounter.getStars());
        // Final state 10 matches the ten stages listed above.
        assertEquals(10, LessonDatabase.getInstance(ctx).getLesson(0).getState());
        assertTrue(LessonDatabase.getInstance(ctx).getLesson(0).isFinished());
        // A third open goes straight to the completion stage because the lesson is stored as
        // finished.
        assertEquals("CompletionStage", stageOf(openLesson()).getClass().getSimpleName());
    }

    @Test
    public void withoutSpeechTheLastStageIsSkippedAndTheLessonFinishesWithItsBonus() {
        new LearningPanel(host);
        // Lesson 2 is saved as started at state 9, the speaking stage's place in the list above;
        // no recognizer or speech language is set up in this test.
        LessonPanel.lessonIndex = 2;
        LessonData lesson = LessonDatabase.getInstance(ctx).getLesson(2);
        lesson.setStarted(true);
        lesson.setState(9);
        LessonDatabase.getInstance(ctx).saveLesson(lesson);
        int stars = RewardCounter.getStars();

        View page = openLesson();
        // One Next click past state 9 must land on CompletionStage, skipping the speaking stage.
        clickNext(stageOf(page));
        idle();
        assertEquals("CompletionStage", stageOf(page).getClass().getSimpleName());
        assertTrue(LessonDatabase.getInstance(ctx).getLesson(2).isFinished());
        assertTrue(lesson.getNeededCoins() > 0);
        // The bonus is a third of the needed coins with integer division, e.g. 10 needed coins add
        // 3 stars.
        assertEquals(stars + lesson.getNeededCoins() / 3, RewardCounter.getStars());
    }

    /**
     * Returns the decor view so stageOf can search the whole window; idle() first lets work posted
     * during setup run.
     */
    private View openLesson() {
        Intent intent = new Intent(ctx, AppsActivity.class).putExtra("pageId", 29);
        Activity page = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
        idle();
        return page.getWindow().getDecorView();
    }

    /** Taps Next on the stage ring, then plays that stage to its end: every answer wrong, or every other one right. */
    private void play(View page, boolean right) {
        // When the page shows a NextStage, its Next is tapped first so the stage recorded below is
        // the one that follows it.
        if (stageOf(page).getClass().getSimpleName().equals("NextStage")) clickNext(stageOf(page));
        idle();
        BaseStageView stage = stageOf(page);
        stages.add(stage.getClass().getSimpleName());
        // Loops while the same stage view instance is current, at most 20 rounds; a different
        // BaseStageView means the stage has ended.
        for (int i = 0; i < 20 && stageOf(page) == stage; i++) {
            ArrayList<BaseQuestionView> views = find(stage, BaseQuestionView.class);
            // Flashcards have no question view; the last floating button is tapped each round to
            // move on.
            if (stage instanceof FlashcardStage) {
                ArrayList<ElevatedFloatingButton> buttons = find(stage, ElevatedFloatingButton.class);
                buttons.get(buttons.size() - 1).performClick();
            } else if (!views.isEmpty()) {
                BaseQuestionView view = views.get(0);
                // With right set, only even rounds are answered correctly, e.g. rounds 0, 2 and 4
                // right and 1 and 3 wrong; with right false every round is wrong.
                answer(view, right && i % 2 == 0);
                // verify() runs right after the model is filled in, and idle() lets its posted
                // effects finish before Next.
                view.verify();
                idle();
                clickNext(stage);
            } else {
                // A stage with no question view is advanced by Next alone.
                clickNext(stage);
            }
            idle();
        }
    }

    private void answer(BaseQuestionView view, boolean right) {
        Question question = view.getQuestionItem();
        String given = right ? question.getAnswer() : "?";
        // Each question type takes the given text through its own setter; any other type is
        // handled as a speaking question on a QuestionView, and the cast below expects that.
        if (question instanceof ChoiceQuestion) ((ChoiceQuestion) question).setSelected(given);
        else if (question instanceof SpellingQuestion) ((SpellingQuestion) question).setUserAnswer(given);
        else if (question instanceof SentenceItem) ((SentenceItem) question).setUserAnswer(given);
        else if (question instanceof WritingQuestion) {
            // Writing questions are filled cell by cell: fixed cells are left alone, the others
            // get their own letter or '?'.
            for (LetterCell cell : ((WritingQuestion) question).getCells())
                if (!cell.isFixed()) cell.setUserLetter(right ? cell.getLetter() : '?');
        } else {
            ((QuestionView) view).getSpeakBtn().performClick();
            // The recognizer reports the given text as its only candidate, so a right answer is
            // spoken exactly and a wrong one is "?".
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(given)));
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        }
        // Counts follow the requested outcome, not the state the question ends in.
        if (right) rightAnswers++;
        else wrongAnswers++;
    }

    /**
     * Finds a label whose text equals the localized "next" string, walks up its parents to the
     * enclosing TextIconButton and clicks that; with no such label nothing happens. The label is
     * expected to sit inside a TextIconButton.
     */
    private void clickNext(View stage) {
        String next = Strings.get(ctx, "next");
        for (TextView label : find(stage, TextView.class)) {
            if (label.getText().toString().equals(next)) {
                View view = label;
                while (!(view instanceof TextIconButton)) view = (View) view.getParent();
                view.performClick();
                return;
            }
        }
    }

    private static BaseStageView stageOf(View page) {
        // First BaseStageView in tree order; with none on screen get(0) throws
        // IndexOutOfBoundsException.
        return find(page, BaseStageView.class).get(0);
    }

    private static void idle() {
        // Advances the paused main looper by 1.5 s of fake time, running tasks posted or delayed
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static boolean hasText(View view, String text) {
        for (TextView label : find(view, TextView.class))
            if (label.getText().toString().equals(text)) return true;
        return false;
    }

    /**
     * Depth-first pre-order search: a view is listed before its descendants, so index 0 is the
     * outermost match.
     */
    private static <T extends View> ArrayList<T> find(View view, Class<T> type) {
        ArrayList<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
