/*
 * Base for a view that shows one Question and reports on it through OnAnswerListener.
 * setQuestionItem stores the question, enables input only if it is still unanswered, and swaps the
 * content with a slide-out, refresh, slide-in animation. Subclasses supply refresh and
 * setAnswerEnabled and call notifyAnswerEntered when input arrives. verify closes a question once:
 * it marks it answered, locks input, tells the listener and submits the outcome to the training
 * record store.
 */
package com.bratenix.dictionarylibrary.test;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import app.util.ViewAnimations;

import com.bratenix.dictionarylibrary.training.TrainingRecordDb;

public abstract class BaseQuestionView extends LinearLayout {

    public interface OnAnswerListener {
        void onQuestionSet(Question item);

        void onAnswerChecked(Question item);

        void onSpeakRequested(Question item, boolean slow);

        void onAnswerEntered(Question item);
    }

    /**
     * Shared marking colours; AnswerOption uses them for its Correct and Wrong states.
     */
    public static final int CorrectColor = Color.argb(0xff, 0x0C, 0xC3, 0x20);
  public static final int WrongColor = Color.argb(0xff, 0xC0, 0x17, 0x16);
  protected final Context context;
    protected OnAnswerListener listener;
    protected Question questionItem;
    protected boolean interactive = true;

    public BaseQuestionView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Hook for subclasses to redraw from questionItem. animateRefresh calls it between the
     * slide-out and the slide-in.
     */
    protected void refresh() {
    }

    private void animateRefresh()
    {
        AnimatorSet animator = ViewAnimations.createSlideOutAnimator(this, 1);
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The content is swapped only after the old content has slid out. This also
                // happens on cancel, so the view is not left slid out.
                refresh();
                ViewAnimations.createSlideInAnimator(BaseQuestionView.this, 1).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                refresh();
                ViewAnimations.createSlideInAnimator(BaseQuestionView.this, 1).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Hook for subclasses to lock or unlock input. It is called with the unanswered state when a
     * question is set and with false on verify.
     */
    protected void setAnswerEnabled(boolean enable) {
    }


    /**
     * Reports an entered answer only while the question is still unanswered and a listener is set.
     */
    protected final void notifyAnswerEntered() {
        if(questionItem != null && !questionItem.isAnswered() && listener != null)
            listener.onAnswerEntered(questionItem);
    }

    public final void verify() {
        // The answered check makes verify run once per question, so calls from both the Verify
        // button and finishTest do not record the answer twice.
        if(questionItem != null && !questionItem.isAnswered()) {
            questionItem.markAnswered();
            setAnswerEnabled(false);
            if(listener != null)
            listener.onAnswerChecked(questionItem);
            // Correctness comes from the question's current state, so an Empty answer is submitted
            // as not correct.
            TrainingRecordDb.getInstance(context)
                    .submitAnswer(context, questionItem, questionItem.getState() == AnswerState.Correct, this);
        }
    }

    public final Question getQuestionItem() { return questionItem; }

    public final void setOnAnswerListener(OnAnswerListener listener) { this.listener = listener; }

    public final void setQuestionItem(Question item) {
        questionItem  = item;
        // item must not be null, because isAnswered is called on it directly. A question that is
        // already answered comes up with input locked.
        setAnswerEnabled(!questionItem.isAnswered());
        animateRefresh();
        // The listener hears onQuestionSet right after the animation starts, before refresh runs
        // at the end of the slide-out.
        if(listener != null)
            listener.onQuestionSet(questionItem);
    }
}
