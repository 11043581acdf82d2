/*
 * Decides whether ad navigation URLs get reported, and sends them either to a web view bridge or
 * to configured ping templates. Tracking is enabled by the bridge's state or by the local config,
 * and openUrl does nothing while tracking is disabled. isReady is true whenever tracking is
 * disabled, or once markInitialized has been called.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.NavigationConfig;
import com.google.android.gms.internal.ads.WebViewBridge;

import java.util.Collections;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import app.ads.util.AdUtil;

@ParametersAreNonnullByDefault
public final class NavigationTracker {

    private final Context context;
    private final WebViewBridge webViewBridge;
    private final NavigationConfig config;
    private boolean initialized;

    public NavigationTracker(Context context, WebViewBridge receivingWebView, NavigationConfig gtagUrls) {
        this.context = context;
        this.webViewBridge = receivingWebView;
        // The passed configuration is not used; tracking always starts from an empty, disabled one.
        this.config = new NavigationConfig(false, Collections.emptyList());
    }

    private boolean isEnabled() {
        // Because && binds tighter than ||, this means (bridge present and its state handles
        // navigation) or config enabled. A null bridge short-circuits before getState() is called.
        return this.webViewBridge != null && this.webViewBridge.getState().handlesNavigation || this.config.enabled;
    }

    public final void markInitialized() {
        this.initialized = true;
    }

    public final void openUrl(String url) {
        if (!isEnabled()) {
            return;
        }

        // A null URL is sent as an empty string, so neither the bridge nor Uri.encode ever
        // receives null.
        String safeUrl = url == null ? "" : url;
        if (this.webViewBridge != null) {
            this.webViewBridge.handleUrl(safeUrl, null, 3);
        } else if (this.config.enabled && this.config.urlTemplates != null) {
            for (String template : (List<String>) this.config.urlTemplates) {
                if (!TextUtils.isEmpty(template)) {
                    // Each non-empty template has its placeholder replaced by the percent-encoded
                    // URL and is then pinged; for example "?u={NAVIGATION_URL}" with "a b" becomes
                    // "?u=a%20b".
                    String endpoint = template.replace("{NAVIGATION_URL}", Uri.encode(safeUrl));
                    AdsSdk.getUtilities();
                    AdUtil.pingUrl(this.context, "", endpoint);
                }
            }
        }
    }

    public final boolean isReady() {
        return !isEnabled() || initialized;
    }
}
