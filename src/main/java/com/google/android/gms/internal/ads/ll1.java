package com.google.android.gms.internal.ads;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Keeps a window's y position tied to a view's on-screen edge while the view scrolls.
 */
public final class ll1 implements ViewTreeObserver.OnScrollChangedListener {
    public final xq0 l;
    public final String m;
    public final WindowManager.LayoutParams n;
    public final int o;
    public final WindowManager p;
    public final View k;

    public ll1(View view, xq0 anchor, String edge, WindowManager.LayoutParams layoutParams, int offset, WindowManager windowManager) {
        this.k = view;
        this.l = anchor;
        this.m = edge;
        this.n = layoutParams;
        this.o = offset;
        this.p = windowManager;
    }

    @Override
    public final void onScrollChanged() {
        View view = this.k;
        xq0 anchor = this.l;
        String edge = this.m;
        WindowManager.LayoutParams layoutParams = this.n;
        int offset = this.o;
        WindowManager windowManager = this.p;
        Rect rect = new Rect();
        // Nothing moves while the view has no visible area on screen.
        if (view.getGlobalVisibleRect(rect)) {
            // Skipped while K() has no window token, because updateViewLayout needs an attached
            // view.
            if (anchor.K().getWindowToken() == null) {
                return;
            }
            // edges "1" and "2" follow the bottom of the view, others its top
            if ("1".equals(edge) || "2".equals(edge)) {
                // The offset is subtracted from whichever edge is chosen.
                layoutParams.y = rect.bottom - offset;
            } else {
                layoutParams.y = rect.top - offset;
            }
            windowManager.updateViewLayout(anchor.K(), layoutParams);
        }
    }
}
