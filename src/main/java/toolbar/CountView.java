/*
 * Text view that keeps the current count and writes it next to a total, as in "3/10". It shows
 * nothing until the first setCount.
 */
package toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Question counter of a test, written as "count/total". */
public class CountView extends TextView {

    private int count;

    public CountView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.argb(255, 250, 250, 250));
        setTextSize(20);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count, int total) {
        this.count = count;
        // Only count is stored; the total is just written into the text.
        setText(count + "/" + total);
    }
}
