/*
 * Runnable posted after a delay that asks BasePanel to show an interstitial for the activity,
 * handing itself to an InterstitialCallback, which reads the overlay, dialog and parent fields to
 * dismiss the overlay and then show the dialog.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.view.View;

import ratings.ui.ConfirmDialog;

class DelayedDialogTask implements Runnable {
    final Activity activity;
    final TestResult.LoadingOverlay overlay;
    final ConfirmDialog dialog;
    final View parent;

    DelayedDialogTask(
            Activity activity, 
            TestResult.LoadingOverlay overlay, 
            ConfirmDialog dialog, 
            View parent) {
        this.activity = activity;
        this.overlay = overlay;
        this.dialog = dialog;
        this.parent = parent;
    }

    @Override
    public void run() {
        com.bratenix.eflatoolkit.panels.BasePanel.showInterstitial(
                activity,
                new InterstitialCallback(this)
        );
    }
}
