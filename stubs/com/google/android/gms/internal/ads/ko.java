// Stand-in for an Ads SDK internal data spec (minified as ko). Type only.
package com.google.android.gms.internal.ads;

public class ko {
}
