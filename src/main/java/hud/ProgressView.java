package hud;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Header counter written as "count/total". */
public class ProgressView extends TextView {

    public ProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.argb(255, 250, 250, 250));
        setTextSize(20);
    }

    public void update(int count, int total) {
        setText(count + "/" + total);
    }
}
