/*
 * Hosts an ad overlay inside an Activity, driven by lifecycle calls on that activity. onCreate
 * notifies the open listeners on a fresh start and hands the activity to AdLauncher, finishing it
 * when there is nothing to launch or the launch fails. Pause and resume are forwarded to the
 * overlay callback, and whichever of i, onPause or o runs first while the activity is finishing
 * reports the close through closeOverlay. Two flags carry state between calls: resumed, set by k
 * and saved across recreation, and closed, which keeps the close report to one.
 */
package overlay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.AdsFlag;
import com.google.android.gms.internal.ads.OverlayOpenListener;
import com.google.android.gms.internal.ads.cd0;

import adclient.AdOverlayListener;
import adclient.AdsRuntime;
import app.ads.AdsSdk;
import wrapper.WrappedObject;

public final class InterstitialOverlay extends cd0 {
   private final Activity activity;
   /**
    * Set by the first k call and persisted in onSaveInstanceState; once true, the next k finishes
    * the activity.
    */
   private boolean resumed = false;
   private final AdOverlayInfoParcel overlayInfo;
   /**
    * Guarded by closeOverlay's lock; never reset, so the instance reports closing once in its
    * lifetime.
    */
   private boolean closed = false;

   public InterstitialOverlay(Activity activity, AdOverlayInfoParcel overlayInfo) {
      this.overlayInfo = overlayInfo;
      this.activity = activity;
   }

   /**
    * Reports state 4 to the callback at most once. i, onPause and o can each call this while
    * finishing, and the closed flag turns repeats into no-ops. It is synchronized so two callers
    * cannot both pass the check.
    */
   private final synchronized void closeOverlay() {
      if (!closed) {
         AdOverlayCallback adOverlayCallback = this.overlayInfo.adOverlayCallback;
         if (adOverlayCallback != null) {
            adOverlayCallback.setOverlayState(4);
         }

         closed = true;
      }
   }

   @Override
   public final boolean L() {
      return false;
   }

   @Override
   public final void O(WrappedObject objectWrapper) {
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      // onCreate reads this flag on recreation, so a restored activity neither notifies listeners
      // again nor launches the ad again.
      outState.putBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", this.resumed);
   }

   @Override
   public final void d() {
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {

   }

   // Notifies the listeners on a fresh start and launches the ad; the activity is finished if that fails.
   @Override
   public final void onCreate(Bundle bundle) {
      // Window features must be requested before content is added, which is why this runs first in
      // onCreate.
      if ((Boolean) AdsRuntime.getSettings().getFlag(AdsFlag.OVERLAY_NO_TITLE)) {
         this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
      }

      // True only for a recreated activity whose saved state had the flag set; a fresh start (null
      // bundle) or missing key gives false.
      boolean wasResumed = bundle != null && bundle.getBoolean("com.google.android.gms.ads.internal.overlay.hasResumed", false);

      if (this.overlayInfo != null && !wasResumed) {
         // Listeners fire only on a fresh start; a recreation saved with hasResumed false skips
         // them but still launches again below.
         if (bundle == null) {
            AdOverlayListener adOverlayListener = this.overlayInfo.adOverlayListener;
            if (adOverlayListener != null) {
               adOverlayListener.onAdOpened();
            }

            OverlayOpenListener listener = this.overlayInfo.overlayOpenListener;
            if (listener != null) {
               listener.onOverlayOpened();
            }

            // The extra defaults to true, so the callback is notified unless the intent explicitly
            // sets it false.
            if (this.activity.getIntent() != null && this.activity.getIntent().getBooleanExtra("shouldCallOnOverlayOpened", true)) {
               AdOverlayCallback adOverlayCallback = this.overlayInfo.adOverlayCallback;
               if (adOverlayCallback != null) {
                  adOverlayCallback.onOverlayOpened();
               }
            }
         }

         AdsSdk.prepare();
         AdOverlayInfo launchInfo = this.overlayInfo.adOverlayInfo;
         // A successful launch keeps the activity open; a failed one, a null overlayInfo or a
         // restored resumed state all fall through to finish.
         if (AdLauncher.launch(this.activity, launchInfo, this.overlayInfo.s, launchInfo.s)) {
            return;
         }
      }

      this.activity.finish();
   }

   @Override
   public final void i() {

      // Only a finishing activity counts as closed; an ordinary stop or pause leaves the overlay
      // open.
      if (this.activity.isFinishing()) {
         this.closeOverlay();
      }

   }

   @Override
   public final void onPause() {
      // The callback hears every pause, before the close check, so it sees onPause and then state
      // 4 when the activity finishes.
      AdOverlayCallback adOverlayCallback = this.overlayInfo.adOverlayCallback;
      if (adOverlayCallback != null) {
         adOverlayCallback.onPause();
      }

      if (this.activity.isFinishing()) {
         this.closeOverlay();
      }

   }

   // The second call finishes the activity; the first one only notifies the callback.
   @Override
   public final void k() {
      if (this.resumed) {
         this.activity.finish();
      } else {
         this.resumed = true;
         AdOverlayCallback adOverlayCallback = this.overlayInfo.adOverlayCallback;
         if (adOverlayCallback != null) {
            adOverlayCallback.onClose();
         }

      }
   }

   @Override
   public final void m() {
   }

   @Override
   public final void n() {

   }

   @Override
   public final void o() {
      if (this.activity.isFinishing()) {
         this.closeOverlay();
      }

   }

   @Override
   public final void onResume() {
      // Mirrors onPause; no close check is needed because a resumed activity is not finishing.
      AdOverlayCallback adOverlayCallback = this.overlayInfo.adOverlayCallback;
      if (adOverlayCallback != null) {
         adOverlayCallback.onResume();
      }

   }

   @Override
   public final void v() {

   }
}
