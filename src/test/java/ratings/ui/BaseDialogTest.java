/*
 * Checks that a ConfirmDialog reports exactly one result each time it is shown: OK from its
 * positive button, then CANCEL when BaseDialog.closeTop() closes it. Each test gets a new activity
 * with an empty FrameLayout as the host.
 */
package ratings.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    private Activity activity;
    private View host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.init(activity.getApplicationContext());
        host = new FrameLayout(activity);
        activity.setContentView(host);
    }

    @Test
    public void confirmDialogReportsOneResultPerShowing() {
        List<ConfirmDialog.DialogResult> results = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setListener((d, r) -> results.add(r));

        dialog.show(host);
        // The positive button is found by position, as the second child of the content layout's
        // third child, so a layout change moves it.
        View positive = ((ViewGroup) dialog.getContentLayout().getChildAt(2)).getChildAt(1);
        positive.performClick();
        // dismiss() after OK must add no result, because the list must hold exactly two.
        dialog.dismiss();

        dialog.show(host);
        BaseDialog.closeTop();

        assertEquals(Arrays.asList(ConfirmDialog.DialogResult.OK, ConfirmDialog.DialogResult.CANCEL), results);
    }
}
