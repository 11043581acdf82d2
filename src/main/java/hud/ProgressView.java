/*
 * A thin CountView subclass whose update(count, total) just forwards to setCount, so callers can
 * use either name.
 */
package hud;

import android.content.Context;

import toolbar.CountView;

/** Header counter written as "count/total": the test toolbar's CountView under the name the word-search page uses. */
public class ProgressView extends CountView {

    public ProgressView(Context context) {
        super(context);
    }

    public void update(int count, int total) {
        setCount(count, total);
    }
}
