/*
 * Shows one grid letter whose background follows two flags, enabled and checked. The grid calls
 * setChecked and setEnabled; each repaints through refresh, and setChecked also notifies the
 * single listener.
 */
package cells;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;

/**
 * One letter cell of the word-search grid. It is checked while it is part of a selection and
 * disabled once its word is found; the grid handles the touches, so the cell only shows the state
 * and reports changes.
 */
public class GridCell extends TextView {

    public interface OnCheckedChangedListener {
        void onCheckedChanged(GridCell cell, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangedListener listener;

    public GridCell(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(AppSettings.getFontColor());
        // Paints the initial look, which is transparent because the cell starts enabled and
        // unchecked.
        refresh();
    }

    public void setFontSize(float size) {
        setTextSize(size);
    }

    public boolean isChecked() {
        return checked;
    }

    /** The listener hears only real changes. */
    public void setChecked(boolean checked) {
        // Setting the same value returns here, so no repaint or callback happens.
        if (this.checked == checked)
            return;
        this.checked = checked;
        // Repainted before the listener runs, so the listener sees the new background.
        refresh();
        if (listener != null)
            listener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refresh();
    }

    private void refresh() {
        // Disabled wins over checked: a found cell shows the theme color at alpha 90 whether or
        // not it is still checked.
        if (!isEnabled())
            setBackgroundColor(ColorUtils.withAlpha(90, AppSettings.getThemeColor()));
        else if (checked)
            setBackgroundColor(AppSettings.getThemeColor());
        else
            setBackgroundColor(Color.TRANSPARENT);
    }
}
