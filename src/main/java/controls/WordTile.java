/*
 * Shows one word of the matching game as a rounded tile whose color and opacity follow its checked
 * and enabled flags. Clicks and outside calls both go through setChecked, which repaints and
 * notifies the one listener. couple and questionItemIndex only store data for the game to read
 * back.
 */
package controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

/**
 * A checkable word tile of the matching game (quiz/PairColumnView). A click toggles the checked
 * state; every change of the state is reported to the listener. The couple is the word of the other
 * column that makes a right pair with this tile.
 */
public class WordTile extends TextView {

    public interface CheckedChangedListener {
        void onCheckedChanged(WordTile sender, boolean isChecked);
    }

    /**
     * One drawable is kept and recolored in place, so refreshLook never has to set a new
     * background.
     */
    private final GradientDrawable background = new GradientDrawable();
    private CheckedChangedListener listener;
    private boolean checked = false;
    private String couple;
    private int questionItemIndex;

    public WordTile(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(AppSettings.getFontColor());
        background.setCornerRadius(DensityUtils.dpToPx(context, 5));
        setBackground(background);
        refreshLook();
        // A click flips the state through setChecked, so the listener hears user clicks too; a
        // disabled tile gets no clicks.
        setOnClickListener(v -> setChecked(!checked));
    }

    private void refreshLook() {
        // Example: checked shows the theme color at alpha 120; unchecked shows the back color
        // darkened by 0.1.
        background.setColor(checked ? ColorUtils.withAlpha(120, AppSettings.getThemeColor())
                : ColorUtils.darken(AppSettings.getBackColor(), 0.1f));
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    public void setFontSize(float size) {
        setTextSize(size);
    }

    public int getQuestionItemIndex() {
        return questionItemIndex;
    }

    public void setQuestionItemIndex(int index) {
        this.questionItemIndex = index;
    }

    public String getCouple() {
        return couple;
    }

    public void setCouple(String couple) {
        this.couple = couple;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the same value returns early, so there is no repaint and no callback.
        if (this.checked == checked) return;
        this.checked = checked;
        refreshLook();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshLook();
    }

    public void setOnCheckedChangedListener(CheckedChangedListener listener) {
        this.listener = listener;
    }
}
