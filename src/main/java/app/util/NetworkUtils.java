/*
 * Reports whether the active network uses cellular, Wi-Fi or Ethernet. On Android 10 and later it
 * uses the capabilities API; before that it falls back to the older NetworkInfo call.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities networkCapabilities = connectivityManager
                        .getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // A network with none of these three transports counts as unavailable. The check
                // does not test whether the internet is actually reachable.
                return networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
            } else {
                // Any exception from the older call is swallowed, and the method then returns
                // false.
                try {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    return info != null && info.isConnected();
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }
}
