/*
 * Shows translation history entries as card rows and narrows them to those whose original sentence
 * starts with the typed text, ignoring case under the entry's source language. A full copy of the
 * entries is kept, while the adapter's own list is cleared and refilled with each result. A query
 * that extends the previous one searches only the previous result instead of rescanning
 * everything. Each row's delete button removes its entry from the history database, flags it
 * deleted and slides the row away, and rows bound to flagged entries are hidden.
 */
package app.history;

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
import com.bratenix.dictionarylibrary.controls.RoundedCardLayout;

import app.translator.ui.DictionaryEntry;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewAnimations;

import java.util.ArrayList;

public class FilterableSentenceAdapter extends ArrayAdapter<DictionaryEntry> {

    /**
     * This is the same list passed to the superclass, so the clear and addAll calls in this class
     * change it, and it holds the rows currently shown.
     */
    private final ArrayList<DictionaryEntry> items;
    /**
     * A shallow copy taken at construction and never refilled. It is the source for resetItems and
     * for any search that cannot reuse the previous result. Entries deleted from the database stay
     * in it, carrying their deleted flag.
     */
    private final ArrayList<DictionaryEntry> allItems;
    private final Context context;
    /**
     * Result of the latest filtering pass. publishResults reads this field directly rather than
     * the values in FilterResults.
     */
    private ArrayList<DictionaryEntry> filteredItems;
    private final SentenceFilter filter = new SentenceFilter();
    /**
     * The last word filtered on, null before the first search. The next word is compared with it
     * to decide whether the previous result can be searched.
     */
    private String filterPrefix;

    FilterableSentenceAdapter(Context context,
                              ArrayList<DictionaryEntry> items) {

        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        this.items = items;
        allItems = (ArrayList<DictionaryEntry>) items.clone();
        this.context = context;
    }

    /**
     * Runs both filter steps synchronously on the caller's thread instead of going through
     * Filter.filter, so the list is updated before this returns. A null or empty constraint
     * restores the full list and leaves filterPrefix unchanged.
     */
    public void applyFilter(CharSequence constraint) {
        if (constraint == null || constraint.toString().isEmpty()) {
            resetItems();
        } else {
            filter.publishResults(constraint, filter.performFiltering(constraint));
        }
    }

    private class SentenceFilter extends Filter {

        private ArrayList<DictionaryEntry> filterItems(String word) {
            // Collect the entries whose sentence starts with the word
            ArrayList<DictionaryEntry> matches = new ArrayList<>();
            // Example: after "ap", the word "app" starts with that prefix and is searched within
            // the current items. The word "b", or "ap" typed after "app", does not, and rescans
            // allItems. Both branches apply the same test and differ only in the list scanned.
            if (filterPrefix == null ||
                    filterPrefix.isEmpty() ||
                    !word.startsWith(filterPrefix)) {
                for (DictionaryEntry item : allItems) {
                    // Both sides are lowercased with the source language's locale, so the match
                    // ignores case under that language's rules.
                    if (item.getOriginalText()
                            .toLowerCase(item.getFromLanguage().getLocale())
                            .startsWith(word.toLowerCase(item.getFromLanguage().getLocale()))) {
                        matches.add(item);
                    }
                }
            } else {
                // word starts with the filterPrefix so we can search within the previous result
                for (DictionaryEntry item : items) {
                    if (item.getOriginalText()
                            .toLowerCase(item.getFromLanguage().getLocale())
                            .startsWith(word.toLowerCase(item.getFromLanguage().getLocale()))) {
                        matches.add(item);
                    }
                }
            }
            // Recorded whether or not anything matched, so the next call compares against this
            // word.
            filterPrefix = word;
            return matches;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Also stored in the field, because publishResults reads the field rather than the
            // results object.
            filteredItems = filterItems(constraint.toString());

            final FilterResults results = new FilterResults();

            results.values = filteredItems;
            results.count = filteredItems.size();
            return results;
        }

        @Override
        protected void publishResults(
                CharSequence constraint,
                FilterResults results) {

            // Clearing comes first, so zero matches leave the list empty rather than still showing
            // the old rows.
            clear();
            if (results.count > 0) {
                addAll(filteredItems);
            }
        }

    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SentenceRowView sentenceRowView;

        // Reuses a recycled row when one is given; the cast relies on every convertView having
        // been created by this method.
        if (convertView == null) {
            sentenceRowView = new SentenceRowView(context);
        } else {
            sentenceRowView = (SentenceRowView) convertView;
        }

        // Reads from items, which mirrors the adapter's current list after filtering or reset.
        sentenceRowView.bind(items.get(position));

        return sentenceRowView;
    }

    /**
     * Shows every entry from the construction-time copy again, including deleted ones, which bind
     * then hides.
     */
    public void resetItems() {
        clear();
        addAll(allItems);
    }

    private static class SentenceRowView extends RoundedCardLayout {

        private DictionaryEntry entry;
        private final TextView sentenceLabel;
        private final TextView languageLabel;

        public SentenceRowView(Context context) {
            super(context, LinearLayout.VERTICAL);

            // Base spacing unit of 5 dp converted to pixels. The button size, elevation and
            // margins are multiples of it; for example, 9 units gives a 45 dp delete button.
            final int xxs = DensityUtils.dpToPx(context, 5);

            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            final IconButton deleteButton = new IconButton(context);
            deleteButton.setSymbol(IconSymbol.CancelSmall);
            deleteButton.setForeground(ColorUtils.withAlpha(120, AppSettings.getFontColor()));
            deleteButton.setPressedBackground(Color.TRANSPARENT);
            deleteButton.setPressedForeground(Color.TRANSPARENT);
            deleteButton.setSize(xxs * 9);
            deleteButton.setLayoutParams(buttonParams);

            deleteButton.setElevation(xxs * 2);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // entry is the value from the latest bind. deleteEntry sets its deleted flag,
                    // so when rows are rebound this one is hidden.
                    if (entry != null) {
                        HistoryDatabase.getInstance(context).deleteEntry(entry);
                    }

                    // Slides the row left by twice its measured width, off screen. The adapter's
                    // list is not changed, so the entry keeps its position until a later bind
                    // collapses it.
                    ViewAnimations.animateTranslationX(
                            SentenceRowView.this,
                            SentenceRowView.this.getTranslationX(),
                            SentenceRowView.this.getMeasuredWidth() * -2,
                            500,
                            300
                    );
                }
            });

            addView(deleteButton);

            LinearLayout.LayoutParams languageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            languageParams.gravity = Gravity.CENTER_HORIZONTAL;
            languageParams.setMargins(0, xxs, 0, 0);

            languageLabel = new TextView(context);
            languageLabel.setLayoutParams(languageParams);
            languageLabel.setTextSize(AppSettings.getFontSize() - 4);
            languageLabel.setTextColor(ColorUtils.withAlpha(200, AppSettings.getFontColor()));
            // Uses the symbol typeface from IconButton because bind places
            // IconSymbol.ArrowRight.code between the two language names.
            languageLabel.setTypeface(IconButton.getSymbolTypeface(context));
            this.content.addView(languageLabel);


            LinearLayout.LayoutParams sentenceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            sentenceParams.gravity = Gravity.LEFT;
            sentenceParams.setMargins(xxs * 2, xxs, xxs * 2, xxs * 2);
            sentenceLabel = new TextView(context);
            sentenceLabel.setTextColor(AppSettings.getFontColor());
            sentenceLabel.setTextSize(AppSettings.getFontSize());
            sentenceLabel.setLayoutParams(sentenceParams);
            sentenceLabel.setLines(1);
            this.content.addView(sentenceLabel);
        }

        public void bind(DictionaryEntry e) {
            entry = e;

            // A deleted entry still holds its position in the list but collapses to GONE.
            if (e.isDeleted()) {
                this.setVisibility(GONE);
            } else {
                // Recycled views may have been slid away or hidden while showing another entry, so
                // a live entry resets translation and visibility before its text is set.
                if (this.getTranslationX() != 0) {
                    this.setTranslationX(0);
                }

                if (this.getVisibility() != VISIBLE) {
                    this.setVisibility(VISIBLE);
                }

                this.languageLabel.setText(e.getFromLanguage().getName() + IconSymbol.ArrowRight.code + e.getTargetLanguage().getName());
                this.sentenceLabel.setText(e.getOriginalText());
            }
        }

    }

}
