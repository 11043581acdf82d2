/*
 * Custom view that stores a clamped percentage and three paints. Setters only change state and
 * invalidate. onDraw paints the full rounded background, then a rounded fill from the left, then
 * the centred label.
 */
package widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Horizontal bar filled to a percentage, with the percentage written in its middle ("40%").
 */
public class ProgressBarView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int percent;

    public ProgressBarView(Context context) {
        super(context);
        backPaint.setColor(Color.GRAY);
        frontPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    public void setFrontColor(int color) {
        frontPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Clamped to 0..100. */
    public void setPercent(int percent) {
        // For example, 130 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corners are rounded by a quarter of the height.
        float w = getWidth(), h = getHeight(), r = h / 4f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, backPaint);
        // A width of 300 at 40% fills 120; at 0% the rect has no width.
        rect.set(0, 0, w * percent / 100f, h);
        canvas.drawRoundRect(rect, r, r, frontPaint);
        textPaint.setTextSize(h * 0.6f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centred on h/2. The text is 60% of the height.
        canvas.drawText(percent + "%", w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
