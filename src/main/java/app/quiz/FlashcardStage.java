package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.database.DictionaryDatabase;
import app.database.KeyPair;

import speech.TextResolver;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewAnimations;

import widgets.ElevatedFloatingButton;
import icons.IconSymbol;

import com.bratenix.dictionarylibrary.controls.ListenControlView;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.eflatoolkit.panels.BasePanel;

/// <summary>
/// Exercise stage in which the user is shown a word card with its meanings
/// and may toggle a heart button to mark it as memorized.
/// <para>
/// The play-audio button speaks the word, and the heart button toggles the
/// "memorized" flag on the item.  Cards advance to the next item only when
/// the user taps the forward arrow.
/// </para>
/// Layout: the upper {@code questionContainer} holds the card; the middle
/// {@code answerRow} holds the heart, audio, and next-arrow buttons.
/// </summary>
public class FlashcardStage extends BaseStageView
{
    /// <summary>
    /// Heart toggle button.  Tag holds the current {@link TrainingItem} so the
    /// click handler can retrieve and update it without a second DB lookup.
    /// </summary>

    private final ElevatedFloatingButton heartButton;

    /**
     * Cached question view for the flashcard.
     */
    private final FlashcardCard questionView;

    /**
     * Builds the flashcard stage UI.
     *
     * @param activity  the host activity forwarded to the base constructor
     * @param dataArray the vocabulary item IDs for this stage
     */
    public FlashcardStage(Activity activity, String[] dataArray)
    {
        // Pass the word list to the base class which stores it in the items array
        super(activity, dataArray);

        // Mode 0 is what onFinished reports for this stage.
        mode = 0;

        // Card view – centered in the upper question container, with a doubled bottom margin.
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The doubled bottom margin keeps the card farther from the answer row than from the other
        // edges.
        cardParams.setMargins(margin, margin, margin, margin * 2);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        questionView = new FlashcardCard();
        questionView.setLayoutParams(cardParams);
        questionContainer.addView(questionView);

        // Heart (memorized) button – initially shows an empty heart outline
        LinearLayout.LayoutParams heartParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        heartParams.gravity = Gravity.CENTER_VERTICAL;
        heartParams.setMargins(margin, margin, margin * 2, margin);
        heartButton = new ElevatedFloatingButton(context);
        heartButton.setSymbol(IconSymbol.HeartEmpty);
        heartButton.setSize(DensityUtils.dpToPx(context, 65.0F));
        heartButton.setLayoutParams(heartParams);

         heartButton.setFontColor(AppSettings.getFontColor());
         heartButton.setBackColor(ColorUtils.darken(AppSettings.getBackColor(), 0.05f));
         heartButton.setElevation(smallMargin);
        heartButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps before the first card is bound do nothing.
                if (questionView.currentItem != null)
                {
                    TrainingItem item = null;
                    // The tag is filled by updateHeart; when it holds no item, the item is looked
                    // up again by langCode1 and word1.
                    if (heartButton.getTag() != null && heartButton.getTag() instanceof TrainingItem)
                    {
                        item = (TrainingItem) heartButton.getTag();
                    }
                    else
                    {
                        item = TrainingDatabase.getInstance(context).findItem(questionView.currentItem.getLangCode1(), questionView.currentItem.getWord1());
                    }

                    // An item absent from the training database leaves both the heart and the
                    // database unchanged.
                    if (item != null)
                    {
                        // Toggle the memorized flag and update both the UI and the database
                        item.setMemorized(!item.isMemorized() ? 1 : 0);
                        heartButton.setSymbol(item.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
                        // The icon already follows the toggled flag; the same item object is then
                        // written back.
                        TrainingDatabase.getInstance(context).updateItem(item);
                    }
                }
            }
        });
        answerRow.addView(heartButton);

        // Speak button – speaks the first-language word via text-to-speech
        LinearLayout.LayoutParams speakParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        speakParams.gravity = Gravity.CENTER_VERTICAL;
        ListenControlView speakControl = new ListenControlView(context);
        speakControl.setLayoutParams(speakParams);
        speakControl.setOnListenRequested(new ListenControlView.ListenRequestListener()
        {
            @Override
            public void onListenRequested(boolean slow)
            {
                // Speaks the first meaning at normal or slow rate; ignored before any card is
                // bound.
                if (questionView.currentItem != null)
                    playAudio(questionView.currentItem.getFirstMeaning(), slow);
            }
        });
        answerRow.addView(speakControl);

        // Next arrow button – advances to the next flashcard
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextParams.gravity = Gravity.CENTER_VERTICAL;
        nextParams.setMargins(margin, margin, margin * 2, margin);
        ElevatedFloatingButton nextButton = new ElevatedFloatingButton(context);
        nextButton.setSymbol(IconSymbol.ArrowRight);
        nextButton.setSize(DensityUtils.dpToPx(context, 65.0F));
        nextButton.setLayoutParams(nextParams);
        nextButton.setFontColor(AppSettings.getFontColor());
        nextButton.setBackColor(ColorUtils.darken(AppSettings.getBackColor(), 0.05f));
        nextButton.setElevation(smallMargin);
        nextButton.setOnClickListener((View v) -> onNextClicked(v));
        answerRow.addView(nextButton);
    }

    // ---- Event handlers ---------------------------------------------------------

    private void onNextClicked(View v) {
        showNext();
    }

    /**
     * Receives the item captured when the speech was scheduled, so it says that word even if
     * another card has been bound since.
     */
    private void speakDelayed(WordPair next) {
        playAudio(next.getFirstMeaning(), false);
    }

    /**
     * Loads and displays the next flashcard.
     *
     * <p>Increments {@link #index}; if the list is exhausted calls
     * {@link #notifyFinished()}.  If the next item has no valid row calls
     * {@link #showNext()} recursively.</p>
     */
    private void showNext()
    {
        // Advance to the next item in the list
        index = index + 1;
        // Once past the end of items the stage finishes instead of binding.
        if (index >= items.length)
        {
            notifyFinished();
            return;
        }

        // IDs with no training line, or lines that do not parse, are skipped by recursing; each
        // consecutive skip adds one nested call.
        String wordInfo = DictionaryDatabase.findTrainingLine(context, items[index]);
        if (wordInfo == null) {
            showNext();
            return;
        }

        WordPair next = pairParser.parseLine(wordInfo, sourceLang);
        if (next == null) {
            showNext();
            return;
        }

        questionView.bind(next);
        // One-based number against the full items length, so skipped IDs show as gaps: with 10
        // items and the second missing, progress goes 1, then 3.
        notifyProgress(index + 1, items.length);
    }

    /**
     * Refreshes the heart button state to reflect whether the given question item
     * is marked as memorized in the training database, and speaks the word after
     * a short delay (500 ms).
     *
     * @param next the question item currently shown, or {@code null} if no item
     */
    private void updateHeart(WordPair next)
    {
        TrainingItem item = null;

        // With no item the heart shows empty, the tag is cleared and nothing is spoken. Otherwise
        // the word is spoken 500 ms after this call on the main thread.
        if (next != null)
        {
            // Speak the word after a brief delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> speakDelayed(next), 500);

            // Look up persistence state so the heart icon reflects the stored memorized flag
            item = TrainingDatabase.getInstance(context).findItem(next.getLangCode1(), next.getWord1());
        }

        // Use a filled heart if the item is marked memorized, otherwise an empty heart
        heartButton.setSymbol(item != null && item.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
        // The tag caches the looked-up item, or null, for the heart click handler.
        heartButton.setTag(item);
    }

    /** Starts the stage by loading the first flashcard. */
    @Override
    public void start()
    {
        // Loads item 0, because index starts at -1.
        showNext();
    }

    // ---- Inner view: FlashcardCard ----------------------------------------------

    /**
     * Card surface that animates out and back in when a new entry is bound.
     */
    private class FlashcardCard extends LinearLayout
    {
        /// <summary>Phonetic for the word. Only created when the source language needs it.</summary>
        private TextView phoneticLabel = null;
        /// <summary>Meaning in the source language.</summary>
        private final TextView primaryMeaning;

        /// <summary>Meaning in the target language.  Tapping the meanings cycles through the tags.</summary>
        private final TextView secondaryMeaning;

        /// <summary>The first-language word displayed as a large headword.</summary>
        private final TextView headword;

        /// <summary>The second-language word shown near the bottom of the card.</summary>
        private final TextView exampleLabel;

        /// <summary>Index of the current entry within {@link WordPair#getTags()}.</summary>
        private int tagIndex = -1;
        /** The question item currently displayed on this card. */
        private WordPair currentItem;

        /**
         * Constructs the card view with all text fields and click listeners.
         */
        public FlashcardCard()
        {
            // Uses the enclosing stage's application context; margins also come from the stage.
            super(context);

            // Three standard margins, e.g. 15 dp.
            int spacing = margin * 3;

            // Headword – the first-language word, displayed prominently at the top
            LinearLayout.LayoutParams headwordParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            headwordParams.gravity = Gravity.CENTER_HORIZONTAL;
            headwordParams.setMargins(0, spacing, 0, 0);
            headword = new TextView(context);
            headword.setTextColor(AppSettings.getThemeColor());
            // Text sizes are offsets from the user's font size: headword +6, example +4, phonetic
            // −1, meanings −2 and −3.
            headword.setTextSize(AppSettings.getFontSize() + 6.0f);
            headword.setLayoutParams(headwordParams);

            // Section margins use 3× standard margin

            LinearLayout.LayoutParams meaningParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            meaningParams.gravity = Gravity.CENTER_HORIZONTAL;
            // This one params object is shared by both meaning views, so changing it affects both.
            meaningParams.setMargins(spacing, margin, spacing, margin);

            // Primary meaning – source-language text
            primaryMeaning = new TextView(context);
            primaryMeaning.setTextColor(AppSettings.getFontColor());
            primaryMeaning.setTextSize(AppSettings.getFontSize() - 2.0f);
            primaryMeaning.setLayoutParams(meaningParams);

            // Secondary meaning – target-language text; shown in a lighter shade
            secondaryMeaning = new TextView(context);
            // Alpha 220 of 255 makes the second meaning slightly fainter than the first.
            secondaryMeaning.setTextColor(ColorUtils.withAlpha(220, AppSettings.getFontColor()));
            secondaryMeaning.setTextSize(AppSettings.getFontSize() - 3.0f);
            secondaryMeaning.setLayoutParams(meaningParams);

            RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
             LinearLayout switchHost = new LinearLayout(context);
            switchHost.setOrientation(LinearLayout.VERTICAL);
            switchHost.setLayoutParams(switchParams);
            // The whole host is clickable, so a tap on either meaning advances to the next tag.
            switchHost.setClickable(true);
            switchHost.addView(primaryMeaning);
            switchHost.addView(secondaryMeaning);
            switchHost.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showNextExample();
                }
            });

            // Wrap meanings center container
            LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 gives the meaning block all leftover height, which keeps the example label
            // at the card's bottom.
            wrapParams.weight = 1F;
            RelativeLayout center = new RelativeLayout(context);
            center.setLayoutParams(wrapParams);
            center.addView(switchHost);

            // Example label – fixed near the bottom of the card
            LinearLayout.LayoutParams exampleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            exampleParams.gravity = Gravity.CENTER_HORIZONTAL;
            exampleParams.setMargins(0, 0, 0, spacing);
            exampleLabel = new TextView(context);
            exampleLabel.setTextColor(ColorUtils.withAlpha(225, AppSettings.getThemeColor()));
            exampleLabel.setTextSize(AppSettings.getFontSize() + 4.0f);

            exampleLabel.setLayoutParams(exampleParams);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(margin);
            drawable.setColor(ColorUtils.darken(AppSettings.getBackColor(), 0.05f));
            setOrientation(LinearLayout.VERTICAL);
            setBackground(drawable);
            setMinimumWidth(DensityUtils.dpToPx(context, 300.0F));
            // Minimum card size is 300 × 240 dp, even when the texts are short.
            setMinimumHeight(DensityUtils.dpToPx(context, 240.0F));

            setElevation(margin);
            setClipToPadding(false);

            this.addView(headword);

            // Decided once per card from the stage's source language; without it phoneticLabel
            // stays null.
            if (TextResolver.isSupported(sourceLang)) {
                LinearLayout.LayoutParams phoneticParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                phoneticParams.gravity = Gravity.CENTER_HORIZONTAL;

                phoneticLabel = new TextView(context);
                phoneticLabel.setTextColor(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
                phoneticLabel.setTextSize(AppSettings.getFontSize() - 1.0f);

                phoneticLabel.setLayoutParams(phoneticParams);
                this.addView(phoneticLabel);
            }

            // Add order is the vertical order: headword, optional phonetic, meanings, example.
            this.addView(center);
            this.addView(exampleLabel);
        }

        private void showNextExample()
        {
            // With no current item or no tags, both meanings are cleared.
            if (currentItem == null || currentItem.getTags() == null ||  currentItem.getTags().length == 0)
            {
                primaryMeaning.setText("");
                secondaryMeaning.setText("");
                return;
            }

            tagIndex = tagIndex + 1;
            // Past the last tag it wraps to the first; the recursion ends at once because the tag
            // array is known to be non-empty. With three tags, taps show 0, 1, 2, 0.
            if (tagIndex >= currentItem.getTags().length)
            {
                tagIndex = -1;
                showNextExample();
                return;
            }
            KeyPair meaning1 = DictionaryDatabase.getWordInfo(context, sourceLang, currentItem.getTags()[tagIndex]);
            KeyPair meaning2 = DictionaryDatabase.getWordInfo(context, targetLang, currentItem.getTags()[tagIndex]);

            // A tag missing in either language leaves that line empty.
            primaryMeaning.setText(meaning1 != null ? meaning1.getSecond() : "");
            secondaryMeaning.setText(meaning2 != null ? meaning2.getSecond() : "");
        }

        private void animatePulse ()
        {
            // Texts change only while the card is slid out, so the new entry appears as the card
            // slides back in.
            AnimatorSet animator = ViewAnimations.createSlideOutAnimator(this, LinearLayout.VERTICAL);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                 }

                @Override
                public void onAnimationEnd(Animator animator) {
                    refreshTexts();
                    ViewAnimations.createSlideInAnimator(FlashcardCard.this, LinearLayout.VERTICAL).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled slide-out still refreshes the texts and slides the card back in
                    // with the new entry: the framework calls onAnimationEnd after this.
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            animator.start();

        }

        private void refreshTexts ()
        {
            // Cleared first, so a previous word's phonetic does not remain when the new lookup
            // returns null.
            if (this.phoneticLabel != null)
                this.phoneticLabel.setText("");

            if (currentItem == null) {
                headword.setText("");
                exampleLabel.setText("");
            } else {

                // German words get their article prefixed
                if (("de".equals(currentItem.getFirstLang()) || "de".equals(currentItem.getSecondLang())))
                {
                    // Only the side whose language is "de" gets its article looked up and
                    // prefixed, with no separator added; a null article adds nothing.
                    if (! "de".equals(currentItem.getFirstLang())) {
                        String article = DictionaryDatabase.getArticle(context, currentItem.getSecondMeaning());
                        headword.setText(currentItem.getFirstMeaning());
                        exampleLabel.setText((article != null ? article : "") + currentItem.getSecondMeaning());
                    }
                    else {
                        String article = DictionaryDatabase.getArticle(context, currentItem.getFirstMeaning());
                        headword.setText((article != null ? article : "") + currentItem.getFirstMeaning());
                        exampleLabel.setText(currentItem.getSecondMeaning());
                    }
                }
                else {
                    headword.setText(currentItem.getFirstMeaning());
                    exampleLabel.setText(currentItem.getSecondMeaning());
                }

                if (this.phoneticLabel != null) {
                    // Uses the first language as read from settings now, not the sourceLang
                    // captured at construction.
                    String phonetic = TextResolver.resolve(context, currentItem.getFirstMeaning(), BasePanel.getAdSettings().getFirstLanguage());
                    if (phonetic != null)
                        this.phoneticLabel.setText(phonetic);
                }
            }

            // Runs after the slide-out, so the heart state and the delayed speech belong to the
            // newly bound item.
            updateHeart(currentItem);
            // tagIndex was reset in bind, so this shows the first tag.
            showNextExample();
        }
        /**
         * Populate card fields with the provided question item.
         */
        public void bind(WordPair next )
        {
            currentItem = next;
            // Reset so the first showNextExample after the animation lands on tag 0.
            tagIndex = -1;
            // currentItem already points to the new item while the old texts are still visible.
            animatePulse();

            // refreshTexts() runs when the slide-out animation ends or is cancelled.
        }

    }
}
