// Stand-in for the Ads SDK's static entry point (utilities, state with its settings store, preparation).
package app.ads;

import app.ads.util.AdUtil;

public final class AdsSdk {

    private static final AdUtil UTILITIES = new AdUtil();
    private static final State STATE = new State();

    private AdsSdk() {
    }

    public static AdUtil getUtilities() {
        return UTILITIES;
    }

    public static State getState() {
        return STATE;
    }

    /** Prepares the SDK before an ad is shown: nothing to prepare here. */
    public static void prepare() {
    }

    public static final class State {
        private final SettingsStore settingsStore = new SettingsStore();

        private State() {
        }

        public SettingsStore getSettingsStore() {
            return settingsStore;
        }
    }

    public static final class SettingsStore {
        private String appSettingsJson;

        private SettingsStore() {
        }

        public void setAppSettingsJson(String json) {
            this.appSettingsJson = json;
        }
    }
}
