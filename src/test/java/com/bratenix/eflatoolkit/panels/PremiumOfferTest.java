/*
 * A Robolectric test of the premium offer dialog on a device without billing. The dialog is shown
 * in a host frame, its TextIconButton is clicked, and the main looper is idled. The test then
 * expects a visible explanation message and premium still switched off. shows and find are
 * depth-first searches over the view tree.
 */
package com.bratenix.eflatoolkit.panels;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controls.TextIconButton;
import app.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PremiumOfferTest {

    /**
     * True only for a TextView that is shown and whose text matches exactly; groups are searched
     * depth-first.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Returns the first match in depth-first pre-order, including the starting view itself, or
     * null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void buyingWithoutBillingSaysSoAndPremiumStaysOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings are initialised before the offer is built and before isPremium is read.
        AppSettings.init(activity);
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        DialogFactory.DialogBuilder offer = DialogFactory.create(activity, null, false);
        offer.show(host);

        // The search starts at the root view, so views attached above the host frame are covered
        // too.
        View root = host.getRootView();
        TextIconButton buy = find(root, TextIconButton.class);
        buy.performClick();
        // Idling runs the posted purchase-failure work so its message is on screen before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(root, "Purchases are not available on this device right now. Premium could not be bought."));
        assertFalse(AppSettings.isPremium());
        offer.dismiss();
    }
}
