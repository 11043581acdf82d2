/*
 * Hosts one full-screen panel per activity instance, chosen by the "pageId" intent extra. onCreate
 * initializes settings and window colors, sets the shared ad settings if none are set yet, builds
 * the panel and shows its root layout. The lifecycle methods then forward to that panel. onStart
 * and onStop switch its ads and the static inForeground flag, and onStop also saves training
 * totals. finish requests an interstitial and tells the panel it closed. Back goes first to any
 * open dialog, then to the panel's canNavigateBack.
 */
package com.bratenix.korfrafree;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import app.menu.BaseMenu;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.database.SearchPanel;
import app.translator.ui.TranslatePanel;
import app.dictionary.FavoritesPanel;
import grammar.PhrasesPanel;
import lists.IrregularVerbsPanel;
import exercises.PhrasalVerbsPanel;
import practice.PracticePanel;
import dataimport.WordFillingPanel;
import locked.FallGamePanel;
import stats.GapFillingPanel;
import app.history.HistoryPanel;
import app.wordsearch.WordSearchPanel;
import app.quiz.LessonPanel;
import app.quiz2.TestPanel;
import app.practice.SpeechPracticeView;
import app.settings.SettingsPanel;
import com.bratenix.dictionarylibrary.test.QuizTestPanel;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.test.ResultsHistoryPanel;
import com.bratenix.dictionarylibrary.training.TrainingScreen;
import com.bratenix.dictionarylibrary.training.TrainingRecordDb;
import com.bratenix.dictionarylibrary.training.AddWordPanel;
import com.bratenix.dictionarylibrary.training.WordListPanel;
import com.bratenix.dictionarylibrary.training.TrainingPanel;
import com.bratenix.dictionarylibrary.writing.WritingTestView;
import com.bratenix.dictionarylibrary.writing.WritingTestPanel;
import com.bratenix.dictionarylibrary.flashcard.FlashcardPanel;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.google.firebase.analytics.FirebaseAnalytics;

import components.AppComponents;
import ratings.ui.BaseDialog;
import quiz.PairTestScreen;

public class AppsActivity extends AppCompatActivity {
    /**
     * Static flag that is true between onStart and onStop. OverlayShowingService's clipboard
     * listener returns early while it is true, so copying text on one of these pages does not pop
     * up the bubble.
     */
    public static boolean inForeground = false;
    /**
     * Built once in onCreate from pageId. It stays null for an id with no case, and every
     * lifecycle method then skips the panel.
     */
    private BasePanel currentPanel;
    private FirebaseAnalytics analytics;

    /**
     * Used directly as an index into BaseMenu.SECTION_NAMES for the screen-view event in onResume.
     */
    private int pageId = 0;

    @Override
    public void finish() {
        // The interstitial is requested first, then the panel is told it closed, and only then
        // does the activity finish.
        BasePanel.showInterstitial(this, null);

        if (currentPanel != null) currentPanel.onPanelClosed();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // An open cancelable dialog takes Back first. A dialog that is not cancelable leaves the
        // page with Back; otherwise the panel may still keep the page, as a running test does.
        boolean dialogOpen = BaseDialog.isAnyShowing();
        // dialogOpen is read before closeTop, because closing a non-cancelable dialog would hide
        // it from isAnyShowing and the panel could then block the exit.
        if (BaseDialog.closeTop()) return;
        if(!dialogOpen && currentPanel!=null && !currentPanel.canNavigateBack()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();
        // Settings must be initialized before the colors below and the panels read them.
        AppSettings.init(context);

        Window w = getWindow();
        w.getDecorView().setBackgroundColor(ColorUtils.darken(AppSettings.getBackColor(), -0.03f));
        // The ad settings are static on BasePanel. MainActivity always sets them; here they are
        // set only when still null, so panels get them even if nothing set them earlier in the
        // process.
        if (BasePanel.getAdSettings() == null)
            BasePanel.setAdSettings(AppComponents.getInstance(context));

        analytics = FirebaseAnalytics.getInstance(this);

        Window win = getWindow();
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(AppSettings.getThemeColor());

        // With no extra, the default 1 opens SearchPanel. MainActivity sends 1 when a dictionary
        // entry is found and 2 for the translate page.
        pageId = getIntent().getIntExtra("pageId", 1);

        // FavoritesPanel is built with -1 for id 3 and with 1 for id 26. An id with no case leaves
        // currentPanel null and no content view is set.
        switch (pageId) {
            case 1:
                currentPanel = new SearchPanel(this);
                break;
            case 2:
                currentPanel = new TranslatePanel(this);
                break;
            case 3:
                currentPanel = new FavoritesPanel(this, -1);
                break;
            case 4:
                currentPanel = new PhrasesPanel(this);
                break;
            case 5:
                currentPanel = new IrregularVerbsPanel(this);
                break;
            case 6:
                currentPanel = new PhrasalVerbsPanel(this);
                break;
            case 7:
                currentPanel = new FlashcardPanel(this);
                break;
            case 8:
                currentPanel = new QuestionPanel(this);
                break;
            case 9:
                currentPanel = new PracticePanel(this);
                break;
            case 10:
                currentPanel = new PairTestScreen(this);
                break;
            case 11:
                currentPanel = new WritingTestPanel(this);
                break;
            case 12:
                currentPanel = new WordFillingPanel(this);
                break;
            case 13:
                currentPanel = new TestPanel(this);
                break;
            case 14:
                currentPanel = new QuizTestPanel(this);
                break;
            case 15:
                currentPanel = new WritingTestView(this);
                break;
            case 16:
                currentPanel = new SpeechPracticeView(this);
                break;
            case 17:
                // Only this page locks the orientation, and it does so before its panel is built.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                currentPanel = new FallGamePanel(this);
                break;
            case 18:
                currentPanel = new GapFillingPanel(this);
                break;
            case 20:
                currentPanel = new ResultsHistoryPanel(this);
                break;
            case 21:
                currentPanel = new AddWordPanel(this);
                break;
            case 22:
                currentPanel = new WordListPanel(this);
                break;
            case 23:
                currentPanel = new SettingsPanel(this);
                break;
            case 24:
                currentPanel = new HistoryPanel(this);
                break;
            case 25:
                currentPanel = new WordSearchPanel(this);
                break;
            case 26:
                currentPanel = new FavoritesPanel(this, 1);
                break;
            case 27:
                currentPanel = new TrainingPanel(this);
                break;
            case 28:
                currentPanel = new TrainingScreen(this);
                break;
            case 29:
                currentPanel = new LessonPanel(this);
                break;
        }

        if (currentPanel!=null) {
            setContentView(currentPanel.getRootLayout());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        // The same section name fills both the screen name and the screen class of the event.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, BaseMenu.SECTION_NAMES[pageId]);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, BaseMenu.SECTION_NAMES[pageId]);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

    }

    @Override
    protected void onStart() {
        super.onStart();
        inForeground = true;

        if (currentPanel != null) {
            // Ads run only while the activity is started; onStop turns them off again.
            currentPanel.setAdsEnabled(true);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        inForeground=false;

        if (currentPanel != null) {
            currentPanel.setAdsEnabled(false);
        }

        // Training totals are saved on every stop, including when the user leaves for another app.
        TrainingRecordDb db = TrainingRecordDb.getInstance(getApplicationContext());
        db.saveTotals();

    }



}
