/*
 * A custom view that strokes one anti-aliased line between the endpoints of a Coordinates value,
 * using the app's font colour and a 2 dp width by default. Each setter changes the shared Paint or
 * the coordinates and then calls invalidate, so onDraw runs again with the new state.
 */
package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.util.AppSettings;
import app.util.DensityUtils;

/** Draws one straight line between the given coordinates. */
public class SeparatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Coordinates coordinates;

    public SeparatorView(Context context) {
        super(context);
        paint.setColor(AppSettings.getFontColor());
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 2));
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Without invalidate, the new paint would show only after some unrelated redraw.
        invalidate();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setCoordinate(Coordinates coordinates) {
        this.coordinates = coordinates;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setCoordinate gives a non-null value, or after it is given null.
        if (coordinates != null)
            canvas.drawLine(coordinates.x1, coordinates.y1, coordinates.x2, coordinates.y2, paint);
    }
}
