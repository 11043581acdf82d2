/*
 * A TextView made into a round icon button. It uses the icon font, centres its glyph and draws on
 * a GradientDrawable whose corner radius becomes half the shorter side. Every colour setter and
 * every drawable-state change, such as a press or enabling, calls applyColors. applyColors picks
 * the disabled, pressed or normal foreground and the pressed or normal background.
 */
package icons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.DensityUtils;

/**
 * Round symbol-only button: one IconSymbol glyph drawn with the icon font on a rounded background,
 * with its own colours while pressed and while disabled.
 */
public class IconButton extends TextView {

    /**
     * Shared by all buttons, so the font file is read from the assets only once per process.
     */
    private static Typeface symbolTypeface;

    private final GradientDrawable background = new GradientDrawable();
    private int foreColor = AppSettings.getFontColor();
    private int backColor = Color.TRANSPARENT;
    /**
     * A null pressed colour means the normal colour stays while pressed.
     */
    private Integer pressedForeColor;
    private Integer pressedBackColor;
    /**
     * When this is null, a disabled button uses its normal foreground at alpha 100 of 255.
     */
    private Integer disabledForeColor;

    /** The icon font, loaded once from the assets. */
    public static Typeface getSymbolTypeface(Context context) {
        if (symbolTypeface == null)
            symbolTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/fontawesome.ttf");
        return symbolTypeface;
    }

    public IconButton(Context context) {
        super(context);
        setTypeface(getSymbolTypeface(context));
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setClickable(true);
        // The same drawable is later recoloured by applyColors and rounded by onSizeChanged, so it
        // must be the one attached.
        super.setBackground(background);
        setSize(DensityUtils.dpToPx(context, 40));
    }

    public void setSymbol(IconSymbol symbol) {
        setText(symbol.code);
    }

    /** Diameter in pixels; the glyph takes half of it. */
    public void setSize(int size) {
        setMinimumWidth(size);
        setMinimumHeight(size);
        // The text size is in pixels: a 40 dp button gets a 40 dp minimum square and a glyph half
        // that height.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.5f);
    }

    public void setForeground(int color) {
        foreColor = color;
        applyColors();
    }

    public void setBackground(int color) {
        backColor = color;
        applyColors();
    }

    public void setPressedForeground(int color) {
        pressedForeColor = color;
        applyColors();
    }

    public void setPressedBackground(int color) {
        pressedBackColor = color;
        applyColors();
    }

    public void setDisabledForeground(int color) {
        disabledForeColor = color;
        applyColors();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Rerunning after the state change makes press and enable changes show at once.
        applyColors();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side turns a square into a circle and a wider button into a pill.
        background.setCornerRadius(Math.min(w, h) / 2f);
    }

    private void applyColors() {
        if (background == null)
            return; // called by the super constructor
        boolean pressed = isPressed();
        int fore = foreColor;
        // Disabled takes priority over pressed. For example, opaque white with no disabled colour
        // becomes white at alpha 100.
        if (!isEnabled())
            fore = disabledForeColor != null ? disabledForeColor : Color.argb(100, Color.red(foreColor), Color.green(foreColor), Color.blue(foreColor));
        else if (pressed && pressedForeColor != null)
            fore = pressedForeColor;
        setTextColor(fore);
        // The background ignores the enabled state; only pressed with a pressed colour set changes
        // it.
        background.setColor(pressed && pressedBackColor != null ? pressedBackColor : backColor);
    }
}
