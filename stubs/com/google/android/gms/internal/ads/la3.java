// Stand-in for an Ads SDK internal future type (minified as la3). Type only.
package com.google.android.gms.internal.ads;

public class la3 {
}
