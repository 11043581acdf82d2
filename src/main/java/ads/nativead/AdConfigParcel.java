/*
 * Holds a flag and two binders and writes them into a Parcel as fields 1, 2 and 3, the same ids
 * AdConfigParcelCreator reads back. The callback binder is wrapped through
 * RemoteCallbackStub.asInterface once, when the object is built. On write it is turned back into a
 * binder with asBinder. The native ad binder is kept raw and is only wrapped through
 * t20.asInterface each time getNativeAd is called.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.t20;
import com.google.android.gms.internal.ads.u20;

import parcel.ParcelWriter;
import parcel.ParcelableBase;
import remote.RemoteCallback;
import remote.RemoteCallbackStub;

@Deprecated
public final class AdConfigParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdConfigParcel> CREATOR = new AdConfigParcelCreator();
    private final boolean enabled;
    private final RemoteCallback callback;
    private final IBinder nativeAdBinder;

    AdConfigParcel(boolean enabled, IBinder callbackBinder, IBinder nativeAdBinder) {
        this.enabled = enabled;
        // A null binder gives a null callback, so getCallback can return null.
        this.callback = callbackBinder != null ? RemoteCallbackStub.asInterface(callbackBinder) : null;
        this.nativeAdBinder = nativeAdBinder;
    }

    public final RemoteCallback getCallback() {
        return this.callback;
    }

    public final u20 getNativeAd() {
        return this.nativeAdBinder == null ? null : t20.asInterface(this.nativeAdBinder);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position must be passed to finishObjectHeader, so the field writes have to
        // stay between these two calls.
        int parcelableStartPosition = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeBoolean(out, 1, this.isEnabled());
        ParcelWriter.writeBinder(out, 2, this.callback == null ? null : this.callback.asBinder(), false);
        ParcelWriter.writeBinder(out, 3, this.nativeAdBinder, false);
        ParcelWriter.finishObjectHeader(out, parcelableStartPosition);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
