package com.bratenix.dictionarylibrary.test;

import com.bratenix.eflatoolkit.panels.BasePanel;

class InterstitialCallback implements BasePanel.AdCallback {
    final DelayedDialogTask task;

    InterstitialCallback(DelayedDialogTask t) { 
        this.task = t; 
    }

    /**
     * The overlay is dismissed whether or not an ad was shown.
     */
    @Override
    public void onFinished(boolean wasAdShown) {
        // Remove the loading overlay
        task.overlay.dismiss();

        if (wasAdShown) {
            task.dialog.show(task.parent);
        }
    }
}
