// Stand-in for the Ads SDK's utilities: with no network use, a ping is only logged.
package app.ads.util;

import android.content.Context;
import android.util.Log;

public final class AdUtil {

    public static void pingUrl(Context context, String userAgent, String url) {
        Log.d("AdUtil", "ping not sent: " + url);
    }
}
