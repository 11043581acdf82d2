// Stand-in for an Ads SDK internal navigation config (minified as ne0): an enabled flag k and URL templates l.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class ne0 {

    public final boolean k;
    public final List l;

    public ne0(boolean enabled, List urlTemplates) {
        this.k = enabled;
        this.l = urlTemplates;
    }
}
