/*
 * Shows dictionary entries as card rows, with the word on the left and its translation on the
 * right, and filters them by prefix. The list passed in is ArrayAdapter's own backing list, so
 * clear and addAll from filtering rewrite it. allWords keeps a shallow copy of the starting
 * contents for resets and fresh searches. WordItemView builds each row once, and bind fills or
 * hides it for each entry; its optional button reports the entry to ItemClickListener and slides
 * the row away. applyFilter runs the filter on the calling thread.
 */
package app.dictionary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import icons.IconButton;
import icons.IconSymbol;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewAnimations;

import com.bratenix.dictionarylibrary.controls.RoundedCardLayout;

import java.util.ArrayList;
import java.util.Locale;

public class WordListAdapter extends ArrayAdapter<DictionaryEntry> {

    private final Context context;
    /**
     * Same list object that ArrayAdapter renders from. clear and addAll in this class change it,
     * and getView reads it by position.
     */
    private final ArrayList<DictionaryEntry> originalWords;
    /**
     * Shallow copy taken at construction. The entry objects are shared, so setHidden on one shows
     * in both lists.
     */
    private final ArrayList<DictionaryEntry> allWords;

    /**
     * Result of the last performFiltering, read back by publishResults.
     */
    private ArrayList<DictionaryEntry> filteredWords;

    private final Locale fromLocale;
    private final Locale toLocale;
    private final ItemClickListener listener;
    /**
     * In deletable mode the row button shows the Save symbol, and rows with texts over 16
     * characters are hidden.
     */
    private final boolean deletable;
    private final int listMode;
    private final WordFilter wordFilter = new WordFilter();
    /**
     * Previous query, compared with the next one to decide whether the search can narrow the
     * visible list.
     */
    private String lastQuery;

    /**
     * words must be non-null, since it is cloned right away.
     */
    WordListAdapter(Context context,
            ArrayList<DictionaryEntry> words,
            Locale fromLocale,
            Locale toLocale,
            ItemClickListener listener,
            boolean deletable,
            int listMode)
    {
        // simple_list_item_1 is only ArrayAdapter's default; getView never inflates it and builds
        // WordItemView rows instead.
        super(context, android.R.layout.simple_list_item_1, words);

        this.originalWords = words;
        this.allWords = (ArrayList<DictionaryEntry>)words.clone();
        this.context      = context;
        this.fromLocale   = fromLocale;
        this.toLocale     = toLocale;
        this.listener     = listener;
        this.deletable    = deletable;
        this.listMode     = listMode;
    }

    @Override
    public Filter getFilter() {
        return wordFilter;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        WordItemView word;

        if (itemView == null) {
            // Uses this.listMode, the list's setting, not the row index parameter. Recycled views
            // keep the setting they were built with.
            word = new WordItemView(context, listener, deletable, this.listMode);
        }
        else {
            // The cast holds because every row this adapter hands out is a WordItemView.
            word = (WordItemView) itemView;
        }

        // Binding resets the row's visibility and slide offset, so a view reused after a slide-out
        // appears again.
        word.bind(originalWords.get(position));
        return word;
    }

    public interface ItemClickListener {
        void onWordClick(DictionaryEntry word);
    }

    private static class WordItemView extends RoundedCardLayout {

        private final TextView primaryText;
        private final TextView secondaryText;
        private final boolean deletable;

        private DictionaryEntry   word;

        WordItemView(Context context, ItemClickListener listener, boolean deletable, int listMode) {
            super(context, LinearLayout.HORIZONTAL);

            this.deletable = deletable;
            // A weight sum of 2, with each text view weighted 1, splits the row into two equal
            // halves.
            content.setWeightSum(2f);

            // A 5 dp unit; margins, the 45 dp button size and the 10 dp elevation are multiples of
            // it.
            int size = DensityUtils.dpToPx(context, 5);

            // The button appears only for listMode -1 or in deletable mode, where it shows the
            // Save symbol.
            if(listMode == -1 || deletable) {

                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                IconButton btnClose = new IconButton(context);
                btnClose.setSymbol(deletable ? IconSymbol.Save : IconSymbol.CancelSmall);
                // Alpha 120 of 255 dims the font color to roughly half opacity.
                btnClose.setForeground(ColorUtils.withAlpha(120, AppSettings.getFontColor()));
                btnClose.setPressedBackground(Color.TRANSPARENT);
                btnClose.setPressedForeground(Color.TRANSPARENT);
                btnClose.setSize(size * 9);
                btnClose.setLayoutParams(buttonLayoutParams);
                btnClose.setElevation(size * 2);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // word is null until bind runs. The click is reported before the slide
                        // animation starts.
                        if(word != null)
                            listener.onWordClick(word);

                        // Slide the item out to the left
                        ViewAnimations.animateTranslationX(WordItemView.this,
                                WordItemView.this.getTranslationX(), 
                                WordItemView.this.getMeasuredWidth() * -2, 500, 300);
                    }
                });

                addView(btnClose);
            }

            LinearLayout.LayoutParams primaryLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            primaryLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The card's cornerRadius is added to the top and bottom margins. The word gets 15 dp
            // on the left and 5 dp on the right, and the translation mirrors that.
            primaryLayoutParams.setMargins(size * 3, size + cornerRadius, size, size + cornerRadius);
            primaryLayoutParams.weight = 1f;

            primaryText = new TextView(context);
            primaryText.setTextSize(AppSettings.getFontSize() + 1);
            primaryText.setTextColor(AppSettings.getFontColor());
            primaryText.setLayoutParams(primaryLayoutParams);

            content.addView(primaryText);

            LinearLayout.LayoutParams secondaryLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            secondaryLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            secondaryLayoutParams.setMargins(size, size + cornerRadius, size * 3, size + cornerRadius);
            secondaryLayoutParams.weight = 1f;

            secondaryText = new TextView(context);
            secondaryText.setTextSize(AppSettings.getFontSize());
            secondaryText.setTextColor(ColorUtils.darken(AppSettings.getFontColor(), -0.10f));
            secondaryText.setLayoutParams(secondaryLayoutParams);

            content.addView(secondaryText);
        }

        public void bind(DictionaryEntry data) {

            this.word = data;

            // Hidden entries, and in deletable mode entries with long texts, are not shown
            if(data.isHidden() || (deletable && (data.getWord().length() > 16 || data.getTranslation().length() > 16))) {
                // GONE removes the row from layout, so it takes no height. Example in deletable
                // mode: a 17-character word hides the row even with a short translation.
                // getTranslation must be non-null here.
                setVisibility(View.GONE);
                return;
            }

            // Clears the offset left on this recycled view by an earlier slide-out animation.
            if(getTranslationX() != 0)
                setTranslationX(0);

            if(getVisibility() != View.VISIBLE)
                setVisibility(View.VISIBLE);

            primaryText.setText(data.getWord());
            secondaryText.setText(data.getTranslation());
        }
    }

    private class WordFilter extends Filter {

        // Narrows the current list when the query extends the previous one, otherwise searches all words
        private ArrayList<DictionaryEntry> filterLtoR(String text) {

            ArrayList<DictionaryEntry> list = new ArrayList<>();

            // The query is lowercased once per locale, so the word and the translation are each
            // compared under their own case rules.
            String fromText = text.toLowerCase(fromLocale);
            String toText   = text.toLowerCase(toLocale);

            // All words are searched when there is no previous query or the new text does not
            // extend it. Example: after "ca", "cat" narrows the visible list, but "co" searches
            // everything again. The check uses the raw text, so a case change counts as a new
            // query.
            if(lastQuery == null || lastQuery.isEmpty() || !text.startsWith(lastQuery)) {

                for (DictionaryEntry word : allWords) {

                    // An entry passes when either its word or its translation starts with the
                    // query; both must be non-null.
                    if (!word.getWord().toLowerCase(fromLocale).startsWith(fromText) &&
                            !word.getTranslation().toLowerCase(toLocale).startsWith(toText))
                        continue;

                    list.add(word);
                }
            }
            else {

                // The shown entries already match the previous, shorter prefix, so every entry
                // that matches the longer one is among them.
                for (DictionaryEntry word : originalWords) {

                    if (!word.getWord().toLowerCase(fromLocale).startsWith(fromText) &&
                            !word.getTranslation().toLowerCase(toLocale).startsWith(toText))
                        continue;

                    list.add(word);
                }
            }

            // Stored even when nothing matched, so the next extension of this text narrows an
            // empty list.
            lastQuery = text;

            return list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // constraint must be non-null; its text is what filterLtoR matches on.
            filteredWords = filterLtoR(constraint.toString());

            FilterResults results = new FilterResults();

            results.values = filteredWords;
            results.count = filteredWords.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // clear and addAll act on originalWords. Each one notifies the list view while
            // ArrayAdapter's notify-on-change setting is on, which is its default.
            clear();

            // With no matches the shown list stays empty.
            if(results.count > 0) {
                addAll(filteredWords);
            }
        }
    }

    /**
     * Runs both filter phases directly on the caller's thread instead of through Filter.filter.
     * Null or empty text shows all words and leaves lastQuery unchanged.
     */
    public void applyFilter(CharSequence text) {

        if(text == null || text.length() == 0) {
            showAllWords();
            return;
        }

        wordFilter.publishResults(text, wordFilter.performFiltering(text));
    }

    /**
     * Refills the shown list from the snapshot taken at construction.
     */
    public void showAllWords() {
        clear();
        addAll(allWords);
    }
}
