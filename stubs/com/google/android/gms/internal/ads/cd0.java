// Stand-in for the Ads SDK internal base of an ad overlay: the activity's life-cycle calls.
package com.google.android.gms.internal.ads;

import android.content.Intent;
import android.os.Bundle;

import wrapper.WrappedObject;

public abstract class cd0 {

    public abstract boolean L();

    public abstract void O(WrappedObject view);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void d();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Bundle savedState);

    public abstract void i();

    public abstract void onPause();

    public abstract void k();

    public abstract void m();

    public abstract void n();

    public abstract void o();

    public abstract void onResume();

    public abstract void v();
}
