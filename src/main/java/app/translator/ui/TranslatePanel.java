/*
 * Builds a two-pane translation screen entirely in code: an input card on top, a result card
 * below, a language-direction selector in the header and a history button in the right panel. Text
 * reaches translateInput from typing, from the speech dialog, or from the launching intent's
 * "word" extra, and translateInput hands it to a Translator. The translator's listener passes each
 * TranslationResult to showResult, which parses it into a DictionaryEntry, fills the result views,
 * bumps a per-language usage count and stores the entry in history. Text watchers on the input and
 * result views keep button enablement and visibility in step with their contents. The result
 * TextView's tag carries the target language code that the listen and translate-back actions
 * depend on.
 */
package app.translator.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bratenix.dictionarylibrary.controls.HelpDialog;
import com.bratenix.dictionarylibrary.controls.LanguageDirectionView;
import com.bratenix.dictionarylibrary.controls.SpeechTranslationPanel;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.history.HistoryDatabase;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

import widgets.ElevatedFloatingButton;
import icons.IconButton;
import icons.IconSymbol;

import language.Language;
import app.core.OrientationListener;

import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import app.direction.DirectionChangeListener;
import speech.Speech;
import speech.TextResolver;

/**
 * The constructor creates and wires every view, and the fields keep the views that the click
 * listener, the watchers and showResult change later.
 */
public class TranslatePanel extends BasePanel {
    /**
     * Holds the translated text. Its tag is the target language code as a String, or null while no
     * result is shown, and the copy, listen and translate-back actions read both.
     */
    private final TextView resultText;
    /**
     * Secondary text from TextResolver for the current translation. It is cleared with each new
     * result and left empty when the resolver returns null.
     */
    private final TextView resultDetailText;
    private final IconButton clearButton;
    private final EditText inputText;
    private final ElevatedFloatingButton translateButton;
    private final ElevatedFloatingButton listenFromButton;
    /**
     * Visible only while the input holds more than 370 characters.
     */
    private final TextView charCounter;
    private final LanguageDirectionView languageSelector;
    private final IconButton expandButton;
    private final ScrollView resultScroll;
    private final ElevatedFloatingButton shareButton;
    private final ElevatedFloatingButton listenToButton;
    private final ElevatedFloatingButton copyButton;
    private final ElevatedFloatingButton speechButton;
    /**
     * Created on the first copy tap and bound to the main looper, so its delayed runnable can
     * change the copy button's view state.
     */
    private Handler handler;
    /**
     * Static, so it outlives any single panel instance. It stops the same intent "word" from being
     * translated again each time setAdsEnabled(true) runs.
     */
    private static String lastWord = "";
    /**
     * Built on the first speech tap with the languages selected at that moment, then reused as is
     * on later taps.
     */
    private SpeechTranslationPanel speechDialog;

    /**
     * One listener serves every action button and dispatches on the button's tag string. Views
     * without a tag are ignored, and a tag that matches no branch does nothing.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getTag() == null) {
                return;
            }
            String strTag = view.getTag().toString();
            if (strTag.equals("translate")) {
                // The button stays disabled until showResult runs, so repeated taps cannot queue
                // more requests in the meantime.
                view.setEnabled(false);
                hideKeyboard();
                translateInput();
            }
            else if (strTag.equals("speech")) {
                // Runtime permission checks exist only from API 23; on older versions the
                // permission is granted at install, so control falls through to the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog is shown in addition to the request, not instead of
                        // it; the request is made either way.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                            ConfirmDialog.show(getRootLayout(), Strings.get(appContext, "micPermTitle"), Strings.get(appContext, "micPermMessage"));
                        }
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        // This tap ends here, with the request made (after the rationale when one is
                        // due). Listening starts only on a later tap once the permission is granted.
                        return;
                    }
                }
                // Created lazily, so no speech panel is built until the user first asks for one.
                if (speechDialog == null) {
                    speechDialog = new SpeechTranslationPanel(activity, languageSelector.getFromLanguage(), languageSelector.getToLanguage());
                    speechDialog.setResultListener(new SpeechTranslationPanel.ResultListener() {
                        @Override
                        public void onResult(String transcribedText, String detectedLanguage) {
                            // The detected language goes to swapIfDifferent before the text is
                            // set, so the translation that follows uses the direction as the
                            // selector has just adjusted it.
                            languageSelector.swapIfDifferent(detectedLanguage);
                            inputText.setText(transcribedText);
                            translateInput();
                        }
                    });
                }
                // The keyboard is hidden first so that the speech panel shown over the body panel
                // is not covered by it.
                hideKeyboard();
                speechDialog.show(getBodyPanel());
            } else if(strTag.equals("changeDirection")) {
                languageSelector.swapLanguages();
            }
            else if (strTag.equals("copy")) {
                // After copying, the copy button briefly offers translating the result back
                copyButton.setTag("translateBack");
                copyButton.setSymbol(IconSymbol.Translate);
                if(handler == null){
                    handler = new Handler(Looper.getMainLooper());
                }
                // Reverts the button 3500 ms later. For example, a copy at 0 s offers
                // translate-back until about 3.5 s, after which a tap copies again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        copyButton.setTag("copy");
                        copyButton.setSymbol(IconSymbol.Copy);
                    }
                }, 3500);
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the result text as it is displayed, under the clip label "translation".
                ClipData clip = ClipData.newPlainText("translation", resultText.getText());
                // The confirmation banner appears only when the clipboard service is available.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clip);
                    SlideBanner.showWithSymbol(getRootLayout(), Strings.get(appContext, "copiedTo") + " : "+resultText.getText() , IconSymbol.Copy);
                }
            }
            else if (strTag.equals("translateBack")) {
                // The button returns to copy mode right away, so one translate-back uses up the
                // offer.
                copyButton.setTag("copy");
                copyButton.setSymbol(IconSymbol.Copy);
                // Needs a tag, which exists only after showResult has displayed an entry. The
                // direction is adjusted toward the result's language, then the result becomes the
                // new input and is translated.
                if(resultText.getText() != null && resultText.getTag() != null){
                    languageSelector.swapIfDifferent(resultText.getTag().toString());
                    inputText.setText(resultText.getText());
                    translateInput();
                }
            }
            else if (strTag.equals("share")) {
                // Sends the plain result text through the system share chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, resultText.getText().toString());
                sendIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            }
            else if (strTag.equals("history")) {
                // History opens by starting the hosting activity's own class again with an integer
                // pageId extra.
                Intent intent = new Intent(appContext, activity.getClass());
                intent.putExtra("pageId", 24);
                activity.startActivity(intent);
            } else if (strTag.equals("fromListen")) {
                // Speaks the input in the current source language; empty input is ignored.
                // Whatever Speech.speak returns is handed to HelpDialog.showResult.
                if(inputText.getText().length() > 0) {
                    HelpDialog.showResult(getBodyPanel(), activity, Speech.speak(inputText.getText().toString(), languageSelector.getFromLanguage().getCode()));
                }
            } else if (strTag.equals("toListen")) {
                // The result side speaks in the language stored in the tag, so nothing happens
                // before a result exists.
                if(resultText.getText().length() > 0 && resultText.getTag() != null) {
                    HelpDialog.showResult(getBodyPanel(), activity, Speech.speak(resultText.getText().toString(), resultText.getTag().toString()));
                }
            }
        }
    };
    /**
     * Created in the constructor. The click listener reaches it only through translateInput at tap
     * time, after construction has finished.
     */
    private final Translator translator;

    /**
     * Sizes are dp converted to pixels, so margin is 5dp and buttons are 42dp at any screen
     * density. The order of the steps matters mainly for the listeners, which read fields that are
     * assigned further down.
     */
    @SuppressLint("SetTextI18n")
    public TranslatePanel(Activity activity) {
        super(activity, false, false, false);
        int margin = DensityUtils.dpToPx(appContext, 5);
        int buttonSize = DensityUtils.dpToPx(appContext, 42);

        RelativeLayout.LayoutParams langParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        langParams.addRule(RelativeLayout.CENTER_VERTICAL);

        languageSelector = new LanguageDirectionView(appContext);
        languageSelector.setLayoutParams(langParams);
        languageSelector.setDirectionChangedListener(new DirectionChangeListener() {
            @Override
            public void onDirectionChanged(Language from, Language to) {
                // Speech support depends on the source language, so the enablement the input
                // watcher computes is worked out again whenever the direction changes.
                translateButton.setEnabled(inputText.getText().length() != 0);
                listenFromButton.setEnabled(Speech.isSupported(from.getCode()) && inputText.getText().length() > 0);
            }

        });

        getHeaderPanel().addView(languageSelector);

        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final LinearLayout lv = new LinearLayout(appContext);
        lv.setLayoutParams(bodyParams);
        lv.setOrientation(LinearLayout.VERTICAL);
        // With a weight sum of 2, two cards of weight 1 split the body evenly. The expand state at
        // 0.4 and 1.6 gives 20% and 80%.
        lv.setWeightSum(2f);

        LinearLayout.LayoutParams inputPanelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inputPanelParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        inputPanelParams.weight = 1f;
        // A height of 0 lets the weight alone decide the card's height within the vertical layout.
        inputPanelParams.height =0;
        RelativeLayout inputPanel = new RelativeLayout(appContext);
        inputPanel.setLayoutParams(inputPanelParams);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(margin);
        drawable.setColor(AppSettings.getBackColor());

        inputPanel.setBackground(drawable);

        lv.addView(inputPanel);

        inputPanel.setElevation(margin);

        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ScrollView scroll = new ScrollView(appContext);
        scroll.setLayoutParams(scrollViewParams);
        // fillViewport stretches the inner layout to the card's full height, so the text area
        // covers the whole card even when it holds little text.
        scroll.setFillViewport(true);
        inputPanel.addView(scroll);

        LinearLayout.LayoutParams resultPanelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        resultPanelParams.setMargins(margin * 2, 0, margin * 2, margin * 2);
        resultPanelParams.weight = 1f;
        resultPanelParams.height =0;

        RelativeLayout resultPanel = new RelativeLayout(appContext);
        resultPanel.setLayoutParams(resultPanelParams);

        GradientDrawable drawableResult = new GradientDrawable();
        drawableResult.setCornerRadius(margin);
        drawableResult.setColor(AppSettings.getThemeColor());

        resultPanel.setBackground(drawableResult);

        lv.addView(resultPanel);

        resultPanel.setElevation(margin);

        resultScroll = new ScrollView(appContext);
        // Reuses the same LayoutParams object as the input scroll view; both fill their card.
        resultScroll.setLayoutParams(scrollViewParams);
        resultPanel.addView(resultScroll);

        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The clear button uses these params at the top right of the input card, and the expand
        // button reuses the same object at the top right of the result card.
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        clearButton = new IconButton(appContext);
        clearButton.setSymbol(IconSymbol.CancelSmall);
        clearButton.setLayoutParams(clearParams);
        clearButton.setSize(buttonSize);
        clearButton.setPressedBackground(Color.TRANSPARENT);
        clearButton.setPressedForeground(Color.argb(125, 30, 30, 30));
        clearButton.setForeground(Color.argb(255, 30, 30, 30));
        // Starts hidden; the input watcher shows it once the text is not empty.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the input watcher, which disables translate and listen
                // and hides this button again.
                inputText.setText("");
                focusAndShowKeyboard(inputText);
            }
        });
        inputPanel.addView(clearButton);

        expandButton = new IconButton(appContext);
        expandButton.setSymbol(IconSymbol.StretchOut);
        expandButton.setLayoutParams(clearParams);
        expandButton.setSize(buttonSize);
        expandButton.setPressedBackground(Color.TRANSPARENT);
        expandButton.setPressedForeground(Color.argb(125, 255, 255, 255));
        expandButton.setForeground(Color.WHITE);
        expandButton.setVisibility(View.GONE);
        // Tag "0" means even halves and "1" means the result card is expanded. The keyboard
        // listener also resets this state.
        expandButton.setTag("0");
        expandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if("0".equals(expandButton.getTag().toString())) {
                    // The weights are changed on the existing params objects, so nothing moves
                    // until requestLayout runs below.
                    inputPanelParams.weight = .4f;
                    resultPanelParams.weight = 1.6f;
                    expandButton.setTag("1");
                    expandButton.setSymbol(IconSymbol.StretchIn);
                } else {
                    inputPanelParams.weight = 1f;
                    resultPanelParams.weight = 1f;
                    expandButton.setTag("0");
                    expandButton.setSymbol(IconSymbol.StretchOut);
                }
                lv.requestLayout();
            }
        });
        resultPanel.addView(expandButton);

        RelativeLayout.LayoutParams inputTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The right margin, 37dp, leaves room for the clear button, and the bottom margin, 42dp,
        // keeps text clear of the button row at the bottom of the card.
        inputTextParams.setMargins(margin * 2, margin, buttonSize - margin , buttonSize );
        inputTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        inputText = new EditText(appContext);
        inputText.setLayoutParams(inputTextParams);
        inputText.setTextColor(AppSettings.getFontColor());
        inputText.setTextSize(AppSettings.getFontSize());
        inputText.setBackgroundColor(Color.TRANSPARENT);
        inputText.setHighlightColor(ColorUtils.withAlpha(120 ,AppSettings.getThemeColor()));
        inputText.setHintTextColor(ColorUtils.withAlpha(120 ,AppSettings.getFontColor()));
        inputText.setHint("Text…");
        // Typed text starts at the top of the card rather than being centred vertically.
        inputText.setGravity(Gravity.TOP);

        RelativeLayout rl = new RelativeLayout(appContext);
        rl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        rl.addView(inputText);
        scroll.addView(rl);

        RelativeLayout.LayoutParams characterCounterParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        characterCounterParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        characterCounterParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        charCounter = new TextView(appContext);
        charCounter.setLayoutParams(characterCounterParam);
        charCounter.setTextColor(ColorUtils.withAlpha(180 , AppSettings.getFontColor()));
        charCounter.setTextSize(12f);
        charCounter.setVisibility(View.INVISIBLE);
        inputPanel.addView(charCounter);

        LinearLayout resultLayout = new LinearLayout(appContext);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        resultLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        resultScroll.addView(resultLayout);

        LinearLayout.LayoutParams resultTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin keeps the result text clear of the expand button in the top right
        // corner.
        resultTextParams.setMargins(margin * 2, margin * 2, buttonSize - margin,0 );
        resultText = new TextView(activity);
        resultText.setLayoutParams(resultTextParams);
        resultText.setTextSize(AppSettings.getFontSize());
        resultText.setTextColor(AppSettings.getBackColor());
        resultText.setBackgroundColor(Color.TRANSPARENT);
        resultText.setHighlightColor(ColorUtils.withAlpha(120 ,AppSettings.getFontColor()));
        resultText.setTextIsSelectable(true);
        resultLayout.addView(resultText);

        LinearLayout.LayoutParams detailTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin of 47dp keeps the last detail line above the result card's button row.
        detailTextParams.setMargins(margin * 2, margin, buttonSize - margin , buttonSize + margin);
        resultDetailText = new TextView(activity);
        resultDetailText.setLayoutParams(detailTextParams);
        // The detail text is drawn 2 units smaller than the main result.
        resultDetailText.setTextSize(AppSettings.getFontSize()-2f);
        resultDetailText.setTextColor(ColorUtils.withAlpha(175, AppSettings.getBackColor()));
        resultDetailText.setBackgroundColor(Color.TRANSPARENT);
        resultDetailText.setTextIsSelectable(true);
        resultLayout.addView(resultDetailText);

        getBodyPanel().addView(lv);

        LinearLayout.LayoutParams bottomButtonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomButtonsParams.setMargins(margin * 2, 0, margin * 2, margin);

        translateButton = new ElevatedFloatingButton(appContext);
        translateButton.setSymbol(IconSymbol.Translate);
        translateButton.setSize(buttonSize);
        translateButton.setLayoutParams(bottomButtonsParams);
        translateButton.setBackColor(AppSettings.getThemeColor());
        translateButton.setFontColor(AppSettings.getBackColor());
        translateButton.setTag("translate");
        translateButton.setOnClickListener(buttonClickListener);

        listenFromButton = new ElevatedFloatingButton(appContext);
        listenFromButton.setSymbol(IconSymbol.VolumeUp);
        listenFromButton.setSize(buttonSize);
        listenFromButton.setLayoutParams(bottomButtonsParams);
        listenFromButton.setBackColor(AppSettings.getThemeColor());
        listenFromButton.setFontColor(AppSettings.getBackColor());
        listenFromButton.setTag("fromListen");
        listenFromButton.setOnClickListener(buttonClickListener);

        speechButton = new ElevatedFloatingButton(appContext);
        speechButton.setSymbol(IconSymbol.Microphone);
        speechButton.setSize(buttonSize);
        speechButton.setLayoutParams(bottomButtonsParams);
        speechButton.setBackColor(AppSettings.getThemeColor());
        speechButton.setFontColor(AppSettings.getBackColor());
        speechButton.setTag("speech");
        speechButton.setOnClickListener(buttonClickListener);

        RelativeLayout.LayoutParams translateButtonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        translateButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        translateButtonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout translateButtons = new LinearLayout(appContext);
        translateButtons.setLayoutParams(translateButtonsParams);
        translateButtons.addView(translateButton);
        translateButtons.addView(speechButton);
        translateButtons.addView(listenFromButton);

        inputPanel.addView(translateButtons);

        ElevatedFloatingButton changeDirButton = new ElevatedFloatingButton(appContext);
        changeDirButton.setSymbol(IconSymbol.Switch);
        changeDirButton.setSize(buttonSize);
        changeDirButton.setLayoutParams(bottomButtonsParams);
        changeDirButton.setBackColor(AppSettings.getBackColor());
        changeDirButton.setFontColor(AppSettings.getThemeColor());
        changeDirButton.setTag("changeDirection");
        changeDirButton.setOnClickListener(buttonClickListener);

        listenToButton = new ElevatedFloatingButton(appContext);
        listenToButton.setSymbol(IconSymbol.VolumeUp);
        listenToButton.setSize(buttonSize);
        listenToButton.setLayoutParams(bottomButtonsParams);
        listenToButton.setBackColor(AppSettings.getBackColor());
        listenToButton.setFontColor(AppSettings.getThemeColor());
        listenToButton.setTag("toListen");
        listenToButton.setOnClickListener(buttonClickListener);

        copyButton = new ElevatedFloatingButton(appContext);
        copyButton.setSymbol(IconSymbol.Copy);
        copyButton.setSize(buttonSize);
        copyButton.setLayoutParams(bottomButtonsParams);
        copyButton.setBackColor(AppSettings.getBackColor());
        copyButton.setFontColor(AppSettings.getThemeColor());
        copyButton.setTag("copy");
        copyButton.setOnClickListener(buttonClickListener);

        shareButton = new ElevatedFloatingButton(appContext);
        shareButton.setSymbol(IconSymbol.Share);
        shareButton.setSize(buttonSize);
        shareButton.setLayoutParams(bottomButtonsParams);
        shareButton.setBackColor(AppSettings.getBackColor());
        shareButton.setFontColor(AppSettings.getThemeColor());
        shareButton.setTag("share");
        shareButton.setOnClickListener(buttonClickListener);

        RelativeLayout.LayoutParams resultButtonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultButtonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resultButtonsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout resultButtons = new LinearLayout(appContext);
        resultButtons.setLayoutParams(resultButtonsParams);
        resultButtons.addView(changeDirButton);
        resultButtons.addView(listenToButton);
        resultButtons.addView(copyButton);
        resultButtons.addView(shareButton);
        resultPanel.addView(resultButtons);

        // Every action that needs text starts disabled and is enabled only by the text watchers or
        // the direction listener. Speech and direction change stay enabled from the start.
        shareButton.setEnabled(false);
        copyButton.setEnabled(false);
        listenToButton.setEnabled(false);
        listenFromButton.setEnabled(false);
        translateButton.setEnabled(false);

        translateButton.setElevation(margin);
        copyButton.setElevation(margin);
        shareButton.setElevation(margin);
        speechButton.setElevation(margin);
        listenFromButton.setElevation(margin);
        listenToButton.setElevation(margin);
        changeDirButton.setElevation(margin);

        IconButton historyButton = new IconButton(appContext);
        historyButton.setSymbol(IconSymbol.History);
        historyButton.setSize(DensityUtils.dpToPx(appContext, 45));
        historyButton.setForeground(Color.WHITE);
        historyButton.setBackground(Color.TRANSPARENT);
        historyButton.setPressedForeground(Color.WHITE);
        historyButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        historyButton.setTag("history");
        historyButton.setOnClickListener(buttonClickListener);
        // The history button sits in the right panel rather than in either card.
        getRightPanel().addView(historyButton);

        translator = new Translator(appContext);
        translator.setTranslationListener(new Translator.TranslationListener() {
            @Override
            public void onTranslationResult(TranslationResult result) {
                // Each result goes through showResult, including null and error results.
                showResult(result);
            }
        });

        inputText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Show the counter near the limit and cut the input at 400 characters
                if(s.length() > 400 - 30) {
                    charCounter.setText(s.length() + "/400");
                    charCounter.setVisibility(View.VISIBLE);

                    if (s.length() > 400) {
                        inputText.setText(s.subSequence(0, 400));
                        inputText.setSelection(400);
                        return;
                    }
                } else {
                    charCounter.setVisibility(View.INVISIBLE);
                }
                // Translate needs any text. Listening also needs speech support for the current
                // source language.
                translateButton.setEnabled(inputText.getText().length() != 0);
                listenFromButton.setEnabled(Speech.isSupported(languageSelector.getFromLanguage().getCode()) && inputText.getText().length() > 0);
                clearButton.setVisibility(inputText.getText().length() != 0 ? View.VISIBLE : View.INVISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        resultText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Any change to the result ends a pending translate-back offer on the copy button.
                copyButton.setTag("copy");
                copyButton.setSymbol(IconSymbol.Copy);
                copyButton.setEnabled(resultText.getText().length() != 0);
                shareButton.setEnabled(resultText.getText().length() != 0);
                // Reads the tag as well as the text. This is why showResult sets the tag before
                // the text and clears it before clearing the text.
                listenToButton.setEnabled(resultText.getTag() != null && resultText.getText().length() > 0 && Speech.isSupported(resultText.getTag().toString()));
                expandButton.setVisibility(resultText.getText().length() == 0 ? View.GONE : View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Start from the language that has been translated from more often
        Language sl;
        Language tl;
        // A tie goes to the first language. For example, counts of 3 and 3 start from the first
        // language, while 3 and 4 start from the second.
        if(AppSettings.getSecondLangCount() > AppSettings.getFirstLangCount()){
            sl = BasePanel.getAdSettings().getSecondLanguage();
            tl = BasePanel.getAdSettings().getFirstLanguage();
        } else {
            sl = BasePanel.getAdSettings().getFirstLanguage();
            tl = BasePanel.getAdSettings().getSecondLanguage();
        }

        languageSelector.setLanguages(sl, tl);

        // While the keyboard is shown, the input panel takes the whole body
        setKeyboardListener(new OrientationListener() {
            @Override
            public void onChanged(boolean shown) {
                if(shown){
                    // A weight of 2 out of the sum of 2 gives the input card the whole body once
                    // the result card is gone.
                    inputPanelParams.weight = 2f;
                    resultPanel.setVisibility(View.GONE);
                } else {
                    // Both weights go back to 1 and the expand state is cleared, because showing
                    // the keyboard overwrote the input weight and left the expand tag stale.
                    inputPanelParams.weight = 1f;
                    resultPanelParams.weight = 1f;
                    resultPanel.setVisibility(View.VISIBLE);
                    expandButton.setTag("0");
                    expandButton.setSymbol(IconSymbol.StretchOut);
                }
                lv.requestLayout();
            }
        });
    }

    /**
     * Clears the previous result and re-enables translate before anything else, so a null or
     * failed result leaves an empty result card with translate usable again.
     */
    private void showResult(TranslationResult result) {
        // The tag is cleared before the text so that the result watcher sees no language and
        // disables listen.
        resultText.setTag(null);
        resultText.setText("");
        resultDetailText.setText("");
        translateButton.setEnabled(true);
        // Each new result is shown from its top, not at the scroll position of the previous one.
        resultScroll.scrollTo(0,0);

        if(result == null) return;

        if(result.getError() != null){
            // A failed request may be retried once with the same input
            if(result.shouldRetry()){
                translateButton.setEnabled(false);
                translator.translate(result.getText(), result.getFromLanguage(), result.getToLanguage(), false);
            } else {
                // Falls back to a fixed message when the error carries none.
                ConfirmDialog.show(getBodyPanel(), "Error!", result.getError().getMessage() != null ? result.getError().getMessage() : "Unknown error!");
            }
            return;
        }

        try {
            // A null entry shows nothing, counts nothing and adds nothing to history.
            DictionaryEntry entry = EntryParser.parse(result);
            if(entry == null) return;

            // The tag is set before the text so that the watcher triggered by setText sees the new
            // language when it decides whether listen can be enabled.
            resultText.setTag(entry.getTargetLanguage().getCode());
            resultText.setText(entry.getTranslatedText());

            // The detail line is optional and stays empty when the resolver returns null.
            String detail = TextResolver.resolve(appContext, entry.getTranslatedText(), entry.getTargetLanguage());
            if(detail != null){
                resultDetailText.setText(detail);
            }

            // Only a source equal to the second language raises the second count; any other
            // source, including one that matches neither language, raises the first count. The
            // constructor compares these counts to pick the next default direction.
            if(BasePanel.getAdSettings().getSecondLanguage().getCode().equals(entry.getFromLanguage().getCode())){
                AppSettings.incrementSecondLangCount();
            } else {
                AppSettings.incrementFirstLangCount();
            }

            // History is written after the result is displayed, so an exception here leaves the
            // result visible and also shows the error dialog.
            HistoryDatabase.insertEntry(appContext, entry);
        } catch (Exception error) {
            // Parsing, detail resolution and history insertion all report their exceptions through
            // this one dialog.
            ConfirmDialog.show(getBodyPanel(), "Error!", error.getMessage());
        }
    }

    /**
     * Empty input is ignored. Otherwise the current text and direction go to the translator with
     * true as the last argument.
     */
    private void translateInput() {
        if(inputText.getText() == null || inputText.getText().length() <= 0) return;

        translator.translate(inputText.getText().toString(), languageSelector.getFromLanguage(), languageSelector.getToLanguage(), true);
    }

    @Override
    public void setAdsEnabled(boolean value) {
        super.setAdsEnabled(value);
        if(!value) return;
        boolean shouldFocus = true;
        String word = activity.getIntent().getStringExtra("word");
        // A word already handled, tracked by the static lastWord, is skipped. For example, a
        // second call with the same intent extra does not translate again and falls through to
        // focusing the input.
        if(word != null && !word.isEmpty() && !lastWord.equals(word)) {
            lastWord = word;
            // One replace pass turns each pair of spaces into one, so four spaces become two, not
            // one.
            if(word.contains("  ")) {
                word = word.replace("  ", " ");
            }
            inputText.setText(word);
            translateInput();
            shouldFocus = false;
        }

        // Selecting all of the input lets the user's next keystroke replace it.
        inputText.setSelection(0, inputText.getText().length());

        // With no new word, the input gets focus and the keyboard is requested. After an intent
        // word is translated, the keyboard is kept hidden so the result card stays in view.
        if(shouldFocus) {
            focusAndShowKeyboard(inputText);
            if(activity.getWindow() == null) return;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            if(activity.getWindow() == null) return;
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }
}
