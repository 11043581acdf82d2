/*
 * Circular button whose colours live in fields and are pushed to the oval drawable and the symbol
 * text by applyColors. applyColors runs after every colour, enabled or drawable-state change.
 * onMeasure forces the stored diameter, 56 dp by default, on both sides.
 */
package widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.ColorUtils;
import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;

/**
 * Circular floating button showing one symbol. The oval background gives the outline that its
 * elevation shadow follows.
 */
public class ElevatedFloatingButton extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();
    private final TextView symbolView;
    private int size;
    private int backColor = Color.WHITE;
    private int fontColor = Color.BLACK;

    public ElevatedFloatingButton(Context context) {
        super(context);
        setClickable(true);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);

        symbolView = new TextView(context);
        symbolView.setTypeface(IconButton.getSymbolTypeface(context));
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setIncludeFontPadding(false);
        // The symbol fills the whole circle and is centred by gravity. Turning off font padding
        // lets the glyph sit in the true middle.
        addView(symbolView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setSize(DensityUtils.dpToPx(context, 56));
        applyColors();
    }

    public void setSymbol(IconSymbol symbol) {
        symbolView.setText(symbol.code);
    }

    /** Diameter in pixels. */
    public void setSize(int size) {
        this.size = size;
        // The glyph is 42% of the diameter: 112 px gives 47.04 px. requestLayout is needed because
        // onMeasure reads size.
        symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.42f);
        requestLayout();
    }

    public void setBackColor(int color) {
        backColor = color;
        applyColors();
    }

    public void setFontColor(int color) {
        fontColor = color;
        applyColors();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        applyColors();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always a circle of the set diameter, whatever the layout params ask for.
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing and releasing change the drawable state, so the background colour follows the
        // finger.
        applyColors();
    }

    private void applyColors() {
        if (symbolView == null)
            return; // called by the super constructor
        // When pressed, the background is ColorUtils.darken of the back colour, with the back
        // colour's own alpha put back.
        int back = isPressed() ? ColorUtils.withAlpha(Color.alpha(backColor), ColorUtils.darken(backColor, -0.15f)) : backColor;
        background.setColor(back);
        // When disabled, the symbol is drawn at alpha 100 of 255; the background is unchanged.
        symbolView.setTextColor(isEnabled() ? fontColor : ColorUtils.withAlpha(100, fontColor));
    }
}
