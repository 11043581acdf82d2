/*
 * Shows dictionary lookup results in a dialog and carries out the menu actions raised from
 * translation rows: copy, listen, share, translate and open in an external dictionary app. A
 * ResultPanel fills the dialog below a 50 dp top margin. Selections and word requests from the
 * panel come back through the listener and end in showResult. showResult hides the training record
 * strip and attaches part-of-speech labels before passing the result to the panel. The record
 * strip is built on the first showRecordItem call and reused after that. onResultClicked sets the
 * result first and then opens the dialog anchored on a view.
 */
package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import app.database.DictionaryDatabase;
import app.database.Entry;
import app.database.LookupResult;
import app.database.PartOfSpeechLabels;
import icons.IconSymbol;
import speech.Speech;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import com.bratenix.dictionarylibrary.training.TrainingRecord;
import com.bratenix.dictionarylibrary.training.TrainingScreen.CountHeader;
import com.bratenix.dictionarylibrary.training.TrainingScreen.RecordBars;
import ratings.ui.BaseDialog;
import ratings.ui.SlideBanner;
import app.util.ColorUtils;

/**
 * Keeps the activity apart from the context the dialog itself is built on, because clipboard
 * access and starting other activities go through the activity.
 */
public class ResultActionLayout extends BaseDialog {
    private final Activity activity;
    private final ResultPanel resultPanel;
    private LinearLayout recordContainer;
    private RecordBars recordView;

    public ResultActionLayout(Activity activity) {
        // The base dialog gets the application context rather than the activity, so activity-only
        // work must use the activity field.
        super(activity.getApplicationContext());

        this.activity = activity;

        setBackColor(AppSettings.getBackColor());

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel starts 50 dp below the top of the dialog layout.
        panelParams.setMargins(0, DensityUtils.dpToPx(context, 50), 0,0);

        // Each callback except onDismiss ends in showResult or handleAction, so the panel's own
        // navigation replaces the result shown in this dialog.
        resultPanel = new ResultPanel(activity, new ResultPanel.ResultPanelListener() {
            @Override
            public void onSuggestionSelected(Entry selection) {
                showResult(DictionaryDatabase.getTranslation(context, selection));
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onWordRequested(Entry word) {
                // A null word is ignored, and the current result stays on screen.
                if (word != null)
                    showResult(DictionaryDatabase.getTranslationFor(context, word.getWord(), word.getLanguage(), word.getTargetLanguage()));
            }

            @Override
            public void onMenuAction(TranslationRow.ActionEvent action) {
                handleAction(action);
            }
        });
        resultPanel.setLayoutParams(panelParams);

        getRootLayout().addView(resultPanel);
    }

    /**
     * Dispatches on the action's type; any type without a case here does nothing.
     */
    public void handleAction(TranslationRow.ActionEvent action) {
        switch (action.getAction()) {
            case Copy:
                ClipboardManager clipboard =  (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip label is the current headword, or an empty string when no result is
                    // set; the copied text is always the action's text.
                    ClipData clip = ClipData.newPlainText(resultPanel.getResult() != null ? resultPanel.getResult().getEntry().getWord() : "", action.getText());
                    clipboard.setPrimaryClip(clip);
                }
                // The confirmation banner appears whether or not the clipboard service was
                // obtained.
                SlideBanner.showWithSymbol(getRootLayout(), Strings.get(context, "copiedTo") + " : " + action.getText(), IconSymbol.Copy);
                break;
            case Listen:
                // The return value of Speech.speak is handed to HelpDialog.showResult along with
                // the root view.
                HelpDialog.showResult(rootView, activity, Speech.speak(action.getText(), action.getSourceLanguage().getCode()));
                break;
            case Share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, action.getText());
                sendIntent.setType("text/plain");
                // A chooser lets the user pick the receiving app for the plain-text share.
                activity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
                break;
            case Translate:
                // Looks the text up from its source language into the other language, and the new
                // result replaces the one shown.
                showResult(DictionaryDatabase.getTranslationFor(context, action.getText(), action.getSourceLanguage(), action.getOtherLanguage()));
                break;
            case Detail:
                String code = action.getSourceLanguage().getCode().equals("tr") ? "turdictionary" : "engdictionary";

                Uri uri = Uri.parse("dictionaryapp://" + code + "?word=" + Uri.encode(action.getText()));
                Intent dictAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK makes the dictionary app start in its own task.
                dictAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app handles the dictionaryapp scheme, a banner reports it; any other
                // failure to start is swallowed.
                try {
                    activity.startActivity(dictAppIntent);
                }
                catch (ActivityNotFoundException activityEx) {
                    SlideBanner.showWithSymbol(rootView, Strings.get(context, "dictAppNotIns"), IconSymbol.Exclamation);
                } catch (Exception ex) {
                    // Others
                }
                break;
        }
    }

    /**
     * On the first call this builds the strip (a count header above record bars, with 50 dp side
     * margins, pinned to the top) and adds it to the root layout. Later calls only update the bars
     * and show the strip again if showResult had hidden it.
     */
    public void showRecordItem(TrainingRecord record) {
        if (recordView == null) {
            LinearLayout titleView = new CountHeader(context, ColorUtils.withAlpha(200, AppSettings.getFontColor()));
            titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            recordView = new RecordBars(context);
            recordView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams recordParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            recordParam.setMargins(DensityUtils.dpToPx(context, 50), 0, DensityUtils.dpToPx(context, 50),0);
            recordParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            recordContainer = new LinearLayout(context);
            recordContainer.setOrientation(LinearLayout.VERTICAL);
            recordContainer.setLayoutParams(recordParam);
            recordContainer.addView(titleView);
            recordContainer.addView(recordView);

            getRootLayout().addView(recordContainer);
        }

        recordView.setRecordItem(record);
        if (recordContainer.getVisibility() == View.GONE)
            recordContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the record strip if it exists, so a result and a training record are not shown
     * together.
     */
    public void showResult(LookupResult result) {
        if (recordContainer != null && recordContainer.getVisibility() != View.GONE)
            recordContainer.setVisibility(View.GONE);

        // A null result still reaches the panel, and the panel then clears its detail view.
        if (result != null)
            result.setLabels(PartOfSpeechLabels.getInstance(context));

        resultPanel.setResult(result);
    }

    /**
     * The result is shown before super.show, so the dialog opens with its content already set.
     */
    public void onResultClicked(View view, LookupResult result) {
        showResult(result);

        // The result is set before the dialog opens on the view.
        super.show(view);
    }
}
