// Stand-in for the Ads SDK's event logger: its reporter writes to android.util.Log.
package app.ads;

import android.util.Log;

public class AdEventLogger {

    private static final Reporter LOG_REPORTER = new Reporter() {
        @Override
        public void reportFailure(int statusCode, long elapsedMillis, String detail) {
            Log.w("AdEventLogger", "failure " + statusCode + " after " + elapsedMillis + " ms: " + detail);
        }

        @Override
        public void reportSuccess(int event, long elapsedMillis) {
            Log.d("AdEventLogger", "event " + event + " after " + elapsedMillis + " ms");
        }
    };

    static Reporter getReporter(AdEventLogger owner) {
        return LOG_REPORTER;
    }

    public interface Reporter {
        void reportFailure(int statusCode, long elapsedMillis, String detail);

        void reportSuccess(int event, long elapsedMillis);
    }
}
