/*
 * Adapter for a search box's drop-down, showing a list already built by WordSearcher. setQuery
 * stores the trimmed text and redraws the rows so the bold prefix follows it. The filter passes
 * the whole list through unchanged, so filtering never hides items. convertResultToString puts the
 * chosen entry's word into the box. Rows reuse SuggestionItemView, which keeps its Entry so a
 * click handler can read it back.
 */
package app.database;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;
import app.util.DensityUtils;

/**
 * Drop-down rows of a search box: one entry per row, the typed prefix in bold. The list is built by
 * WordSearcher, so the filter hands back every item unchanged.
 */
public class LookupAdapter extends ArrayAdapter<Entry>
{
    private final List<Entry> items;
    private String query = "";

    public LookupAdapter(Context context, int layoutRes, ArrayList<Entry> items)
    {
        super(context, layoutRes, items);
        // The same list object is handed to ArrayAdapter and kept here, so getView and the filter
        // read what the adapter holds.
        this.items = items;
    }

    public void setQuery(CharSequence query)
    {
        // A null query counts as empty, which turns off bolding for every row.
        this.query = query == null ? "" : query.toString().trim();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is rebound rather than recreated. Any other view type is replaced by a
        // new row.
        SuggestionItemView view = convertView instanceof SuggestionItemView
                ? (SuggestionItemView) convertView : new SuggestionItemView(getContext());
        view.bind(items.get(position), query);
        return view;
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults results = new FilterResults();
                // The list is returned as it is, whatever the constraint, so publishResults only
                // has to redraw.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue)
            {
                // Gives the word alone, without the language code shown in the row.
                return resultValue instanceof Entry ? ((Entry) resultValue).getWord() : super.convertResultToString(resultValue);
            }
        };
    }

    /** One suggestion row; keeps its entry for the item click. */
    public static class SuggestionItemView extends TextView
    {
        private Entry entry;

        public SuggestionItemView(Context context)
        {
            super(context);
            int padding = DensityUtils.dpToPx(context, 10);
            setPadding(padding, padding, padding, padding);
            setTextSize(AppSettings.getFontSize());
            setTextColor(AppSettings.getFontColor());
        }

        void bind(Entry entry, String query)
        {
            this.entry = entry;
            String word = entry.getWord();
            SpannableString text = new SpannableString(word + "  (" + entry.getLanguage().getCode() + ")");
            // The match uses normalized forms, but the bold length uses the raw lengths, capped at
            // the word length. Query "eco" and word "École" normalize to a match, so the first
            // three characters "Éco" of "École  (fr)" are bold.
            int matched = Normalizer.normalize(word).startsWith(Normalizer.normalize(query)) ? Math.min(query.length(), word.length()) : 0;
            if (matched > 0)
                text.setSpan(new StyleSpan(Typeface.BOLD), 0, matched, 0);
            setText(text);
        }

        public Entry getEntry()
        {
            return entry;
        }
    }
}
