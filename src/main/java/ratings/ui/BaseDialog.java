/*
 * An overlay dialog built from one full-size, dimmed RelativeLayout. show attaches it to the
 * window's content view, or to the root view, fades it in and adds it to a static list of open
 * dialogs. dismiss takes it off the list, fades it out and then detaches it. The overlay's touch
 * listener swallows touches and closes the dialog on a release outside every visible child, when
 * both cancel flags allow it. A ToggleListener hears every show and dismiss.
 */
package ratings.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.util.AppSettings;

/**
 * An in-window dialog: a full-size RelativeLayout laid over the root content view of the view it
 * is shown on. Subclasses put their views into getRootLayout(). Open dialogs are kept in a static
 * stack, so Back can close the one on top (closeTop).
 */
public class BaseDialog {

    /**
     * Static, so it spans every dialog in the process. A dialog is in it only while it is showing
     * and its overlay is clickable, and the last entry is the one Back reaches.
     */
    private static final ArrayList<BaseDialog> openDialogs = new ArrayList<>();
    private static final int FADE_MS = 200;

    protected final Context context;
    /** The root content view the overlay was added to. */
    protected ViewGroup rootView;
    /** The view the dialog was shown on. */
    protected View parentView;

    private final RelativeLayout rootLayout;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean animated = true;
    private boolean showing;
    private ToggleListener toggleListener;

    public BaseDialog(Context context) {
        this.context = context;
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black at alpha 140 of 255 dims the page beneath.
        rootLayout.setBackgroundColor(Color.argb(140, 0, 0, 0));
        rootLayout.setClickable(true);
        // A clickable overlay takes every touch that its content leaves, so nothing below reacts;
        // a tap outside the content closes it when allowed. A non-clickable one lets touches through.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // When setClickable(false) is set on the root layout, the listener returns false
                // and touches reach the views below.
                if (!v.isClickable()) return false;
                // Only the release is tested, and only against visible children, so a press and
                // release on empty overlay space closes the dialog.
                if (e.getAction() == MotionEvent.ACTION_UP && cancelable && canceledOnTouchOutside && !isOnContent(e)) dismiss();
                return true;
            }
        });
    }

    private boolean isOnContent(MotionEvent e) {
        Rect r = new Rect();
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            // getHitRect gives the child's bounds in the overlay's coordinates, the same space as
            // the event's x and y.
            child.getHitRect(r);
            if (child.getVisibility() == View.VISIBLE && r.contains((int) e.getX(), (int) e.getY())) return true;
        }
        return false;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Adds content as the dialog's card: centred, as wide as the overlay less the side margins, on
     * the page colour with rounded corners, raised by the corner radius.
     */
    protected void addCard(View content, float radius, int sideMargin, int verticalMargin) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppSettings.getBackColor());
        background.setCornerRadius(radius);
        content.setBackground(background);
        // The elevation equals the radius, so 12 px corners give a 12 px lift.
        content.setElevation(radius);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
        content.setLayoutParams(params);
        rootLayout.addView(content);
    }

    public void show(View view) {
        // A second show while the dialog is open does nothing, so it is never listed twice.
        if (showing) return;
        parentView = view;
        View top = view.getRootView();
        View content = top.findViewById(android.R.id.content);
        // Falls back to the root view when no content ViewGroup is found.
        rootView = (ViewGroup) (content instanceof ViewGroup ? content : top);

        // A fade-out still running from an earlier close is dropped with its removal.
        rootLayout.animate().cancel();
        // The overlay is detached first because Android rejects adding a view that still has a
        // parent, as happens when it is shown again during its fade-out.
        if (rootLayout.getParent() != null) ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        rootView.addView(rootLayout);

        showing = true;
        // A non-clickable overlay (a banner) lets touches through and is left to Back too.
        if (rootLayout.isClickable()) openDialogs.add(this);
        if (animated) {
            rootLayout.setAlpha(0f);
            rootLayout.animate().alpha(1f).setDuration(FADE_MS);
        } else {
            rootLayout.setAlpha(1f);
        }
        if (toggleListener != null) toggleListener.onToggle(true);
    }

    /**
     * Shows another dialog over the same root content view as this one.
     */
    public void showPanel(BaseDialog dialog) {
        // The overlay lives under the same root, so the new dialog is added after this one and
        // sits on top of it.
        dialog.show(rootLayout);
    }

    public void dismiss() {
        if (!showing) return;
        // showing turns false at once, so a second dismiss during the fade-out is ignored.
        showing = false;
        openDialogs.remove(this);
        if (animated) {
            rootLayout.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (rootLayout.getParent() != null) ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                }
            });
        } else if (rootLayout.getParent() != null) {
            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
        }
        // The listener hears the close as soon as the fade starts, not when the overlay is
        // detached.
        if (toggleListener != null) toggleListener.onToggle(false);
    }

    public static boolean isAnyShowing() {
        // True only while a clickable dialog is open; non-clickable overlays are not counted.
        return !openDialogs.isEmpty();
    }

    /**
     * For Back: closes the dialog opened last and returns true (Back is used up). When that dialog
     * is not cancelable, Back leaves the page instead: every open dialog closes with it and false
     * is returned, as when none was open.
     */
    public static boolean closeTop() {
        if (openDialogs.isEmpty()) return false;
        BaseDialog top = openDialogs.get(openDialogs.size() - 1);
        if (top.cancelable) {
            top.dismiss();
            return true;
        }
        // Iterates over a copy because each dismiss removes that dialog from openDialogs while the
        // loop runs.
        for (BaseDialog dialog : new ArrayList<>(openDialogs)) dialog.dismiss();
        openDialogs.clear();
        return false;
    }

    /** The overlay colour behind the content. */
    public void setBackColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /** False keeps the dialog open on a tap outside its content, and Back leaves the page (closeTop). */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** False keeps the dialog open on a tap outside its content. */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }
}
