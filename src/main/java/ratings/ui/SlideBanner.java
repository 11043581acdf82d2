/*
 * Shows a short-lived strip at the top of the screen with an icon glyph and up to two lines of
 * text; the strip slides and fades in, stays for a given time, then slides and fades out. Each
 * static call builds a new banner on the anchor view's context. The constructor places the strip
 * at a hidden, offset start, the animation factory reads that offset as its start value, and the
 * end of the animation set dismisses the dialog. The three public shortcuts always slide in from
 * the left; only showInternal can pick the top.
 */
package ratings.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import icons.IconButton;
import icons.IconSymbol;

public class SlideBanner extends BaseDialog {

    private final RelativeLayout container;
    /**
     * Milliseconds the strip stays fully in place; both exit animators are delayed by it.
     */
    private final int delay;
    /**
     * Fixed in the constructor; show() uses it to pick the matching animation factory.
     */
    private final int direction;

    private SlideBanner(Context context, String text, IconSymbol symbol, int duration, int direction) {
        super(context);

        // A transparent, non-clickable root, so only the strip shows. Animation comes from show(),
        // not from the base dialog.
        setBackColor(Color.TRANSPARENT);
        getRootLayout().setClickable(false);
        setAnimated(false);
        this.delay = duration;
        this.direction = direction;

        int color = Color.WHITE;
        int backColor = ColorUtils.lighten(AppSettings.getThemeColor(), -0.11f);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        container = new RelativeLayout(context);
        container.setLayoutParams(containerParams);
        container.setBackgroundColor(backColor);
        // Hidden, off-screen start state. The animators read this translation as their start
        // value, so it must be set before show().
        container.setAlpha(0);

        // direction 0 slides in from the left, any other value from the top
        if (direction == 0)
            container.setTranslationX(-DensityUtils.dpToPx(context, 400));
        else
            container.setTranslationY(-DensityUtils.dpToPx(context, 100));

        int padding = DensityUtils.dpToPx(context, 10);

        LinearLayout.LayoutParams containerContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        containerContentParams.gravity = Gravity.CENTER_VERTICAL;
        containerContentParams.setMargins(padding, padding, padding, padding);

        TextView iconTv = new TextView(context);
        iconTv.setTypeface(IconButton.getSymbolTypeface(context));
        iconTv.setTextSize(23);
        iconTv.setTextColor(color);
        iconTv.setLayoutParams(containerContentParams);
        iconTv.setText(symbol.code);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;

        TextView textTv = new TextView(context);
        textTv.setTextSize(18);
        textTv.setTextColor(color);
        // Shares the icon's LayoutParams, so the text also gets 10dp margins and vertical
        // centering.
        textTv.setLayoutParams(containerContentParams);
        textTv.setMaxLines(2);
        textTv.setText(text);

        RelativeLayout.LayoutParams containerRowLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout containerRow = new LinearLayout(context);
        containerRow.setOrientation(LinearLayout.HORIZONTAL);
        containerRow.setLayoutParams(containerRowLayout);
        containerRow.addView(iconTv);
        containerRow.addView(textTv);

        container.addView(containerRow);
        getRootLayout().addView(container);
    }

    private AnimatorSet createSlideXAnimation() {
        // Starts from the constructor's offset, -400dp, and reaches 0 in 300 ms while alpha rises
        // over 200 ms.
        ObjectAnimator xAnimation = ObjectAnimator.ofFloat(container, "translationX", container.getTranslationX(), 0);
        xAnimation.setDuration(300);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
        alphaAnimation.setDuration(200);

        // Exits to the mirrored offset, +400dp, so the strip leaves to the right. With the default
        // 1500 ms delay the slide runs from 1800 to 2100 ms and the fade from 1900 to 2100 ms, so
        // the set ends 600 ms after the delay.
        ObjectAnimator xExit = ObjectAnimator.ofFloat(container, "translationX", 0, container.getTranslationX() * -1);
        xExit.setStartDelay(delay + 300);
        xExit.setDuration(300);

        ObjectAnimator alphaExit = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        alphaExit.setStartDelay(delay + 400);
        alphaExit.setDuration(200);

        AnimatorSet alphas = new AnimatorSet();
        // All four play together; their order comes only from the start delays, measured from the
        // set's start.
        alphas.playTogether(xAnimation, alphaAnimation, xExit, alphaExit);
        return alphas;
    }

    private AnimatorSet createSlideYAnimation() {
        ObjectAnimator yAnimation = ObjectAnimator.ofFloat(container, "translationY", container.getTranslationY(), 0);
        yAnimation.setDuration(300);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(container, "alpha", 0, 1);
        alphaAnimation.setDuration(200);

        // Unlike the horizontal exit, this returns to the same negative offset, so the strip
        // leaves upward the way it came.
        ObjectAnimator yExit = ObjectAnimator.ofFloat(container, "translationY", 0, container.getTranslationY());
        yExit.setStartDelay(delay + 300);
        yExit.setDuration(300);

        ObjectAnimator alphaExit = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        alphaExit.setStartDelay(delay + 400);
        alphaExit.setDuration(200);

        AnimatorSet alphas = new AnimatorSet();
        alphas.playTogether(yAnimation, alphaAnimation, yExit, alphaExit);
        return alphas;
    }

    public static void show(View v, String text) {
        // Defaults: no icon glyph, 1500 ms on screen, sliding in from the left.
        showInternal(v, text, IconSymbol.Empty, 1500, 0);
    }

    public static void showWithSymbol(View v, String text, IconSymbol symbol) {
        showInternal(v, text, symbol, 1500, 0);
    }

    public static void showWithDuration(View v, String text, IconSymbol symbol, int milliseconds) {
        showInternal(v, text, symbol, milliseconds, 0);
    }

    public static void showInternal(View v, String text, IconSymbol symbol, int milliseconds, int direction) {

        // Without a view or its context, no banner is built.
        if (v == null) return;
        if (v.getContext() == null) return;

        SlideBanner sb = new SlideBanner(v.getContext(), text, symbol, milliseconds, direction);
        sb.show(v);
    }

    @Override
    public void show(final View v) {
        super.show(v);

        // Built on each call after super.show; the factory reads the container's current
        // translation, which on a new banner is the constructor's offset.
        AnimatorSet set = (direction == 0) ? createSlideXAnimation() : createSlideYAnimation();

        set.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            // After a cancel the framework also calls onAnimationEnd, so dismiss() runs twice in
            // that case.
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }

            public void onAnimationEnd(Animator animation) {
                // Ends the banner once the last animator finishes, the delay plus 600 ms after
                // start.
                dismiss();
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });

        set.start();
    }
}
