/*
 * Builds a bottom-pinned card dialog that shows a looked-up word and its translation with language
 * flags, lets the user pick one of their word lists, and saves the pair into the training
 * database. setItem or showItem must run before the save button is pressed, because saveWord reads
 * the entry from currentItem. Saving costs 20 stars from RewardCounter. With fewer stars the
 * dialog closes and either offers a rewarded ad or shows a warning. A saved pair is first
 * reordered so its first word is in the database's first language, then checked for duplicates,
 * and only then stored and charged for.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.RewardedAdDialog;
import app.database.LookupResult;
import language.Language;
import services.Analytics;
import stars.RewardCounter;
import app.controls.TextIconButton;
import icons.IconSymbol;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.Strings;

import com.bratenix.eflatoolkit.panels.DialogFactory;

import ratings.ui.BaseDialog;
import ratings.ui.SlideBanner;

public class AddWordView extends BaseDialog {
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final TextView leftText;
    private final TextView rightText;
    private final ListSpinnerView wordList;
    /**
     * The Activity is kept for RewardedAdDialog; the base dialog itself receives only the
     * application context.
     */
    private final Activity activity;
    private boolean saved = false;
    /**
     * Entry shown in the card and read by saveWord; it stays null until setItem is called.
     */
    private LookupResult currentItem;

    public AddWordView(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;
        // Base spacing unit of 5dp in pixels; every margin and corner radius below is a multiple
        // of it.
        int margin = DensityUtils.dpToPx(context, 5.0F);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(AppSettings.getThemeColor());
        cardBackground.setCornerRadius(margin);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The card is pinned to the bottom, with a larger bottom margin.
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cardParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 4);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(cardParams);
        container.setBackground(cardBackground);
        // The card is the only child added directly to the dialog's root layout; every other view
        // nests inside it.
        this.getRootLayout().addView(container);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.setMargins(margin * 4, margin * 4, 0, 0);
        TextView listLabel = new TextView(context);
        listLabel.setTextColor(Color.argb(255, 230, 230, 230));
        listLabel.setTextSize(18.0F);
        listLabel.setText(Strings.get(context, "selectList"));
        listLabel.setLayoutParams(labelParams);
        container.addView(listLabel);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.setMargins(margin * 4, margin, margin * 4, margin * 2);
        this.wordList = new ListSpinnerView(context);
        this.wordList.setLayoutParams(spinnerParams);
        // Fills the spinner with the user's word lists; saveWord later reads the choice through
        // getSelectedDBListItem.
        this.wordList.populateUserLists();
        this.wordList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Restyles the spinner's displayed selection to dark 22sp text when it is a
                // TextView; other view types are left unchanged.
                if (view instanceof TextView) {
                    TextView selectedView = (TextView) view;
                    selectedView.setTextColor(Color.argb(255, 10, 10, 10));
                    selectedView.setTextSize(22.0F);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
        container.addView(this.wordList);
        GradientDrawable rowBackground = new GradientDrawable();
        rowBackground.setColor(Color.argb(255, 255, 255, 255));
        rowBackground.setCornerRadius(margin);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(margin * 4, margin * 2, margin * 4, margin * 2);
        LinearLayout leftRow = new LinearLayout(context);
        leftRow.setOrientation(LinearLayout.HORIZONTAL);
        leftRow.setLayoutParams(rowParams);
        leftRow.setBackground(rowBackground);
        container.addView(leftRow);
        // Flag icons are square and scale with the app font size: a font size of 16 gives a 26dp
        // side.
        int flagSize = DensityUtils.dpToPx(context, AppSettings.getFontSize() + 10.0F);
        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flagParams.width = flagSize;
        flagParams.height = flagSize;
        flagParams.setMargins(margin * 2, margin * 2, margin * 2, margin * 2);
        this.leftImage = new ImageView(context);
        this.leftImage.setLayoutParams(flagParams);
        leftRow.addView(this.leftImage);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        this.leftText = new TextView(context);
        this.leftText.setTextSize(AppSettings.getFontSize() + 6.0F);
        this.leftText.setTextColor(Color.argb(255, 10, 10, 10));
        this.leftText.setLayoutParams(textParams);
        leftRow.addView(this.leftText);
        // The translation row mirrors the word row and reuses the same row params, rounded white
        // background, flag params and text params.
        LinearLayout rightRow = new LinearLayout(context);
        rightRow.setOrientation(LinearLayout.HORIZONTAL);
        rightRow.setLayoutParams(rowParams);
        rightRow.setBackground(rowBackground);
        container.addView(rightRow);
        this.rightImage = new ImageView(context);
        this.rightImage.setLayoutParams(flagParams);
        rightRow.addView(this.rightImage);
        this.rightText = new TextView(context);
        this.rightText.setTextSize(AppSettings.getFontSize() + 6.0F);
        this.rightText.setTextColor(Color.argb(255, 10, 10, 10));
        this.rightText.setLayoutParams(textParams);
        rightRow.addView(this.rightText);
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        saveParams.setMargins(0, margin * 2, 0, margin * 3);
        saveParams.gravity = Gravity.CENTER_HORIZONTAL;
        TextIconButton saveBtn = new TextIconButton(context);
        saveBtn.setSymbol(IconSymbol.Plus);
        saveBtn.setText(Strings.get(context, "save"));
        saveBtn.setLayoutParams(saveParams);
        saveBtn.setFontColor(AppSettings.getThemeColor());
        saveBtn.setBackColor(Color.argb(255, 255, 255, 255));
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWord();
            }
        });
        container.addView(saveBtn);
    }

    /**
     * Checks stars first, then the selected list, then word length. Only the last stage touches
     * the database, and stars are spent only after a new item is actually added.
     */
    private void saveWord() {
        // saving a word costs 20 stars; offer a rewarded ad when there are not enough
        if (20 > RewardCounter.getStars()) {
            // With a parent view, the dialog closes and a rewarded ad offers 20 stars; the reward
            // is added to the counter, but nothing is saved on this path.
            if (this.parentView != null) {
                this.dismiss();
                RewardedAdDialog rewardedAdDialog = new RewardedAdDialog(this.activity, 20, new DialogFactory.RewardListener() {
                    @Override
                    public void onReward(int rewardValue) {
                        RewardCounter.addStars(rewardValue);
                        String msg = Strings.get(AddWordView.this.context, "congratu") + Strings.get(AddWordView.this.context, "rewardedMessa");
                        SlideBanner.showInternal(AddWordView.this.parentView, msg, IconSymbol.Like, 3500, 1);
                    }
                });
                rewardedAdDialog.show(this.parentView);
            } else {
                // The ad dialog is shown on parentView, so without one this path only shows a
                // warning naming the 20-star cost and then closes.
                String mes = Strings.get(this.context, "inadequateStarsTitle") + "\n" + Strings.get(this.context, "neededStars") + " 20";
                SlideBanner.showWithDuration(this.getRootLayout(), mes, IconSymbol.Exclamation, 2000);
                this.dismiss();
            }
        } else {
            WordListStore.WordList selectedList = this.wordList.getSelectedDBListItem();
            // With no list chosen, the dialog stays open and no stars are spent.
            if (selectedList == null) {
                SlideBanner.showWithDuration(this.getRootLayout(), "Selected list is null!", IconSymbol.Exclamation, 2000);
                return;
            }

            // currentItem must already be set. Both words are trimmed of StringUtils.TRIM_CHARS
            // before the length check and before storage.
            String word1 = this.currentItem.getEntry().getWord();
            word1 = StringUtils.trim(word1, StringUtils.TRIM_CHARS);
            String word2 = this.currentItem.getEntry().getTranslation();
            word2 = StringUtils.trim(word2, StringUtils.TRIM_CHARS);
            // Both trimmed words must be at most 16 characters: a 16-character word passes, while
            // a 17-character one shows the too-long message and keeps the dialog open without
            // saving.
            if (word1.length() <= 16 && word2.length() <= 16) {
                // Index 0 of the database's language pair decides the order in which the pair is
                // stored.
                String dbFirstLang = TrainingDatabase.getInstance(this.context).getLanguagePair(this.context)[0];
                Language w1Lang = this.currentItem.getEntry().getLanguage();
                Language w2Lang = this.currentItem.getEntry().getTargetLanguage();
                TrainingItem newTraining = new TrainingItem();
                // If the entry's source language is the database's first language, the pair is
                // kept as is; otherwise it is swapped. For example, with a pair of en/tr and an
                // entry looked up from tr to en, langCode1 is stored as en and the translation
                // becomes word1.
                if (dbFirstLang.equals(w1Lang.getCode())) {
                    newTraining.setLangCode1(w1Lang.getCode());
                    newTraining.setLangCode2(w2Lang.getCode());
                    newTraining.setWord1(word1);
                    newTraining.setWord2(word2);
                } else {
                    newTraining.setLangCode1(w2Lang.getCode());
                    newTraining.setLangCode2(w1Lang.getCode());
                    newTraining.setWord1(word2);
                    newTraining.setWord2(word1);
                }

                // The selected list's id is stored through setCorrectCount, and the duplicate
                // check passes that value, so the check runs on language, first word and list id
                // together.
                newTraining.setCorrectCount(selectedList.getId());
                if (!TrainingDatabase.getInstance(this.context).hasItem(newTraining.getLangCode1(), newTraining.getWord1(), newTraining.getCorrectCount())) {
                    TrainingDatabase.getInstance(this.context).addItem(newTraining);
                    // Stars are charged only after the item is added; a duplicate costs nothing.
                    RewardCounter.spend(20);
                    this.saved = true;
                    String mes = Strings.get(this.context, "saved") + " : " + newTraining.getWord1() + " - " + newTraining.getWord2();
                    SlideBanner.showWithSymbol(this.getRootLayout(), mes, IconSymbol.Save);
                    Analytics.getInstance().logEvent(this.context, "WL_added");
                } else {
                    SlideBanner.showWithDuration(this.getRootLayout(), Strings.get(this.context, "thisWordExists"), IconSymbol.Exclamation, 2000);
                }

                // Closes after both a new save and a duplicate; the banner is posted on the root
                // layout before the dialog closes.
                this.dismiss();
            } else {
                SlideBanner.showWithDuration(this.getRootLayout(), Strings.get(this.context, "wordsLengthLong"), IconSymbol.Exclamation, 2000);
            }
        }

    }

    /**
     * Stores the entry for saveWord and fills the two rows: the source word and its flag on top,
     * the translation and the target flag below.
     */
    public void setItem(LookupResult item) {
        this.currentItem = item;
        this.leftText.setText(item.getEntry().getWord());
        this.leftImage.setImageResource(item.getEntry().getLanguage().getFlagResId());
        this.rightText.setText(item.getEntry().getTranslation());
        this.rightImage.setImageResource(item.getEntry().getTargetLanguage().getFlagResId());
    }

    /**
     * Fills the card before showing it against the given view.
     */
    public void showItem(View view, LookupResult item) {
        this.setItem(item);
        this.show(view);
    }
}
