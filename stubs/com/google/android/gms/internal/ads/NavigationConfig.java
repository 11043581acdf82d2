// Stand-in for an Ads SDK internal navigation config: an enabled flag and URL templates.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class NavigationConfig {

    public final boolean enabled;
    public final List urlTemplates;

    public NavigationConfig(boolean enabled, List urlTemplates) {
        this.enabled = enabled;
        this.urlTemplates = urlTemplates;
    }
}
