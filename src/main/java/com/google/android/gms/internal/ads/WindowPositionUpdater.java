/*
 * Moves a floating window on each scroll. onScrollChanged reads the visible global bounds of view
 * and derives a y from the chosen edge and offset. It writes that y into the shared layoutParams
 * and applies them to the window of anchor's view.
 */
package com.google.android.gms.internal.ads;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Keeps a window's y position tied to a view's on-screen edge while the view scrolls.
 */
public final class WindowPositionUpdater implements ViewTreeObserver.OnScrollChangedListener {
    public final ViewProvider anchor;
    public final String edge;
    public final WindowManager.LayoutParams layoutParams;
    public final int offset;
    public final WindowManager windowManager;
    public final View view;

    public WindowPositionUpdater(View view, ViewProvider anchor, String edge, WindowManager.LayoutParams layoutParams, int offset, WindowManager windowManager) {
        this.view = view;
        this.anchor = anchor;
        this.edge = edge;
        this.layoutParams = layoutParams;
        this.offset = offset;
        this.windowManager = windowManager;
    }

    @Override
    public final void onScrollChanged() {
        // getGlobalVisibleRect fills this rect with the visible part of view in global
        // coordinates.
        Rect rect = new Rect();
        // Nothing moves while the view has no visible area on screen.
        if (view.getGlobalVisibleRect(rect)) {
            // Skipped while getView() has no window token, because updateViewLayout needs an attached
            // view.
            if (anchor.getView().getWindowToken() == null) {
                return;
            }
            // edges "1" and "2" follow the bottom of the view, others its top
            if ("1".equals(edge) || "2".equals(edge)) {
                // The offset is subtracted from whichever edge is chosen.
                layoutParams.y = rect.bottom - offset;
            } else {
                // Example: a visible top of 300 and an offset of 40 give y 260; with edge "1", a
                // bottom of 800 gives 760.
                layoutParams.y = rect.top - offset;
            }
            // layoutParams is changed in place, so every later update starts from the same object.
            windowManager.updateViewLayout(anchor.getView(), layoutParams);
        }
    }
}
