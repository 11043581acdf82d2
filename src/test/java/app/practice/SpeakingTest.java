/*
 * Drives the speaking question on page 16 under Robolectric: a fake recognition service and a
 * granted microphone permission let the speak button create a recognizer, shadowed results are
 * then delivered to it, and the answer is submitted through the navigation bar. The word's correct
 * speaking count is read from the training record database before and after, so the test holds
 * whether or not the word was trained earlier.
 */
package app.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Pages;
import com.bratenix.dictionarylibrary.training.TrainingRecord;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import speech.Speech;

@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {

    /** Page 16: the recognizer's candidates are matched to the word; the answer is stored as speaking. */
    @Test
    public void recognizedWordIsMatchedAndStoredAsSpeaking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering a ResolveInfo for RecognitionService.SERVICE_INTERFACE makes the package
        // manager report a recognition service, and granting RECORD_AUDIO lets the speak button
        // start listening; the next steps rely on both to get a recognizer from the shadow.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "recognizer";
        recognizer.serviceInfo.name = "recognizer.Service";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Speech.setLanguage(app, new Locale("ko"));
        Activity page = Pages.open(16);
        QuestionView view = Pages.find(Pages.root(page), QuestionView.class);
        // The cast expects page 16 to show a TypingQuestion; any other question type fails here
        // with ClassCastException.
        TypingQuestion question = (TypingQuestion) view.getQuestionItem();
        TrainingRecord before = TrainingRecordDb.getInstance(page).findRecordByWordId(question.getWordItemId());
        // A word with no record yet counts as 0, e.g. on a fresh database spokenBefore is 0 and
        // the count must be 1 afterwards.
        int spokenBefore = before == null ? 0 : before.getSpeakingCounts().getCorrect();

        // The click creates the recognizer that ShadowSpeechRecognizer.getLatestSpeechRecognizer
        // returns below.
        view.getSpeakBtn().performClick();
        Bundle results = new Bundle();
        // The first candidate does not match and the target word comes second, so matching has to
        // look past the first result.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("bonjour", question.getQuestion())));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        // The first child of the navigation bar submits the answer; state and count are checked
        // only after this click.
        Pages.find(Pages.root(page), NavigationBar.class).getChildAt(0).performClick();

        assertEquals(AnswerState.Correct, question.getState());
        assertEquals(spokenBefore + 1, TrainingRecordDb.getInstance(page).findRecordByWordId(question.getWordItemId()).getSpeakingCounts().getCorrect());
    }
}
