/*
 * Bottom-anchored dialog that records one spoken phrase and hands the recognized text and a
 * language code to a listener. A flag button switches between two languages and updates the live
 * recognizer's language. Showing the dialog through show(View) creates a fresh recognizer, whose
 * callbacks drive the status text and the microphone button's state and color. The toggle listener
 * destroys the recognizer and clears the field on close. The recognizer field is the shared state,
 * and the language button and toggle listener check it for null.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import widgets.ElevatedFloatingButton;
import app.controls.TextIconButton;
import icons.IconSymbol;
import language.Language;
import speech.SpeechRecognizer;
import ratings.ui.BaseDialog;
import ratings.ui.ToggleListener;

public class SpeechTranslationPanel extends BaseDialog {

    public interface ResultListener {
        void onResult(String text, String language);
    }

    /**
     * Green microphone icon color while the recognizer reports listening; the grey idleColor
     * returns when it goes idle.
     */
    private static final int activeColor = Color.argb(255, 13, 199, 23);
    private static final int idleColor = Color.argb(255, 120, 120, 120);

    private ResultListener resultListener;
    private SpeechRecognizer recognizer;
    private final Language firstLanguage;
    private final Language secondLanguage;
    private final TextView statusText;
    private final ElevatedFloatingButton micButton;
    private final TextIconButton languageButton;
    private final ImageView flagImage;
    /**
     * Starts as firstLanguage and flips on each language button click; its code goes to the
     * recognizer and to the result listener.
     */
    private Language currentLanguage;

    public SpeechTranslationPanel(Context context, Language firstLanguage, Language secondLanguage) {
        super(context);

        this.firstLanguage = firstLanguage;
        this.secondLanguage = secondLanguage;
        this.currentLanguage = firstLanguage;

        int margin = DensityUtils.dpToPx(context, 10f);
        LinearLayout.LayoutParams elemParams;

        GradientDrawable background = new GradientDrawable();
        background.setColor(AppSettings.getThemeColor());
        background.setCornerRadius(margin);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The bottom margin is twice the side margin, lifting the card above the bottom edge it is
        // aligned to.
        params.setMargins(margin, 0, margin, margin * 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Panel Container
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(params);
        panel.setBackground(background);
        panel.setElevation(margin);
        // Lets children draw into the panel's padding area instead of being clipped at it.
        panel.setClipToPadding(false);

        getRootLayout().addView(panel);

        // Text box
        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.gravity = Gravity.CENTER_HORIZONTAL;
        elemParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        statusText = new TextView(context);
        statusText.setLayoutParams(elemParams);
        statusText.setTextSize(18f);
        statusText.setTextColor(Color.argb(255, 255, 255, 255));
        panel.addView(statusText);

        // Mic button
        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.gravity = Gravity.CENTER_HORIZONTAL;
        elemParams.setMargins(0, 0, 0, margin * 2);
        micButton = new ElevatedFloatingButton(context);
        micButton.setSymbol(IconSymbol.Microphone);
        micButton.setLayoutParams(elemParams);
        micButton.setSize(DensityUtils.dpToPx(context, 96f));
        micButton.setBackColor(Color.argb(255, 255, 255, 255));
        micButton.setFontColor(idleColor);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Restarts the current recognizer; onListening disables the button, so taps during
                // a session are ignored.
                recognizer.start();
            }
        });
        panel.addView(micButton);

        // Flags box
        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.gravity = Gravity.CENTER_HORIZONTAL;
        elemParams.setMargins(margin * 4, 0, margin * 4, margin * 2);
        languageButton = new TextIconButton(context);
        languageButton.setTextSize(23f);
        languageButton.setBackColor(Color.argb(255, 255, 255, 255));
        languageButton.setFontColor(AppSettings.getThemeColor());
        languageButton.setLayoutParams(elemParams);

        int flagSize = DensityUtils.dpToPx(context, 48f);
        elemParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        elemParams.width = flagSize;
        elemParams.height = flagSize;
        elemParams.setMargins(margin, 0, margin, 0);
        flagImage = new ImageView(context);
        flagImage.setLayoutParams(elemParams);
        // The flag is inserted at child index 1 of the language button, placing it after the
        // button's first child rather than at the end.
        languageButton.addView(flagImage, 1);
        // A null language leaves the flag and the label unset, but the button still toggles.
        if (currentLanguage != null) {
            flagImage.setImageResource(this.currentLanguage.getFlagResId());
            languageButton.setText(currentLanguage.getName());
        }
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compares by reference: any value other than firstLanguage switches back to
                // firstLanguage, so clicks alternate first, second, first.
                SpeechTranslationPanel.this.currentLanguage = currentLanguage == firstLanguage ? secondLanguage : firstLanguage;
                if (currentLanguage != null) {
                    flagImage.setImageResource(currentLanguage.getFlagResId());
                    languageButton.setText(currentLanguage.getName());
                    // Before show has run, or after a close, there is no recognizer;
                    // startListening picks up the new language on the next show.
                    if (recognizer != null)
                        recognizer.setLanguage(currentLanguage.getCode());
                }
            }
        });

        panel.addView(languageButton);

        // On close, the recognizer is destroyed and the field set to null, so the next show builds
        // a new one; on open, an existing recognizer is started again.
        setToggleListener(new ToggleListener() {
            @Override
            public void onToggle(boolean open) {

                if (recognizer != null) {
                    if (!open) {
                        recognizer.destroy();
                        recognizer = null;
                    } else
                        recognizer.start();
                }
            }
        });
    }

    /**
     * Builds a new recognizer for currentLanguage each time, replacing the reference. With no
     * currentLanguage the recognizer gets no language code and listens in the device's language.
     */
    private void startListening() {
        recognizer = new SpeechRecognizer(context, currentLanguage != null ? currentLanguage.getCode() : null);
        recognizer.setListener(new SpeechRecognizer.Listener() {
            @Override
            public void onIdle() {
                // Re-enables the button that onListening disabled and turns its icon grey again.
                micButton.setEnabled(true);
                micButton.setFontColor(idleColor);
            }

            @Override
            public void onResults(ArrayList<String> result) {
                // Closes the dialog before reporting, then passes only the first candidate and the
                // language active when the result arrives.
                dismiss();

                if (resultListener != null)
                    resultListener.onResult(result.get(0), currentLanguage != null ? currentLanguage.getCode() : null);
            }

            @Override
            public void onListening() {
                // Shows the localized "listening" text, then disables the microphone and colors it
                // green until onIdle.
                statusText.setText(Strings.get(context, "listening"));
                micButton.setEnabled(false);
                micButton.setFontColor(activeColor);
            }

            @Override
            public void onError(String text) {
                // The error text replaces the status line; the button state is left to onIdle.
                statusText.setText(text);
            }
        });
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void show(View view) {
        // Creates the recognizer for the current language before the base dialog is shown, so the
        // toggle listener and language button have one to work with.
        startListening();
        super.show(view);
    }
}
