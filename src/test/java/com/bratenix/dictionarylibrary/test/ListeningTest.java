/*
 * Checks the two listening exercises: choosing the option for a spoken word on page 14, and
 * spelling a spoken word on the letter keyboard on page 15. Before each test, openSpeech makes
 * Speech ready to speak Korean, using Robolectric's TextToSpeech shadow. Each test first compares
 * the last spoken text with the question. It then answers and uses heard to check that the word's
 * listening correct count in TrainingRecordDb rose by exactly one.
 */
package com.bratenix.dictionarylibrary.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.bratenix.dictionarylibrary.training.TrainingRecord;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;
import com.bratenix.dictionarylibrary.writing.LetterButton;
import com.bratenix.dictionarylibrary.writing.WritingPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import speech.Speech;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest {

    @Before
    public void openSpeech() {
        // Without this the shadow reports Korean as unavailable.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("ko"));
        // Speech is shut down and given the language again, so the engine set up for this test is
        // the one that getLastTextToSpeechInstance returns below.
        Speech.shutdown();
        Speech.setLanguage(RuntimeEnvironment.getApplication(), new Locale("ko"));
        // Robolectric does not call the init listener by itself, so success is reported here by
        // hand.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private static int heard(Activity page, Question question) {
        TrainingRecord record = TrainingRecordDb.getInstance(page).findRecordByWordId(question.getWordItemId());
        // A word that was never answered has no record, so its count starts from 0.
        return record == null ? 0 : record.getListeningCounts().getCorrect();
    }

    /** Page 14: the word is spoken, the right option is picked and stored as a listening answer. */
    @Test
    public void spokenWordIsAnsweredAndStoredAsListening() throws Exception {
        Activity page = Pages.open(14);
        ChoiceQuestionView view = Pages.find(Pages.root(page), ChoiceQuestionView.class);
        Question question = view.getQuestionItem();
        // The choice page speaks the question text.
        assertEquals(question.getQuestion(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        int heardBefore = heard(page, question);
        for (AnswerOption option : Pages.findAll(view, AnswerOption.class))
            if (question.getAnswer().equals(option.getText())) option.performClick();
        // Child 0 of the navigation bar submits the chosen option; the verdict and the record only
        // change after this click.
        Pages.find(Pages.root(page), NavigationBar.class).getChildAt(0).performClick();
        assertEquals(AnswerState.Correct, question.getState());
        assertEquals(heardBefore + 1, heard(page, question));
    }

    /** Page 15: the spoken word is spelled on the letter keyboard and stored as a listening answer. */
    @Test
    public void spokenWordIsSpelledAndStoredAsListening() throws Exception {
        Activity page = Pages.open(15);
        WritingPanel view = Pages.find(Pages.root(page), WritingPanel.class);
        Question question = view.getQuestionItem();
        // The writing page speaks the answer rather than the question.
        assertEquals(question.getAnswer(), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        int heardBefore = heard(page, question);

        for (char c : question.getAnswer().toCharArray())
            for (LetterButton button : Pages.findAll(view, LetterButton.class))
                if (c != ' ' && button.getLetter() == c) { button.performClick(); break; }

        assertEquals(AnswerState.Correct, question.getState());
        assertEquals(heardBefore + 1, heard(page, question));
    }
}
