/*
 * Horizontal row of a symbol text and a label whose whole area toggles a checked flag. setChecked
 * is the only path that changes the flag, redraws the symbol and tells the listener, so taps and
 * calls from code behave alike.
 */
package widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;

/**
 * Check box in the app's colours: a check-box symbol in the theme colour and a label. A tap
 * toggles it.
 */
public class ThemedCheckBox extends LinearLayout {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(ThemedCheckBox checkBox, boolean isChecked);
    }

    private final TextView symbolView;
    private final TextView textView;
    private boolean checked;
    private OnCheckedChangedListener listener;

    public ThemedCheckBox(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtils.dpToPx(context, 6);
        setPadding(pad, pad, pad, pad);

        symbolView = new TextView(context);
        symbolView.setTypeface(IconButton.getSymbolTypeface(context));
        symbolView.setTextColor(AppSettings.getThemeColor());
        // A right padding of twice the inner padding leaves a gap before the label.
        symbolView.setPadding(0, 0, pad * 2, 0);
        addView(symbolView);

        textView = new TextView(context);
        textView.setTextColor(AppSettings.getFontColor());
        addView(textView);

        setTextSize(AppSettings.getFontSize());
        // Shows the empty box at the start, because checked begins as false.
        refresh();

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
        // The symbol is drawn 20% larger than the label: size 16 gives 19.2.
        symbolView.setTextSize(size * 1.2f);
    }

    public boolean isChecked() {
        return checked;
    }

    /** The listener hears only real changes. */
    public void setChecked(boolean checked) {
        // An equal value returns early, which also skips the redraw.
        if (this.checked == checked)
            return;
        this.checked = checked;
        refresh();
        // The listener is called after refresh, so the symbol already shows the new state.
        if (listener != null)
            listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        // The symbol's code is the character drawn in the symbol typeface.
        symbolView.setText((checked ? IconSymbol.CheckBoxChecked : IconSymbol.CheckBoxEmpty).code);
    }
}
