/*
 * Draws a ring progress view from three paints: a filled disc, a full shadow ring and an arc. Each
 * setter changes one paint or angle and invalidates, so onDraw repaints with the new values.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Circular progress: an arc of sweepAngle degrees from startAngle (0 = three o'clock, clockwise)
 * over a full shadow ring, around a filled disc.
 */
public class ProgressRing extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float startAngle;
    private float sweepAngle;

    public ProgressRing(Context context) {
        super(context);
        // Disc and shadow start transparent and the shadow width at zero, so until their setters
        // run only the arc shows.
        fillPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
        invalidate();
    }

    public void setSweepAngle(float angle) {
        sweepAngle = angle;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    public void setShadowWidth(float width) {
        shadowPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the wider stroke so no stroke is clipped at the view edge; a
        // 200 by 200 view with a 20 px stroke gives an oval from 10 to 190.
        float half = Math.max(strokePaint.getStrokeWidth(), shadowPaint.getStrokeWidth()) / 2f;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, fillPaint);
        // A stroke width of 0 would draw a one-pixel hairline, so the shadow is skipped until it
        // has a width.
        if (shadowPaint.getStrokeWidth() > 0)
            canvas.drawOval(oval, shadowPaint);
        // Drawn last, so the arc lies on top of the disc and the shadow.
        canvas.drawArc(oval, startAngle, sweepAngle, false, strokePaint);
    }
}
