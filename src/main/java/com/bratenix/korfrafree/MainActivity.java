/*
 * Launcher screen that puts MainMenu inside a RelativeLayout and opens every page as a new
 * AppsActivity through openPage and its "pageId" extra. onCreate initializes settings, counts a
 * run for the rating prompt, sets the shared ad settings and chooses the speech language. On first
 * use it shows a blocking dialog while the training database loads. Otherwise it handles a
 * notification or shared-text intent, or opens the dictionary page. When overlay permission is
 * granted, it starts OverlayShowingService. onRestart recreates the screen after a settings
 * change, or shows the rating prompt or refreshes the menu stars.
 */
package com.bratenix.korfrafree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.database.DictionaryDatabase;
import app.menu.MainMenu;
import app.settings.SettingsPanel;
import app.util.AppSettings;
import app.util.Strings;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.eflatoolkit.panels.BasePanel;
import com.google.firebase.analytics.FirebaseAnalytics;

import language.Language;
import speech.Speech;
import components.AppComponents;
import ratings.ui.BaseDialog;
import ratings.ui.ConfirmDialog;
import ratings.ui.RateDialog;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout rootLayout;
    private MainMenu mainMenu;
    private FirebaseAnalytics analytics;
    /**
     * Application context, used for settings, dialogs, dictionary lookups and AppComponents.
     */
    private android.content.Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        //---init AppSettings---

        appContext = getApplicationContext();
        // Must run before the theme color, the back color and the flags below are read.
        AppSettings.init(appContext);
        RateDialog.countRun();

        analytics = FirebaseAnalytics.getInstance(this);

        //---set status bar theme color---
        Window win = getWindow();
        win.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(AppSettings.getThemeColor());

        // Set unconditionally here, replacing any earlier value; AppsActivity only fills it in
        // when it is null.
        BasePanel.setAdSettings(AppComponents.getInstance(appContext));

        // Speech uses the foreign language when Speech supports its code, and falls back to the
        // native language otherwise.
        Language langFrom = Speech.isSupported(AppComponents.getInstance(appContext).getForeignLanguage().getCode())
                ? AppComponents.getInstance(appContext).getForeignLanguage()
                : AppComponents.getInstance(appContext).getNativeLanguage();

        Speech.setLanguage(appContext, Speech.toLocale(langFrom.getCode()));

        rootLayout = new RelativeLayout(appContext);
        rootLayout.setBackgroundColor(AppSettings.getBackColor());

        mainMenu = new MainMenu(this);
        mainMenu.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mainMenu.setOnNavigateRequestListener(new MainMenu.NavigateListener() {
            @Override
            public void onNavigate(int pageId) {
                openPage(pageId);
            }
        });

        rootLayout.addView(mainMenu);

        setContentView(rootLayout);

        // First-run path. The dialog has no buttons and can't be cancelled, so it stays up and is
        // handed to the loader. Intent handling and the rating check are skipped on this path.
        if(!AppSettings.isTrainingDbInstalled()) {
            ConfirmDialog dlg = new ConfirmDialog(appContext);
            dlg.setTitle(Strings.get(appContext, "dbInsTitle"));
            dlg.setMessage(Strings.get(appContext, "dbInsMess"));
            dlg.setCancelable(false);
            dlg.setNegativeVisible(false);
            dlg.setPositiveVisible(false);
            dlg.show(rootLayout);

            TrainingDatabase db = TrainingDatabase.getInstance(appContext);
            db.loadAndSaveItems(this, dlg);

        }else {

            //---handle intents---
            if (!handleIncomingIntent()) {
                // The dictionary page opens on its own only when no intent was handled and the
                // dictionary is enabled.
                if (AppSettings.isDictionaryEnabled())
                    openPage(1);
            }

            RateDialog.checkPrompt(appContext);
        }

        try{
            // Settings.canDrawOverlays exists only from API 23, hence the check above LOLLIPOP_MR1
            // (22). Exceptions are caught so a failed service start does not abort onCreate.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, OverlayShowingService.class));
                }
            }
        }catch (Exception e) {

        }
    }


    private boolean handleIncomingIntent() {

        Intent intent = getIntent();
        // -1 means the intent did not come from a notification.
        int menuId = intent.getIntExtra("menuId", -1);

        //---check is the intent is from notification---
        if (menuId != -1) {
            // Trace: menuId 3 opens page 1 and menuId 4 or more opens page 2, both returning true.
            // Any smaller value shows that menu page in place and returns false, so onCreate may
            // still open page 1.
            if (menuId >= 3) {
                int nextId = 2;
                if (menuId == 3)
                    nextId = 1;

                openPage(nextId);
                return true;
            } else {
                mainMenu.showPage(menuId);
            }

            return false;
        }

        //---for incoming intents---
        String action = intent.getAction();
        String type = intent.getType();
        // A "word" extra, such as the one the overlay bubble sends, takes priority over shared
        // text.
        String txt = intent.getStringExtra("word");

        if (txt == null) {
            // Shared text is used only for ACTION_SEND with type text/plain.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    txt = intent.getStringExtra(Intent.EXTRA_TEXT);
                }
            }
        }

        if (txt != null) {
            txt = txt.trim();
            int entryCode = 2; //--- translate page unless a dictionary entry is found ---

            // Text of 30 or more characters skips the lookup and goes to the translate page. For
            // "apple", the native-to-foreign direction is checked first and then
            // foreign-to-native; a hit in either opens page 1.
            if (txt.length() < 30) {

                if (DictionaryDatabase.hasEntry(appContext, txt, AppComponents.getInstance(appContext).getNativeLanguage(), AppComponents.getInstance(appContext).getForeignLanguage())) {
                    entryCode = 1;
                } else if (DictionaryDatabase.hasEntry(appContext, txt, AppComponents.getInstance(appContext).getForeignLanguage(), AppComponents.getInstance(appContext).getNativeLanguage())) {
                    entryCode = 1;
                }
            }

            // The trimmed text travels as the "word" extra together with page 1 or 2.
            Intent i = new Intent(getApplicationContext(), AppsActivity.class);
            i.putExtra("pageId", entryCode);
            i.putExtra("word", txt);
            startActivity(i);

            return true;
        }

        return false;
    }

    /**
     * Each call starts a new AppsActivity; no intent flags are set, so repeated calls stack
     * activities.
     */
    private void openPage(int pageId) {
        Intent i = new Intent(getApplicationContext(), AppsActivity.class);
        i.putExtra("pageId", pageId);
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        // An open dialog takes Back first: BaseDialog.closeTop closes it (a non-cancelable one
        // closes and lets Back go on). Then the activity closes only when the main menu agrees.
        if(BaseDialog.closeTop()) return;
        // The activity closes only when handleBack returns true.
        if (mainMenu.handleBack())
            super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // The speech engine whose language onCreate set is shut down together with this activity.
        Speech.shutdown();

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // SettingsPanel raises this static flag. It is cleared before recreate, which reruns
        // onCreate and rereads colors and languages, so the next restart does not recreate again.
        if (SettingsPanel.settingsChanged) {
            SettingsPanel.settingsChanged = false;
            this.recreate();

        }else if(RateDialog.isPromptEnabled()) {
            RateDialog dlg = new RateDialog(this);
            dlg.showPrompt(rootLayout);
        } else
            mainMenu.refreshStars();

        // Checked on every restart, apart from the branches above. The flag is cleared so the
        // service is started once per request.
        if(SettingsPanel.overlayRequested) {
            SettingsPanel.overlayRequested=false;

            try{
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (Settings.canDrawOverlays(this)) {
                        startService(new Intent(this, OverlayShowingService.class));
                    }
                }
            }catch(Exception e) {

            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        Bundle bundle = new Bundle();
        // A fixed screen name, unlike AppsActivity, which uses the section name.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "MainActivity");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity");
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

    }
}
