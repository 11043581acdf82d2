/*
 * Builds a rounded horizontal bar from a search glyph and a single-line text field, and forwards
 * every edit of the field to the search listener through a TextWatcher. The same view either stays
 * where a caller puts it through getView, or open moves it into a header and close takes it out.
 * The open flag guards both methods, so each reports to the toggle listener only on a real change.
 * close clears the text first, and that clearing itself fires a search with an empty query.
 */
package search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconButton;
import icons.IconSymbol;
import ratings.ui.ToggleListener;

/**
 * A search field with a search symbol. Every change of the text is reported to the
 * SearchListener. It can sit in a layout for good (getView) or be opened into a header and
 * closed again (open/close, reported to the ToggleListener).
 */
public class SearchBar {

    public interface SearchListener {
        void onSearch(SearchBar bar, String query);
    }

    private final LinearLayout view;
    private final EditText searchField;
    private SearchListener searchListener;
    private ToggleListener toggleListener;
    private boolean open;

    public SearchBar(Context context) {
        int margin = DensityUtils.dpToPx(context, 5);
        int fontColor = Color.argb(255, 40, 40, 40);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(255, 250, 250, 250));
        // The corners are rounded with twice the five-dp margin.
        background.setCornerRadius(margin * 2);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackground(background);
        view.setPadding(margin * 2, 0, margin, 0);

        TextView symbol = new TextView(context);
        symbol.setTypeface(IconButton.getSymbolTypeface(context));
        symbol.setText(IconSymbol.Search.code);
        symbol.setTextColor(AppSettings.getThemeColor());
        symbol.setTextSize(18);
        view.addView(symbol);

        searchField = new EditText(context);
        // Width 0 with weight 1 lets the field take all the space the symbol leaves.
        searchField.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        searchField.setBackgroundColor(Color.TRANSPARENT);
        searchField.setTextColor(fontColor);
        searchField.setHintTextColor(Color.argb(130, 40, 40, 40));
        searchField.setHint(Strings.get(context, "searchHint"));
        searchField.setSingleLine(true);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, whether typed or set in code, including the clearing in
                // close; with no listener set, the change is not reported.
                if (searchListener != null) searchListener.onSearch(SearchBar.this, s.toString());
            }
        });
        view.addView(searchField);
    }

    public View getView() {
        return view;
    }

    public EditText getSearchField() {
        return searchField;
    }

    public String getQuery() {
        return searchField.getText().toString();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Adds the bar on top of the given layout (a header), empty.
     */
    public void open(ViewGroup parent) {
        // Opening twice does nothing, so the toggle listener hears true only once per opening.
        if (open) return;
        // A view can belong to only one parent, so it is first detached from wherever it sits,
        // e.g. a layout reached through getView, before it joins the header.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        parent.addView(view);
        // The flag flips before the listener runs, so isOpen already answers true inside onToggle.
        open = true;
        if (toggleListener != null) toggleListener.onToggle(true);
    }

    /**
     * Empties the field (so no filter stays behind) and takes the bar away.
     */
    public void close() {
        if (!open) return;
        // Clearing before removal makes the search listener receive an empty query, and so drop
        // its filter, before the toggle listener hears false.
        searchField.setText("");
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        open = false;
        if (toggleListener != null) toggleListener.onToggle(false);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }
}
