/*
 * Shows a floating bubble over other apps when text is copied to the clipboard. onCreate runs only
 * on API 23+ with overlay permission. It builds a translucent bubble holding the app icon,
 * restores the bubble's saved position, adds a zero-size reference window and registers a
 * clipboard listener. Each copy made outside AppsActivity shows the bubble, with a dictionary card
 * for short text, and a timer later hides it again. Dragging moves the bubble and saves its
 * position. A tap opens MainActivity with the copied text as the "word" extra.
 */
package com.bratenix.korfrafree;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.database.DictionaryDatabase;
import app.database.LookupResult;
import app.util.AppSettings;
import app.util.DensityUtils;
import com.bratenix.dictionarylibrary.controls.WordCard;
import timing.RepeatingTimer;
import components.AppComponents;

public class OverlayShowingService extends Service implements View.OnTouchListener, View.OnClickListener {
    private WindowManager windowManager;
    private LinearLayout bubbleLayout;
    /**
     * Screen position of the bubble at ACTION_DOWN; later moves are compared with it to tell a
     * drag from a tap.
     */
    private int startX;
    private int startY;

    /**
     * Set once a move actually shifts the bubble. onTouch returns it on ACTION_UP, so after a drag
     * the up event is consumed and no click fires.
     */
    private boolean dragged;
    /**
     * Zero-size window pinned at the top-left with the bubble's gravity. Its screen location is
     * the offset between raw touch coordinates and window layout coordinates.
     */
    private View touchCatcher;

    /**
     * Offset from the finger to the bubble's top-left corner at touch down, so the bubble keeps
     * the same grip point while it is dragged.
     */
    private float downOffsetX;
    private float downOffsetY;

    /**
     * Ticks every 1000 and hides the bubble once the tick value passes 4900.
     */
    private RepeatingTimer hideTimer;

    /**
     * Builds a WordCard item for a lookup result, with 10dp margins on the top, right and bottom
     * and none on the left next to the icon.
     */
    private LinearLayout createEntryView(Context context, LookupResult data) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marTop = DensityUtils.dpToPx(context, 10);

        lp.setMargins(0, marTop, marTop, marTop);

        WordCard.WordItemView entryView = new WordCard.WordItemView(context);
        entryView.setLayoutParams(lp);
        entryView.setWordContent(context, data);

        return entryView;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // A Service context can only start an activity with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The tag holds the trimmed copied text; MainActivity's handleIncomingIntent reads it as
        // "word".
        if (bubbleLayout.getTag() != null) {
            intent.putExtra("word", bubbleLayout.getTag().toString());
        }
        startActivity(intent);

        bubbleLayout.setVisibility(View.GONE);
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("OverlayShowingService", "onCreate: ");

        // Without these checks addView below would fail. In that case the bubble stays null, no
        // clipboard listener is registered and onDestroy skips the window removal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (!Settings.canDrawOverlays(this)) return;

        AppSettings.init(this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(AppSettings.getThemeColor());
        gd.setCornerRadius(DensityUtils.dpToPx(this, 5));

        bubbleLayout = new LinearLayout(this);
        bubbleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Starts hidden; only the clipboard listener makes it visible.
        bubbleLayout.setVisibility(View.GONE);

        bubbleLayout.setAlpha(0.75f);
        bubbleLayout.setClickable(true);
        bubbleLayout.setBackground(gd);
        bubbleLayout.setOnClickListener(this);
        bubbleLayout.setOnTouchListener(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;

        ImageButton ib = new ImageButton(this);
        ib.setImageResource(R.mipmap.ic_launcher);
        ib.setLayoutParams(lp);
        ib.setBackgroundColor(Color.TRANSPARENT);
        // The icon is not clickable, so taps reach the bubble layout's click and touch listeners.
        ib.setClickable(false);
        bubbleLayout.addView(ib);

        int windowType;
        // Overlay windows must use TYPE_APPLICATION_OVERLAY from API 26; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        // Position saved at the end of the last drag; 0,0 (the top-left corner) until one happens.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = AppSettings.getInt("overlayposx", 0);
        params.y = AppSettings.getInt("overlayposy", 0);
        windowManager.addView(bubbleLayout, params);

        touchCatcher = new View(this);
        WindowManager.LayoutParams catcherParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        catcherParams.gravity = Gravity.TOP | Gravity.LEFT;
        catcherParams.x = 0;
        catcherParams.y = 0;
        // Zero size, so this window never covers or catches touches and serves only as a position
        // reference.
        catcherParams.width = 0;
        catcherParams.height = 0;
        windowManager.addView(touchCatcher, catcherParams);

        hideTimer = new RepeatingTimer(1000);
        hideTimer.setTickListener(new RepeatingTimer.TickListener() {
            @Override
            public void onTick(long timeTick) {
                if (timeTick > 4900) {
                    // The timer stops itself before hiding the bubble, so it doesn't keep firing.
                    hideTimer.stop();
                    bubbleLayout.setVisibility(View.GONE);
                }
            }
        });

        ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipBoard != null) {
            clipBoard.addPrimaryClipChangedListener(clipListener);
        }
    }

    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            // Copies made while an AppsActivity is started are ignored.
            if (AppsActivity.inForeground) return;

            ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

            if (clipBoard == null) return;
            // bubbleLayout is null after onDestroy. Because onDestroy leaves the listener
            // registered, the listener removes itself on the next clip change.
            if (bubbleLayout == null) {
                clipBoard.removePrimaryClipChangedListener(clipListener);
                return;
            }

            ClipData clip = clipBoard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                if (clip.getItemAt(0) != null && clip.getItemAt(0).getText() != null) {
                    String txt = clip.getItemAt(0).getText().toString().trim();
                    // Copies shorter than two characters after trimming show nothing.
                    if (txt.length() < 2) return;

                    // Child 0 is the icon; any earlier entry card is removed so only the newest
                    // one shows.
                    while (bubbleLayout.getChildCount() > 1) {
                        bubbleLayout.removeViewAt(1);
                    }

                    bubbleLayout.setTag(txt);

                    // Only text under 22 characters is looked up, first native-to-foreign and then
                    // foreign-to-native. Longer text shows the bubble with the icon alone but
                    // still sets the tag.
                    if (txt.length() < 22) {
                        LookupResult data = DictionaryDatabase.getTranslationFor(OverlayShowingService.this, txt, AppComponents.getInstance(OverlayShowingService.this).getNativeLanguage(), AppComponents.getInstance(OverlayShowingService.this).getForeignLanguage());
                        if (data == null) {
                            data = DictionaryDatabase.getTranslationFor(OverlayShowingService.this, txt, AppComponents.getInstance(OverlayShowingService.this).getForeignLanguage(), AppComponents.getInstance(OverlayShowingService.this).getNativeLanguage());
                        }

                        if (data != null) {
                            bubbleLayout.addView(createEntryView(OverlayShowingService.this, data));
                        }
                    }

                    bubbleLayout.setVisibility(View.VISIBLE);

                    // The hide countdown starts after each copy that is shown.
                    hideTimer.start();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skips cleanup when onCreate returned early and no windows were added.
        if (bubbleLayout != null) {
            hideTimer.stop();
            windowManager.removeView(bubbleLayout);
            windowManager.removeView(touchCatcher);

            bubbleLayout = null;
            touchCatcher = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The countdown is paused while a finger is down, so the bubble can't vanish in the
            // middle of a drag.
            hideTimer.stop();

            float x = event.getRawX();
            float y = event.getRawY();

            dragged = false;

            int[] location = new int[2];
            bubbleLayout.getLocationOnScreen(location);
            startX = location[0];
            startY = location[1];
            // Example: bubble at 100,200 and finger at 130,210 give an offset of -30,-10.
            downOffsetX = startX - x;
            downOffsetY = startY - y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            int[] position = new int[2];
            // The catcher's screen position turns screen coordinates into the window's layout
            // coordinates.
            touchCatcher.getLocationOnScreen(position);

            float eventX = event.getRawX();
            float eventY = event.getRawY();

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubbleLayout.getLayoutParams();

            int newX = (int) (downOffsetX + eventX);
            int newY = (int) (downOffsetY + eventY);

            // A move of under one pixel before any drag is ignored, so a tap stays a tap.
            // Continuing the example, a finger at 150,260 gives newX 120 and newY 250; with the
            // catcher at 0,24 that becomes params 120,226.
            if (Math.abs(newX - startX) < 1 && Math.abs(newY - startY) < 1 && !dragged) return false;

            params.x = newX - position[0];
            params.y = newY - position[1];

            windowManager.updateViewLayout(bubbleLayout, params);
            dragged = true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // The hide countdown restarts on release.
            hideTimer.start();

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) bubbleLayout.getLayoutParams();

            // The position is saved on every release, including a tap that did not move the
            // bubble.
            AppSettings.setInt("overlayposx", params.x);
            AppSettings.setInt("overlayposy", params.y);

            return dragged;
        }

        return false;
    }
}
