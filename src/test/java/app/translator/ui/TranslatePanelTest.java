/*
 * Drives the translator page 2 and the history page 24 through DictionaryPages, with
 * HistoryDatabase as the store the tests read back. The translation test polls until a history row
 * exists and accepts either starting direction by reading it from the direction view. The
 * microphone tests follow the permission path: without RECORD_AUDIO the button requests it, with a
 * rationale flag it shows a dialog and requests again, and once granted with a recognition service
 * registered it fills the text field from recognizer results.
 */
package app.translator.ui;

import static app.database.DictionaryPages.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import app.database.DictionaryPages;
import app.history.HistoryDatabase;
import com.bratenix.dictionarylibrary.controls.LanguageDirectionView;
import com.bratenix.dictionarylibrary.controls.SpeechTranslationPanel;
import language.Language;
import ratings.ui.BaseDialog;

/** Page 2 (translator), page 24 (translation history) and the microphone button. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePanelTest {

    /**
     * Each call asks HistoryDatabase.getInstance for the application's database, so the tests read
     * the rows the pages write.
     */
    private static HistoryDatabase history() {
        return HistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sentenceIsTranslatedAndStoredInHistory() throws InterruptedException {
        Activity page = DictionaryPages.open(2, null);
        // The direction is read from the page rather than assumed; input and expected output swap
        // to match it.
        boolean fromKorean = "ko".equals(find(page, LanguageDirectionView.class).getFromLanguage().getCode());
        find(page, EditText.class).setText(fromKorean ? "고양이 그리고 개" : "chat et chien");
        // Buttons are found by view tag, "translate" here and "speech" in the microphone tests.
        page.getWindow().getDecorView().findViewWithTag("translate").performClick();
        // Polls until a history row exists, which marks the translation as done.
        DictionaryPages.waitFor(() -> !history().loadEntries().isEmpty());
        assertEquals(fromKorean ? "chat et chien" : "고양이 그리고 개", history().loadEntries().get(0).getTranslatedText());
    }

    @Test
    public void historyListsNewestFirstDeletesARowAndOpensThePopup() {
        // chat is inserted before chien, so newest first puts chien at position 0.
        for (String[] pair : new String[][]{{"chat", "고양이"}, {"chien", "개"}}) {
            DictionaryEntry entry = new DictionaryEntry();
            entry.setFromSentence(pair[0]);
            entry.setToSentence(pair[1]);
            entry.setFromLanguage(Language.fromCode("fr"));
            entry.setToLanguage(Language.fromCode("ko"));
            HistoryDatabase.insertEntry(RuntimeEnvironment.getApplication(), entry);
        }
        ListView list = find(DictionaryPages.open(24, null), ListView.class);
        assertEquals("chien", ((DictionaryEntry) list.getAdapter().getItem(0)).getOriginalText());

        // Tapping row 0 opens a dialog.
        list.performItemClick(null, 0, 0);
        assertTrue(BaseDialog.isAnyShowing());

        int before = history().loadEntries().size();
        // Row 1, the older chat entry, is built from the adapter and each child with a click
        // listener is clicked; that removes one row and leaves chien first.
        View row = list.getAdapter().getView(1, null, list);
        for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++)
            if (((android.view.ViewGroup) row).getChildAt(i).hasOnClickListeners()) ((android.view.ViewGroup) row).getChildAt(i).performClick();
        assertEquals(before - 1, history().loadEntries().size());
        assertEquals("chien", history().loadEntries().get(0).getOriginalText());
    }

    @Test
    public void microphoneAsksForRecordAudioThenFillsTheFieldWithTheFirstResult() {
        Activity page = DictionaryPages.open(2, null);
        // The first tap, before the permission is granted, must end in a request for RECORD_AUDIO.
        page.getWindow().getDecorView().findViewWithTag("speech").performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        // Granting the permission and registering a recognition service lets the second tap start
        // a recognizer the shadow can feed results to.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "org.robolectric";
        service.serviceInfo.name = "FakeSpeechRecognizerService";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        page.getWindow().getDecorView().findViewWithTag("speech").performClick();

        Bundle results = new Bundle();
        // Two candidates are given; only the first, bonjour, goes into the field.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("bonjour", "bonsoir")));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(results);
        assertEquals("bonjour", find(page, EditText.class).getText().toString());
    }

    @Test
    public void afterADenialTheMicrophoneShowsTheReasonAndAsksAgain() {
        Activity page = DictionaryPages.open(2, null);
        // With the rationale flag on, the tap shows an explanation dialog and still requests the
        // permission.
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        page.getWindow().getDecorView().findViewWithTag("speech").performClick();
        assertTrue(BaseDialog.isAnyShowing());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void speechPanelWithoutAFirstLanguageOpens() {
        Activity page = DictionaryPages.open(2, null);
        // A null first language must not stop the panel from showing its dialog for the page's
        // EditText.
        new SpeechTranslationPanel(page, null, Language.fromCode("ko")).show(find(page, EditText.class));
        assertTrue(BaseDialog.isAnyShowing());
    }
}
