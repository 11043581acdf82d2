// Stand-in for the Ads SDK's runtime settings: with no ad service, every flag has its default value.
package adclient;

import com.google.android.gms.internal.ads.AdsFlag;

public final class AdsRuntime {

    private static final Settings SETTINGS = new Settings();

    private AdsRuntime() {
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static final class Settings {
        private Settings() {
        }

        public Object getFlag(AdsFlag flag) {
            return flag.defaultValue;
        }
    }
}
