/*
 * Feeds training items into a list as recycled card rows and filters them by word prefix in either
 * language. The adapter's backing list is the same list object passed in. A shallow copy taken at
 * construction stays as the full set that resetting and broader searches go back to. Filtering
 * runs on the calling thread: applyFilter either restores that copy or has the inner filter match,
 * then clears and refills the backing list. Each row shows both words and can speak them. It also
 * toggles the memorized flag or deletes the item through the training database, and hides itself
 * when the display mode or deletion state rules it out.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import icons.IconButton;
import icons.IconSymbol;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.Strings;
import app.util.ViewAnimations;

import com.bratenix.dictionarylibrary.controls.RoundedCardLayout;

import services.Analytics;
import speech.Speech;

import ratings.ui.SlideBanner;

import java.util.ArrayList;
import java.util.Locale;

/****************************************************************
 The adapter for the word rows of the training list
 *****************************************************************/
class WordListAdapter extends ArrayAdapter<TrainingItem>
{
    private final Context context;
    /**
     * Backing list shared with ArrayAdapter, so clear() and addAll() here change it, and getView
     * reads the current filtered contents from it.
     */
    private final ArrayList<TrainingItem> words;
    /**
     * Snapshot of the items as first passed in; the element objects are shared with words, so
     * flags such as memorized or deleted set on a row show up here too.
     */
    private final ArrayList<TrainingItem> originalWords;
    /**
     * Last match list built by the filter; publishResults copies from this field rather than from
     * the results object.
     */
    private ArrayList<TrainingItem> filteredWords;
    private final WordFilter wordFilter = new WordFilter();
    /**
     * Keyword of the previous filter run, used to decide whether a new keyword may narrow the
     * current results instead of rescanning originalWords.
     */
    private String lastQuery;
    /**
     * Locales for lowercasing word1 and word2 respectively, taken from the first item's language
     * codes so case folding follows each language's rules.
     */
    private final Locale queryLocale;
    private final Locale translationLocale;
    private final WordClickListener clickListener;
    /**
     * Display mode passed to every bind call; WordRowView uses 0 and 1 to hide memorized or
     * non-memorized items.
     */
    private final int mode;

    WordListAdapter(Context context, ArrayList<TrainingItem> words, int mode, WordClickListener clickListener)
    {
        super(context, android.R.layout.list_content, words);
        this.words = words;
        // Shallow copy made before any filtering, so later clear() calls on the shared list do not
        // empty it.
        this.originalWords = (ArrayList<TrainingItem>)this.words.clone();

        this.context = context;
        this.mode = mode;
        this.clickListener = clickListener;
        // An empty list has no item to read language codes from, so both locales fall back to
        // English; they only affect case folding during filtering.
        if (originalWords.size() > 0)
        {
            queryLocale = new Locale(originalWords.get(0).getLangCode1());
            translationLocale = new Locale(originalWords.get(0).getLangCode2());
        }
        else
        {
            queryLocale = new Locale("en");
            translationLocale = new Locale("en");
        }
    }

    @Override
    public Filter getFilter()
    {
        return wordFilter;
    }

    /**
     * Reuses a recycled row when the list provides one; every row this adapter hands out is a
     * WordRowView, which keeps the cast valid, and bind resets visibility, offset and button state
     * so nothing from the previous item carries over.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        WordRowView row;

        if (convertView == null)
        {
            row = new WordRowView(context, clickListener);
        }
        else
        {
            row = (WordRowView) convertView;
        }

        row.bind(words.get(position), mode);

        return row;
    }

    /**
     * Null or empty input restores the full list; anything else filters on the calling thread, so
     * the list is updated before this returns. Example: "" after "ca" refills all items from
     * originalWords.
     */
    public void applyFilter(CharSequence constraint)
    {
        if (constraint == null || constraint.length() == 0)
        {
            resetFilter();
        }
        else
        {
            wordFilter.filterNow(constraint);
        }
    }

    /**
     * clear() and addAll() act on the shared list, and with ArrayAdapter's default
     * notify-on-change setting each call refreshes the attached list view; lastQuery is left as it
     * is.
     */
    public void resetFilter()
    {
        this.clear();
        this.addAll(this.originalWords);
    }


    /**
     * Driven directly by filterNow instead of Filter.filter, so matching never moves to a
     * background thread.
     */
    private class WordFilter extends Filter
    {
        void filterNow(CharSequence constraint)
        {
            // Runs the two Filter hooks in sequence on the current thread.
            FilterResults filterResults = performFiltering(constraint);
            publishResults(constraint, filterResults);
        }

        /**
         * Case-insensitive prefix match against either word of an item. When the keyword extends
         * the previous one, every possible match is already among the current results, so only
         * words is scanned. Example: after "ca" the list holds cat and car; "cat" checks only
         * those two, while "co" falls back to originalWords.
         */
        private ArrayList<TrainingItem> filterWords(String keyword)
        {
            ArrayList<TrainingItem> matches = new ArrayList<>();
            // Lowercased once per locale because the same letters can fold differently; word1 is
            // compared with the query-locale form and word2 with the translation-locale form.
            String keywordForComparison1 = keyword.toLowerCase(queryLocale);
            String keywordForComparison2 = keyword.toLowerCase(translationLocale);

            // Narrow the current results when the query extends the previous one
            if (lastQuery != null && !lastQuery.isEmpty() && keyword.startsWith(lastQuery))
            {
                // words holds the results of the previous run here, as publishResults refilled it.
                for (TrainingItem word : words)
                {
                    if (word.getWord1().toLowerCase(queryLocale).startsWith(keywordForComparison1) ||
                        word.getWord2().toLowerCase(translationLocale).startsWith(keywordForComparison2))
                        matches.add(word);
                }
            }
            else
            {
                // Full rescan for a first query, or for one that does not extend the last one,
                // such as a shorter query.
                for (TrainingItem word : originalWords)
                {
                    if (word.getWord1().toLowerCase(queryLocale).startsWith(keywordForComparison1) ||
                        word.getWord2().toLowerCase(translationLocale).startsWith(keywordForComparison2))
                        matches.add(word);
                }
            }
            // Saved after matching so the next call can compare against it.
            lastQuery = keyword;
            // matches is a fresh list, so publishResults can clear the shared list without losing
            // the results.
            return matches;
        }

        @Override
        protected android.widget.Filter.FilterResults performFiltering(CharSequence constraint)
        {
            // A null constraint yields null results, which publishResults treats as no matches.
            if (constraint == null) return null;
            ArrayList<TrainingItem> matches = filterWords(constraint.toString());
            // Stored in the field because publishResults reads the matches from it.
            filteredWords = matches;

            android.widget.Filter.FilterResults filterResults = new android.widget.Filter.FilterResults();
            filterResults.values = filteredWords;
            filterResults.count = filteredWords.size();
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, android.widget.Filter.FilterResults results)
        {
            // The list is cleared first, so zero matches or null results leave the view empty.
            clear();
            if (results != null && results.count > 0)
            {
                addAll(filteredWords);
            }
        }
    }

    /**
     * Card row with two lines: the favorite toggle, primary word and speak button on top, and the
     * delete button, secondary word and explain button below; click handlers act on the item
     * passed to the latest bind.
     */
    static class WordRowView extends RoundedCardLayout
    {
        private final TextView primaryText;
        private final TextView secondaryText;
        private final IconButton favoriteButton;
        private final IconButton removeButton;
        /**
         * Item bound last; the click handlers act on it and do nothing while it is null.
         */
        private TrainingItem currentWord;


        WordRowView(Context context, WordClickListener clickListener)
        {
            super(context, LinearLayout.VERTICAL);

            var primaryContent = new LinearLayout(context);
            primaryContent.setOrientation(LinearLayout.HORIZONTAL);

            // Weight 1 lets the text take the width left beside the buttons; the same params
            // object is reused for secondaryText.
            var primaryLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            primaryLayout.weight = 1;
            primaryLayout.gravity = Gravity.CENTER_VERTICAL;
            primaryLayout.setMargins(horizontalMargin,0,0,0);

            primaryText = new TextView(context);
            primaryText.setTextSize(AppSettings.getFontSize() + 2);
            primaryText.setTextColor(AppSettings.getFontColor());
            primaryText.setLayoutParams(primaryLayout);
            // Tag 1 routes clicks to the first language in clickHandler; the speak button carries
            // the same tag, so tapping it speaks the primary word.
            primaryText.setTag(1);
            // clickHandler is a field initializer, which Java runs before this constructor body,
            // so a non-null listener is set here.
            primaryText.setOnClickListener(clickHandler);

            var speakButton = new IconButton(context);
            speakButton.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            speakButton.setPressedForeground(AppSettings.getFontColor());
            speakButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            speakButton.setPressedBackground(Color.argb(0,0,0,0));
            speakButton.setSize(horizontalMargin * 9);
            speakButton.setSymbol(IconSymbol.VolumeUp);
            speakButton.setTag(1);
            // Enabled only when speech exists for the first language, which WordListView stores in
            // its static field in its constructor.
            speakButton.setEnabled(Speech.isSupported(WordListView.firstLanguage));
            speakButton.setOnClickListener(clickHandler);


            var secondaryContent = new LinearLayout(context);
            secondaryContent.setOrientation(LinearLayout.HORIZONTAL);

            secondaryText = new TextView(context);
            secondaryText.setTextSize(AppSettings.getFontSize() + 2);
            secondaryText.setTextColor(ColorUtils.lighten(AppSettings.getFontColor(), -.10f));
            secondaryText.setLayoutParams(primaryLayout);
            // Tag 2 selects the second language in clickHandler.
            secondaryText.setTag(2);
            secondaryText.setOnClickListener(clickHandler);

            var explainButton = new IconButton(context);
            explainButton.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            explainButton.setPressedForeground(AppSettings.getFontColor());
            explainButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            explainButton.setPressedBackground(Color.argb(0,0,0,0));
            explainButton.setSize(horizontalMargin * 9);
            explainButton.setSymbol(IconSymbol.Info);
            // Passes the bound item to the listener supplied by the adapter, which WordListView
            // uses to show the dictionary entry.
            explainButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (currentWord != null)
                    {
                        clickListener.onSelect(currentWord);
                    }
                }
            });

            favoriteButton = new IconButton(context);
            favoriteButton.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            favoriteButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            favoriteButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            favoriteButton.setPressedBackground(Color.argb(0,0,0,0));
            favoriteButton.setSize(horizontalMargin * 9);
            favoriteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Disabled until the next bind, which blocks repeated taps while the row
                    // slides out.
                    favoriteButton.setEnabled(false);

                    if (currentWord != null)
                    {
                        // Flips the flag; setMemorized takes 1 for memorized and 0 for not.
                        currentWord.setMemorized(!currentWord.isMemorized() ? 1 : 0);
                        favoriteButton.setSymbol(currentWord.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
                        favoriteButton.setForeground(currentWord.isMemorized() ? Color.argb(180, 240, 10, 5) : ColorUtils.withAlpha(180, AppSettings.getFontColor()));

                        // Persists the new flag before the row animates away.
                        TrainingDatabase.getInstance(context).updateItem(currentWord);

                        if (getParent() instanceof WordListView)
                        {
                            int selectedIndex = ((WordListView)getParent()).getSelectedPosition();
                            // A position other than -1 means setWords has loaded a mode. For modes
                            // 0 and 1 the toggled item no longer fits the mode and bind will hide
                            // it, so the row slides right by twice its width.
                            if (selectedIndex != -1)
                            {
                                ViewAnimations.animateTranslationX(WordRowView.this, getTranslationX(),
                                        getMeasuredWidth() * 2, 500, 500);
                            }
                        }
                    }
                }
            });

            removeButton = new IconButton(context);
            removeButton.setForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            removeButton.setSymbol(IconSymbol.TrashBold);
            removeButton.setBackground(ColorUtils.withAlpha(7, AppSettings.getFontColor()));
            removeButton.setPressedForeground(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            removeButton.setPressedBackground(Color.argb(0,0,0,0));
            removeButton.setSize(horizontalMargin * 9);
            removeButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Disabled until the next bind, including when deletion fails.
                    removeButton.setEnabled(false);

                    if (currentWord != null)
                    {

                        // When deleteItem returns false the item is left unchanged and the
                        // tooFewWords banner shows for 3000 ms instead.
                        if(TrainingDatabase.getInstance(context).deleteItem(currentWord))
                        {
                            // The item stays in the adapter list, so marking it deleted makes
                            // bind() hide it from now on.
                            currentWord.markDeleted();
                            // Slides left by twice the width, the opposite direction to the
                            // favorite toggle.
                            ViewAnimations.animateTranslationX(WordRowView.this, getTranslationX(),
                                    getMeasuredWidth() * -2, 500, 500);

                            Analytics.getInstance().logEvent(context, "WL_removed");
                        }
                        else
                            SlideBanner.showWithDuration(WordRowView.this, Strings.get(context, "tooFewWords"), IconSymbol.Exclamation, 3000);
                    }
                }
            });

            // Order left to right: heart, primary word, speaker; the second line mirrors it with
            // trash, secondary word, info.
            primaryContent.addView(favoriteButton);
            primaryContent.addView(primaryText);
            primaryContent.addView(speakButton);

            secondaryContent.addView(removeButton);
            secondaryContent.addView(secondaryText);
            secondaryContent.addView(explainButton);

            content.addView(primaryContent);
            content.addView(secondaryContent);
        }

        /**
         * Speaks the tapped word in the language chosen by the view's tag. Tags are compared as
         * strings, so the Integer tags 1 and 2 match. If that language lacks speech support, a
         * banner shows and nothing is spoken; for example tag 2 with secondLanguage unsupported
         * reaches the banner branch.
         */
        private final View.OnClickListener clickHandler = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentWord != null && v.getTag() != null)
                {
                    String language;
                    String word;

                    if ("1".equals(v.getTag().toString()) && Speech.isSupported(WordListView.firstLanguage))
                    {
                        language = WordListView.firstLanguage;
                        // Reads what bind put in primaryText: word1 when its language code equals
                        // firstLanguage, word2 otherwise.
                        word = primaryText.getText().toString();
                    }
                    else if ("2".equals(v.getTag().toString()) && Speech.isSupported(WordListView.secondLanguage))
                    {
                        language = WordListView.secondLanguage;
                        word = secondaryText.getText().toString();
                    }
                    else
                    {
                        SlideBanner.show(WordRowView.this,"This language is not supported.");
                        return;
                    }

                    Speech.speak(word, language);
                }
            }
        };

        /**
         * Prepares a possibly recycled row for an item; rows hidden by the mode or deletion return
         * early and keep their old texts, since they are not shown.
         */
        void bind(TrainingItem word, int mode)
        {
            currentWord = word;

            // && binds tighter than ||. Deleted items are always hidden. Mode 0 hides memorized
            // items, mode 1 hides items that are not memorized, and any other mode hides only
            // deleted ones.
            if (currentWord.isDeleted() || mode == 0 && currentWord.isMemorized() ||
                    mode == 1 && !currentWord.isMemorized())
            {
                setVisibility(View.GONE);
                return;
            }
            // Undoes the slide-out offset left by a favorite or delete animation on a previously
            // bound item.
            if (getTranslationX() != 0)
            {
                setTranslationX(0);
            }

            if (getVisibility() != View.VISIBLE)
            {
                setVisibility(View.VISIBLE);
            }

            // Puts the first-language word on top whichever order the item stores its pair in;
            // when firstLanguage differs from langCode1, word2 goes on top.
            if (WordListView.firstLanguage.equals(word.getLangCode1()))
            {
                primaryText.setText(currentWord.getWord1());
                secondaryText.setText(currentWord.getWord2());
            }
            else
            {
                primaryText.setText(currentWord.getWord2());
                secondaryText.setText(currentWord.getWord1());
            }

            // Re-enables buttons that a favorite or delete tap disabled.
            favoriteButton.setEnabled(true);
            removeButton.setEnabled(true);

            favoriteButton.setSymbol(currentWord.isMemorized() ? IconSymbol.Heart : IconSymbol.HeartEmpty);
            favoriteButton.setForeground(currentWord.isMemorized()
                    ? Color.argb(180, 240, 10, 5) : ColorUtils.withAlpha(180, AppSettings.getFontColor()));
        }
    }

    /**
     * Callback for the explain button, given the item of the tapped row.
     */
    public interface WordClickListener
    {
        void onSelect(TrainingItem item);
    }
}
