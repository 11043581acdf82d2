/*
 * Draws a horizontal bar for a value from 0 to 100. It stacks a bordered back layer, a
 * left-aligned gradient fill whose width follows the value, and a centred number. Every change
 * goes through setPercent, which clamps the value, redraws the bar and tells the empty listener
 * when the value lands on 0.
 */
package app.quiz2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shapes.ColorBar;

class PercentBar extends RelativeLayout {

    public interface OnEmptyListener {
        void onEmpty();
    }

    private final TextView label;
    private final ColorBar fillView;
    private int percent = 100;

    private OnEmptyListener emptyListener;

    public PercentBar(Context context) {
        super(context);

        int borderWidth = app.util.DensityUtils.dpToPx(context, 1);
        int cornerRadius = app.util.DensityUtils.dpToPx(context, 5);

        // Draw the back layer

        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backLayoutParams.height = app.util.DensityUtils.dpToPx(context, 37);

        ColorBar backView = new ColorBar(context);
        backView.setBorder(borderWidth, app.util.AppSettings.getFontColor());
        backView.setLayoutParams(backLayoutParams);
        backView.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

        // Draw the front layer

        RelativeLayout.LayoutParams fillViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fillViewParams.height = app.util.DensityUtils.dpToPx(context, 37);
        fillViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        fillView = new ColorBar(context);
        fillView.setGradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The fill always runs from the 0-percent colour to the colour of the current value.
        fillView.setColors(new int[]{colorFor(0), colorFor(percent)});
        fillView.setBorder(borderWidth, Color.argb(0, 0, 0, 0));
        fillView.setLayoutParams(fillViewParams);
        fillView.setCornerRadii(cornerRadius, 0, 0, cornerRadius);

        // Draw the label

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        labelParams.addRule(RelativeLayout.CENTER_VERTICAL);

        label = new TextView(context);
        label.setTextSize(23);
        label.setText(String.valueOf(percent));
        label.setTextColor(app.util.AppSettings.getFontColor());
        label.setLayoutParams(labelParams);

        // Add the views
        addView(backView);
        addView(fillView);
        addView(label);
    }

    /**
     * Fades from red to green as the value rises. Red is 30 + (100 - value) * 2 and green is 30 +
     * value * 2, so 0 gives (230, 30, 5), 50 gives (130, 130, 5) and 100 gives (30, 230, 5).
     */
    private int colorFor(int value) {
        int min = 30;

        return Color.argb(255, min + (100 - value) * 2, min + value * 2, 5);

    }

    private void refresh() {
        if (percent > 100)
            percent = 100;
        else if (percent < 0)
            percent = 0;

        fillView.setColors(new int[]{colorFor(0), colorFor(percent)});
        // Uses the last measured width, which is 0 before the first layout; onSizeChanged sets the
        // real width later. For example, 300 px at 40 percent gives 120 px.
        fillView.getLayoutParams().width = (int) (getMeasuredWidth() * (percent / 100.0f));
        label.setText(String.valueOf(percent));

        // Fires on each refresh that ends at 0, so repeated calls on an empty bar fire again, and
        // callers must guard against that themselves.
        if (percent == 0 && emptyListener != null)
            emptyListener.onEmpty();
    }

    public void addPercent(int value) {
        // Out-of-range sums are clamped in refresh; for example, 97 + 8 shows 100 and 5 - 8 shows
        // 0.
        setPercent(percent + value);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        refresh();
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Here the new width w is used and 4 px taken off: w = 400 at 50 gives 196 px; it is never
        // below 0, which would read as a match-parent or wrap-content code.
        fillView.getLayoutParams().width = Math.max(0, (int) (w * percent / 100.0f) - 4);
    }
}
