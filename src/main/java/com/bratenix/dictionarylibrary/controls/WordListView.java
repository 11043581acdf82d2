/*
 * A list without dividers that shows dictionary entries as cards with a language flag and the
 * word. setItems wraps the given list in a WordAdapter. Its getView fills a WordItemView for each
 * position, reusing a recycled view when the list passes one in.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.database.Entry;
import app.util.AppSettings;
import app.util.DensityUtils;

class WordListView extends ListView {
    private final Context context;
    private ArrayList<Entry> items;

    public WordListView(Context context) {
        super(context);
        this.context = context;

        // A height of 0 removes the lines between rows; the cards' own margins provide the
        // spacing.
        setDividerHeight(0);
    }

    public void setItems(ArrayList<Entry> items) {
        this.items = items;
        // A null list removes the adapter and empties the view; every call creates a new adapter
        // rather than updating the old one.
        if (this.items != null) {
            WordAdapter adapter = new WordAdapter(context, this.items);
            setAdapter(adapter);
        } else
            setAdapter(null);
    }

    /**
     * horizontalMargin and content come from RoundedCardLayout; the flag and then the text are
     * added to content in that order.
     */
    static class WordItemView extends RoundedCardLayout {
        private Entry word;
        private final ImageView flagView;
        private final TextView wordText;

        private WordItemView(Context context) {
            super(context, LinearLayout.HORIZONTAL);

            // The flag scales with the font setting: a font size of 16 gives a 26 dp square.
            int flagSize = DensityUtils.dpToPx(context, AppSettings.getFontSize() + 10f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = flagSize;
            params.height = flagSize;
            params.setMargins(horizontalMargin * 2, horizontalMargin, horizontalMargin * 2, horizontalMargin);
            flagView = new ImageView(context);
            flagView.setLayoutParams(params);
            content.addView(flagView);

            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;

            wordText = new TextView(context);
            wordText.setTextSize(AppSettings.getFontSize() + 3f);
            wordText.setTextColor(AppSettings.getFontColor());
            wordText.setLayoutParams(params);
            content.addView(wordText);
        }

        public Entry getWord() {
            return word;
        }

        /**
         * The entry must have a language; both flag and text are replaced, so a recycled card
         * shows only the new entry.
         */
        public void setWord(Entry word) {
            this.word = word;
            flagView.setImageResource(word.getLanguage().getFlagResId());
            wordText.setText(word.getWord());
        }
    }

    private static class WordAdapter extends ArrayAdapter<Entry> {
        private final Context context;
        private final ArrayList<Entry> words;

        private WordAdapter(Context context, ArrayList<Entry> words) {
            // The built-in layout id is only there for the ArrayAdapter constructor; getView never
            // inflates it.
            super(context, android.R.layout.simple_list_item_1, words);
            this.words = words;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WordItemView wiv;
            // A recycled view is cast straight to WordItemView, which holds because this adapter
            // only ever returns WordItemView instances.
            if (convertView == null)
                wiv = new WordItemView(context);
            else wiv = (WordItemView) convertView;

            wiv.setWord(words.get(position));

            return wiv;
        }
    }
}
