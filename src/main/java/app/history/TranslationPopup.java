/*
 * Dialog showing one translation history entry in two equally weighted card sections: the original
 * text on top, and the translated text with a resolved detail text below. Each section has a
 * listen button and a copy button. All four share one click listener, which reads the button's tag
 * and either speaks a text in its language or copies it to the clipboard and confirms with a
 * banner. bind stores the entry, refreshes the texts and then shows the dialog, so the texts and
 * the listener always use the most recently bound entry.
 */
package app.history;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.HelpDialog;

import speech.Speech;
import speech.TextResolver;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

import widgets.ElevatedFloatingButton;
import icons.IconSymbol;

import app.translator.ui.DictionaryEntry;

import ratings.ui.BaseDialog;
import ratings.ui.SlideBanner;

class TranslationPopup extends BaseDialog {

    /**
     * Kept for system services, speech feedback and the detail text, while the base dialog itself
     * is built from the application context.
     */
    private final Activity activity;
    /**
     * Root of all content, and also the view that copy confirmation banners are shown on.
     */
    private final LinearLayout container;
    private final TextView originalText;
    private final TextView translatedText;
    private final TextView detailText;
    private final ElevatedFloatingButton fromCopyButton;
    private final ElevatedFloatingButton toCopyButton;
    private final ElevatedFloatingButton fromListenButton;
    private final ElevatedFloatingButton toListenButton;

    /**
     * Entry currently displayed; it is null until bind is called, and the click listener ignores
     * clicks while it is null.
     */
    private DictionaryEntry entry;

    TranslationPopup(Activity activity) {
        super(activity.getApplicationContext());

        this.activity = activity;
        this.setBackColor(AppSettings.getBackColor());

        // Padding and button size are converted from dp to pixels once and reused for every
        // margin, corner radius and elevation below.
        int padding = DensityUtils.dpToPx(this.context, 5);
        int buttonSize = DensityUtils.dpToPx(this.context, 42);

        this.container = new LinearLayout(this.context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        // A weight sum of 2, with each section at weight 1, splits the height evenly between the
        // original and translated cards.
        this.container.setWeightSum(2);
        this.container.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        LinearLayout.LayoutParams topBoxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        topBoxParams.setMargins(
                padding * 2,
                padding * 2,
                padding * 2,
                padding * 2
        );
        // The height is set to 0 just after this, so the section's size comes entirely from its
        // weight share rather than from MATCH_PARENT.
        topBoxParams.weight = 1;
        topBoxParams.height = 0;

        RelativeLayout topSection = new RelativeLayout(this.context);
        topSection.setLayoutParams(topBoxParams);
        GradientDrawable topDrawable = new GradientDrawable();
        topDrawable.setCornerRadius(padding);
        topDrawable.setColor(AppSettings.getBackColor());
        topSection.setBackground(topDrawable);

        container.addView(topSection);
        // Elevation gives the rounded section a shadow so it reads as a card; the bottom section
        // gets the same treatment.
        topSection.setElevation(padding);

        // Shared by both ScrollViews so each fills its section.
        RelativeLayout.LayoutParams topLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        ScrollView originalScroll = new ScrollView(this.context);
        originalScroll.setLayoutParams(topLayout);
        // Makes the scroll content at least as tall as the section even when the original text is
        // short; the translated scroll does not set this.
        originalScroll.setFillViewport(true);
        topSection.addView(originalScroll);

        LinearLayout.LayoutParams bottomBoxParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // No top margin, because the top section's bottom margin already separates the two cards.
        bottomBoxParams.setMargins(
                padding * 2,
                0,
                padding * 2,
                padding * 2
        );
        bottomBoxParams.weight = 1;
        bottomBoxParams.height = 0;

        RelativeLayout bottomSection = new RelativeLayout(this.context);
        bottomSection.setLayoutParams(bottomBoxParams);

        GradientDrawable bottomDrawable = new GradientDrawable();
        bottomDrawable.setCornerRadius(padding);
        bottomDrawable.setColor(AppSettings.getThemeColor());
        bottomSection.setBackground(bottomDrawable);

        container.addView(bottomSection);
        bottomSection.setElevation(padding);

        ScrollView translatedScroll = new ScrollView(this.context);
        translatedScroll.setLayoutParams(topLayout);
        bottomSection.addView(translatedScroll);

        RelativeLayout.LayoutParams topContainerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The bottom margin of one button height keeps the end of the original text above the area
        // where the bottom-aligned buttons sit. The right margin is twice the left one (4x padding
        // against 2x).
        topContainerLayoutParams.setMargins(
                padding * 2,
                padding,
                padding * 4,
                buttonSize
        );
        topContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.originalText = new TextView(this.context);
        this.originalText.setLayoutParams(topContainerLayoutParams);
        this.originalText.setTextColor(AppSettings.getFontColor());
        this.originalText.setTextSize(AppSettings.getFontSize());
        this.originalText.setBackgroundColor(Color.TRANSPARENT);
        // Keeps short text at the top of its area instead of centring it.
        this.originalText.setGravity(Gravity.TOP);

        RelativeLayout topScrollContainer = new RelativeLayout(this.context);
        // FrameLayout params are used because ScrollView, a FrameLayout subclass, is this
        // container's parent.
        topScrollContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        topScrollContainer.addView(this.originalText);
        originalScroll.addView(topScrollContainer);

        LinearLayout bottomScrollContainer = new LinearLayout(this.context);
        bottomScrollContainer.setOrientation(LinearLayout.VERTICAL);
        bottomScrollContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        translatedScroll.addView(bottomScrollContainer);

        LinearLayout.LayoutParams bottomContainerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // No bottom margin here, since the detail text below supplies the bottom spacing.
        bottomContainerLayoutParams.setMargins(
                padding * 2,
                padding,
                padding * 2,
                0
        );

        this.translatedText = new TextView(this.context);
        this.translatedText.setLayoutParams(bottomContainerLayoutParams);
        this.translatedText.setTextSize(AppSettings.getFontSize());
        // The translated text uses the back color on the theme-colored bottom card, which inverts
        // the top card's color scheme.
        this.translatedText.setTextColor(AppSettings.getBackColor());
        this.translatedText.setBackgroundColor(Color.TRANSPARENT);

        bottomScrollContainer.addView(this.translatedText);

        LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The detail is the last child of the bottom scroll. Its bottom margin of a button height
        // plus padding lets it scroll clear of the buttons pinned to the section bottom.
        detailLayoutParams.setMargins(
                padding * 2,
                padding,
                padding * 2,
                buttonSize + padding
        );

        // Created from the activity rather than the application context like the other views, and
        // it is the only selectable text in the popup.
        this.detailText = new TextView(activity);
        this.detailText.setLayoutParams(detailLayoutParams);
        // Two units smaller than the main font; for example, a font size of 18 gives 16.
        this.detailText.setTextSize(AppSettings.getFontSize() - 2);
        // An alpha of 175 out of 255, roughly 69% opacity, is applied to the back color so the
        // detail looks dimmer than the translation.
        this.detailText.setTextColor(ColorUtils.withAlpha(175, AppSettings.getBackColor()));
        this.detailText.setBackgroundColor(Color.TRANSPARENT);
        this.detailText.setTextIsSelectable(true);

        bottomScrollContainer.addView(this.detailText);

        // One margin set shared by all four buttons: 2x padding on each side, so neighbouring
        // buttons end up 4x padding apart.
        LinearLayout.LayoutParams fromButtonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        fromButtonLayoutParams.setMargins(
                padding * 2,
                0,
                padding * 2,
                padding
        );

        this.fromCopyButton = new ElevatedFloatingButton(this.context);
        this.fromCopyButton.setSymbol(IconSymbol.Copy);
        this.fromCopyButton.setSize(buttonSize);
        this.fromCopyButton.setLayoutParams(fromButtonLayoutParams);
        this.fromCopyButton.setBackColor(AppSettings.getThemeColor());
        this.fromCopyButton.setFontColor(AppSettings.getBackColor());
        this.fromCopyButton.setTag("fromCopy");
        // Every button uses the same listener and is told apart only by its tag string, which must
        // match a case in clickListener's switch.
        this.fromCopyButton.setOnClickListener(clickListener);

        this.fromListenButton = new ElevatedFloatingButton(this.context);
        this.fromListenButton.setSymbol(IconSymbol.VolumeUp);
        this.fromListenButton.setSize(buttonSize);
        this.fromListenButton.setLayoutParams(fromButtonLayoutParams);
        this.fromListenButton.setBackColor(AppSettings.getThemeColor());
        this.fromListenButton.setFontColor(AppSettings.getBackColor());
        this.fromListenButton.setTag("fromListen");
        this.fromListenButton.setOnClickListener(clickListener);

        // Both button rows reuse these params, pinning each row to the bottom centre of its own
        // section.
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout fromButtonsContainer = new LinearLayout(this.context);
        fromButtonsContainer.setLayoutParams(buttonLayoutParams);
        // Listen is added before copy, so it sits on the left; the bottom row follows the same
        // order.
        fromButtonsContainer.addView(this.fromListenButton);
        fromButtonsContainer.addView(this.fromCopyButton);
        topSection.addView(fromButtonsContainer);

        this.toListenButton = new ElevatedFloatingButton(this.context);
        this.toListenButton.setSymbol(IconSymbol.VolumeUp);
        this.toListenButton.setSize(buttonSize);
        this.toListenButton.setLayoutParams(fromButtonLayoutParams);
        // The bottom buttons swap the top buttons' colors so they stand out on the theme-colored
        // card.
        this.toListenButton.setBackColor(AppSettings.getBackColor());
        this.toListenButton.setFontColor(AppSettings.getThemeColor());
        this.toListenButton.setTag("toListen");
        this.toListenButton.setOnClickListener(clickListener);

        this.toCopyButton = new ElevatedFloatingButton(this.context);
        this.toCopyButton.setSymbol(IconSymbol.Copy);
        this.toCopyButton.setSize(buttonSize);
        this.toCopyButton.setLayoutParams(fromButtonLayoutParams);
        this.toCopyButton.setBackColor(AppSettings.getBackColor());
        this.toCopyButton.setFontColor(AppSettings.getThemeColor());
        this.toCopyButton.setTag("toCopy");
        this.toCopyButton.setOnClickListener(clickListener);

        LinearLayout toButtonsContainer = new LinearLayout(this.context);
        toButtonsContainer.setLayoutParams(buttonLayoutParams);
        toButtonsContainer.addView(this.toListenButton);
        toButtonsContainer.addView(this.toCopyButton);
        bottomSection.addView(toButtonsContainer);

        this.toCopyButton.setElevation(padding);
        this.fromCopyButton.setElevation(padding);
        this.fromListenButton.setElevation(padding);
        this.toListenButton.setElevation(padding);

        // Only the assembled container is attached to the dialog's root layout; the texts stay
        // empty until bind calls updateTexts.
        this.getRootLayout().addView(container);
    }

    /**
     * Instance field initializers run after super() but before the constructor body, so this
     * listener already exists when the constructor assigns it to the buttons.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Views without a tag, and clicks before any bind, are ignored; this also protects the
            // entry getters below from a null entry.
            if (v.getTag() == null || entry == null) {
                return;
            }

            switch (v.getTag().toString()) {
                case "toListen":

                    // Speaks the translation using the target language's code and passes the speak
                    // result to HelpDialog.showResult with the dialog's root view and the
                    // activity. A null translation does nothing.
                    if (entry.getTranslatedText() != null) {
                        HelpDialog.showResult(
                                TranslationPopup.this.rootView,
                                TranslationPopup.this.activity,
                                Speech.speak(
                                        TranslationPopup.this.entry.getTranslatedText(), entry.getTargetLanguage().getCode()
                                )
                        );
                    }
                    break;

                case "fromListen":

                    // Same as toListen, but for the original text and the source language's code.
                    if (entry.getOriginalText() != null) {
                        HelpDialog.showResult(
                                TranslationPopup.this.rootView,
                                TranslationPopup.this.activity,
                                Speech.speak(
                                        TranslationPopup.this.entry.getOriginalText(), entry.getFromLanguage().getCode()
                                )
                        );
                    }
                    break;

                case "fromCopy":

                    if (entry.getOriginalText() != null) {
                        // The clipboard service is looked up on every click; if it is null,
                        // nothing is copied and no banner appears.
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("translation", entry.getOriginalText());

                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            // The banner text is the localized "copiedTo" string, then " : ", then
                            // the copied text, shown over the container with a copy icon.
                            SlideBanner.showWithSymbol(container, Strings.get(context, "copiedTo") + " : " + entry.getOriginalText(), IconSymbol.Copy);
                        }
                    }
                    break;

                case "toCopy":

                    // Same as fromCopy, but copies the translated text.
                    if (entry.getTranslatedText() != null) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("translation", entry.getTranslatedText());

                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            SlideBanner.showWithSymbol(container, Strings.get(context, "copiedTo") + " : " + entry.getTranslatedText(), IconSymbol.Copy);
                        }
                    }
                    break;
            }
        }
    };

    private void updateTexts() {
        // Clearing first means an earlier entry's texts never linger when the new entry is null or
        // has no translation.
        originalText.setText("");
        translatedText.setText("");
        detailText.setText("");

        // An entry without a translated text is shown fully blank, even if it has an original
        // text.
        if (entry == null || entry.getTranslatedText() == null) {
            return;
        }

        originalText.setText(entry.getOriginalText());
        translatedText.setText(entry.getTranslatedText());

        // The detail is resolved from the translated text and the target language; a null result
        // leaves the detail empty.
        String translationDetail = TextResolver.resolve(this.context, this.entry.getTranslatedText(), entry.getTargetLanguage());
        if (translationDetail != null) {
            detailText.setText(translationDetail);
        }
    }

    /**
     * The entry is stored and the texts refreshed before the base dialog is shown with parentView,
     * so the visible content and later clicks match this entry.
     */
    public void bind(View parentView, DictionaryEntry entry) {
        this.entry = entry;
        updateTexts();

        super.show(parentView);
    }
}
