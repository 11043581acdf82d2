/*
 * Shows a themed error dialog for a failed speech result, with a title, a message, an OK button
 * that closes it and a help-video button that opens the video link. The constructor builds the
 * whole view tree and is private, so showResult is the way in. showResult ignores successful
 * results, reopens the speech engine when it was never opened, and otherwise fills in the texts
 * and shows the dialog over the given view. The activity field is set only by showResult and
 * decides whether the video button works or is hidden.
 */
package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import app.controls.TextIconButton;
import icons.IconSymbol;
import com.bratenix.eflatoolkit.panels.BasePanel;
import speech.Speech;
import ratings.ui.BaseDialog;
import ratings.ui.SlideBanner;

public class HelpDialog extends BaseDialog {

    /**
     * Opened with ACTION_VIEW by the help button, and also the text copied to the clipboard when
     * no app can open it.
     */
    private final String videoUrl = "https://www.youtube.com/watch?v=XXXXXXXXXXX";
    private final TextIconButton okButton;
    private final TextView titleText;
    private final TextView messageText;
    private final TextIconButton helpButton;
    /**
     * Stays null when showResult gets no activity; the help button is then hidden, and its click
     * handler checks the field again before using it.
     */
    private Activity activity;

    private HelpDialog(Context context) {
        super(context);

        int margin = DensityUtils.dpToPx(context, 10f);
        int smallMargin = DensityUtils.dpToPx(context, 5f);
        int themeColor = AppSettings.getThemeColor();
        // Opaque white, used for the texts and as the button background, while the theme color
        // fills the panel and the button labels.
        int textColor = Color.argb(255, 255, 255, 255);
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(margin, margin, margin, smallMargin);
        titleText = new TextView(context);
        titleText.setTextColor(textColor);
        titleText.setTextSize(21f);
        titleText.setLayoutParams(params);

        messageText = new TextView(context);
        messageText.setTextColor(textColor);
        messageText.setTextSize(17f);
        // The left padding is margin plus smallMargin, so the message is indented slightly more
        // than on its other sides.
        messageText.setPadding(margin + smallMargin, smallMargin, smallMargin, smallMargin);

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both buttons share this one params object with weight 1; with the row's weight sum of 2,
        // each takes half the width.
        params.weight = 1f;
        params.setMargins(smallMargin, margin, smallMargin, margin);
        okButton = new TextIconButton(context);
        okButton.setBackColor(textColor);
        okButton.setFontColor(themeColor);
        okButton.setText(Strings.get(context, "ok"));
        okButton.setSymbol(IconSymbol.Check);
        okButton.setLayoutParams(params);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        helpButton = new TextIconButton(context);
        helpButton.setFontColor(themeColor);
        helpButton.setBackColor(textColor);
        helpButton.setText("Help Video");
        helpButton.setSymbol(IconSymbol.Youtube);
        helpButton.setLayoutParams(params);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the intent is sent, so it is gone whether the video
                // opens or the link falls back to the clipboard.
                dismiss();

                // startActivity throws when no app can handle the view intent; that case is caught
                // and the link is copied instead.
                try {
                    if (activity != null) {
                        Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                        activity.startActivity(youtubeIntent);
                    }
                } catch (Exception ex) {
                    // Copy the video link to the clipboard
                    if (activity != null) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", videoUrl);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            // parentView and context come from BaseDialog; the banner shows the
                            // localized "copiedTo" text followed by the link.
                            SlideBanner.showWithSymbol(parentView, Strings.get(HelpDialog.this.context, "copiedTo") + " : " + videoUrl, IconSymbol.Copy);
                        }
                    }
                }
            }
        });

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(smallMargin, margin, smallMargin, margin);
        LinearLayout actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setLayoutParams(params);
        // A weight sum of 2 matches the two buttons of weight 1, so when the help button is
        // INVISIBLE it keeps its half and OK stays in the right half.
        actionLayout.setWeightSum(2f);
        actionLayout.addView(helpButton);
        actionLayout.addView(okButton);

        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor);
        background.setCornerRadius(margin);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.setMargins(margin, 0, margin, 0);
        // Centers the card vertically in the dialog's root layout, with one margin on each side.
        panelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackground(background);
        panel.setLayoutParams(panelParams);
        panel.setElevation(smallMargin);
        panel.addView(titleText);
        panel.addView(messageText);
        panel.addView(actionLayout);

        getRootLayout().addView(panel);
    }

    /**
     * Returns at once for SUCCESS, or when the view or its context is null, so no dialog is built
     * in those cases.
     */
    public static void showResult(View vw, Activity act, Speech.Result result) {
        if (result.getStatus() == Speech.Status.SUCCESS) return;

        if (vw == null || vw.getContext() == null) return;

        // A NOT_OPENED status shows no dialog; instead the speech engine is opened with a locale
        // built from the native language code in the ad settings.
        if (result.getStatus() == Speech.Status.NOT_OPENED) {

            Speech.open(vw.getContext(), Speech.toLocale(BasePanel.getAdSettings().getNativeLanguage().getCode()));

        } else {
            HelpDialog dialog = new HelpDialog(vw.getContext());
            // A missing title or message falls back to a fixed English text.
            dialog.titleText.setText(result.getTitle() != null ? result.getTitle() : "Error!");
            dialog.messageText.setText(result.getMessage() != null ? result.getMessage() : "Unknown error.");

            // Without an activity, the help button is made INVISIBLE rather than GONE, so the
            // button row keeps its layout.
            if (act != null)
                dialog.activity = act;
            else
                dialog.helpButton.setVisibility(View.INVISIBLE);

            dialog.show(vw);
        }
    }
}
