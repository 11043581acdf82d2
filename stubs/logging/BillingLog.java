// Stand-in for Play Billing's internal logging helper: writes to android.util.Log.
package logging;

import android.util.Log;

public final class BillingLog {

    private BillingLog() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
