/*
 * A horizontal layout that acts as a button, made of a symbol view and a text view on a rounded
 * GradientDrawable. Every setter stores its value and then calls applyColors. setEnabled and
 * drawableStateChanged also call it, so colours follow the enabled and pressed states. The child
 * order is fixed when the button is built and can't be changed afterwards.
 */
package app.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;

/**
 * Button of a symbol and a text side by side on a rounded background. Its children are the symbol
 * view and the text view (text first when symbolAfterText), so callers may insert a view between
 * them at index 1.
 */
public class TextIconButton extends LinearLayout {

    private final TextView symbolView;
    private final TextView textView;
    /**
     * A single drawable instance is kept and only recoloured, so the 6 dp corner radius set in the
     * constructor is kept through every state change.
     */
    private final GradientDrawable background = new GradientDrawable();
    private int backColor = AppSettings.getThemeColor();
    private int fontColor = Color.WHITE;
    private Integer disabledForeColor;

    public TextIconButton(Context context) {
        this(context, false);
    }

    public TextIconButton(Context context, boolean symbolAfterText) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int pad = DensityUtils.dpToPx(context, 8);
        // 8 dp vertical and 16 dp horizontal padding, and each child adds 4 dp on both sides.
        setPadding(pad * 2, pad, pad * 2, pad);
        background.setCornerRadius(DensityUtils.dpToPx(context, 6));
        setBackground(background);

        symbolView = new TextView(context);
        symbolView.setTypeface(IconButton.getSymbolTypeface(context));
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setPadding(pad / 2, 0, pad / 2, 0);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(pad / 2, 0, pad / 2, 0);

        if (symbolAfterText) {
            addView(textView);
            addView(symbolView);
        } else {
            addView(symbolView);
            addView(textView);
        }
        // The first colouring comes from here, because the super constructor ran before the child
        // views existed.
        applyColors();
    }

    public void setSymbol(IconSymbol symbol) {
        symbolView.setText(symbol.code);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
        symbolView.setTextSize(size);
    }

    public void setBackColor(int color) {
        backColor = color;
        applyColors();
    }

    public void setFontColor(int color) {
        fontColor = color;
        applyColors();
    }

    public void setDisabledForeground(int color) {
        disabledForeColor = color;
        applyColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyColors();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        applyColors();
    }

    private void applyColors() {
        // LinearLayout's constructor can trigger drawableStateChanged before the fields are
        // assigned, and at that point background is still null too. symbolView is assigned last of
        // the views, so testing it covers both.
        if (symbolView == null)
            return; // called by the super constructor
        int fore = fontColor;
        if (!isEnabled())
            fore = disabledForeColor != null ? disabledForeColor : ColorUtils.withAlpha(100, fontColor);
        symbolView.setTextColor(fore);
        textView.setTextColor(fore);
        // While pressed, the colour is shifted by ColorUtils.darken with -0.15 and keeps
        // backColor's own alpha.
        int back = isPressed() ? ColorUtils.withAlpha(Color.alpha(backColor), ColorUtils.darken(backColor, -0.15f)) : backColor;
        // A disabled button ignores the pressed state and uses backColor at half its alpha, using
        // integer division, so an opaque colour goes from 255 to 127.
        background.setColor(isEnabled() ? back : ColorUtils.withAlpha(Color.alpha(backColor) / 2, backColor));
    }
}
