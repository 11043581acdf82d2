/*
 * Gives views touch feedback and builds slide and fade animations. The touch helpers take each
 * MotionEvent in turn: down and move apply the pressed look, up and cancel restore the defaults,
 * and other actions change nothing. The two AnimatorSet builders return sets the caller must
 * start, while animateTranslationX starts at once. createFadeSlideAnimation uses the older view
 * Animation framework, which moves only the drawing, not the view's properties.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public final class ViewAnimations {
    public static void setAlphaOnTouch(View view, MotionEvent event, float alpha) {
        // getAction is compared whole, so pointer actions such as ACTION_POINTER_DOWN match
        // neither branch.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            view.setAlpha(alpha);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1.0f);
        }
    }

    public static void scaleOnTouch(View view, MotionEvent event, float scaleX, float scaleY) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    public static void tiltOnTouch(View view, MotionEvent event) {
        float height = view.getMeasuredHeight();
        float width = view.getMeasuredWidth();
        // Skips views that are not measured yet, since the math below divides by width and height.
        if (height == 0 || Double.isNaN(height) || width == 0 || Double.isNaN(width)) return;

        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX(), y = event.getY();
            // Tilt grows in a straight line from the center to 3.75 degrees at an edge. For width
            // 200 and x 200: (200-100)*7.5/200 = 3.75.
            float rotateY = (x - width / 2.0f) * 7.5f / width;
            // Y is reversed, so a touch above the center gives a positive rotateX.
            float rotateX = (height / 2.0f - y) * 7.5f / height;
            // Touches outside the view can go past 3.75, so each angle is capped at ±4. For x 400
            // on width 200 the raw value is 11.25, cut to 4.
            if (Math.abs(rotateX) > 4) {
                rotateX = rotateX < 0 ? -4 : 4;
            }
            if (Math.abs(rotateY) > 4) {
                rotateY = rotateY < 0 ? -4 : 4;
            }
            view.setRotationX(rotateX);
            view.setRotationY(rotateY);
            view.setScaleX(0.95f);
            view.setScaleY(0.95f);

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setRotationX(0);
            view.setRotationY(0);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    public static void animateTranslationX(View view, float start, float end, int duration, int offset) {
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(view, "translationX", start, end);
        translationAnim.setDuration(duration);
        translationAnim.setStartDelay(offset);
        translationAnim.start();
    }

    public static AnimatorSet createSlideInAnimator(View view, int direction) {
        // Starts two widths away on the side given by direction: 1 enters from the right, -1 from
        // the left. A view that is not measured yet has width 0 and only fades in.
        float startX = view.getMeasuredWidth() * direction * 2;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", startX, 0);
        translationX.setDuration(350);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(350);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX, alpha);
        return set;
    }

    public static AnimatorSet createSlideOutAnimator(View view, int direction) {
        float endX = view.getMeasuredWidth() * direction * 2;
        // Ends at -endX, the side opposite createSlideInAnimator's start for the same direction.
        // So direction 1 exits to the left.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, -endX);
        translationX.setDuration(350);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        alpha.setDuration(350);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX, alpha);
        return set;
    }

    public static AnimationSet createFadeSlideAnimation(
            float startX, float endX, float startAlpha, float endAlpha,
            long duration, long offset) {
        // true makes both children share one interpolator. The set's start offset delays both
        // together.
        AnimationSet animationSet = new AnimationSet(true);
        // X values are pixel offsets from the view's own position; Y stays 0.
        TranslateAnimation translationAnim = new TranslateAnimation(startX, endX, 0, 0);
        translationAnim.setDuration(duration);
        AlphaAnimation alphaAnim = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnim.setDuration(duration);
        animationSet.addAnimation(translationAnim);
        animationSet.addAnimation(alphaAnim);
        animationSet.setStartOffset(offset);
        return animationSet;
    }
}
