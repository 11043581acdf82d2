// Stand-in for the Ads SDK's ad launcher: with no ad service, nothing is launched.
package overlay;

import android.app.Activity;

public final class AdLauncher {

    private AdLauncher() {
    }

    /** Whether the ad was launched: never. */
    public static boolean launch(Activity activity, AdOverlayInfo info, Object listener, Object target) {
        return false;
    }
}
