package com.bratenix.dictionarylibrary.test;

import com.bratenix.eflatoolkit.panels.BasePanel;

class InterstitialCallback implements BasePanel.AdCallback {
    final DelayedDialogTask task;

    InterstitialCallback(DelayedDialogTask t) { 
        this.task = t; 
    }

    /**
     * The overlay is dismissed whether or not an ad was shown; the dialog follows once the flow
     * has completed: no ad, an ad that failed to show, or one that was closed.
     */
    @Override
    public void onFinished(boolean completed) {
        // Remove the loading overlay
        task.overlay.dismiss();

        if (completed) {
            task.dialog.show(task.parent);
        }
    }
}
