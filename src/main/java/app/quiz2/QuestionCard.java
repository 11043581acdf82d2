/*
 * Shows one word pair and judges a yes/no answer to it. setQuestion stores the pair and its answer
 * record, then slides the parent view out. Only when that animation ends are the new texts set,
 * onQuestionShown called and the view slid back in. checkAnswer compares the answer with whether
 * the pair is marked correct, colours the card, fills the answer record and reports through
 * onAnswered. A null pair leaves the card blank.
 */
package app.quiz2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;

import game.AnswerInfo;

class QuestionCard extends LinearLayout {

    public interface Listener {
        void onQuestionShown(ChoiceView question);
        void onAnswered(boolean correctAnswer, AnswerInfo answerInfo);
    }

    private Listener listener;

    /**
     * True from showing a non-null question until checkAnswer or the next showQuestion, so each
     * question is judged at most once.
     */
    private boolean awaitingAnswer = false;
    private final TextView wordView;
    private final TextView translationView;
    private ChoiceView question;
    private AnswerInfo answerInfo;
    private final int padding;
    private final GradientDrawable background;

    public QuestionCard(Context context) {
        super(context);

        padding = app.util.DensityUtils.dpToPx(context, 5);

        background = new GradientDrawable();
        background.setCornerRadius(padding);
        background.setColor(app.util.ColorUtils.darken(app.util.AppSettings.getBackColor(), 0.10f));

        setOrientation(VERTICAL);
        setBackground(background);
        setMinimumWidth(app.util.DensityUtils.dpToPx(context, 120));

        LinearLayout.LayoutParams textParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        textParams.setMargins(2 * padding, padding, 2 * padding, padding);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;

        wordView = new TextView(context);
        wordView.setTextSize(26);
        wordView.setLayoutParams(textParams);
        wordView.setTextColor(app.util.AppSettings.getFontColor());

        translationView = new TextView(context);
        translationView.setTextSize(26);
        translationView.setLayoutParams(textParams);
        translationView.setTextColor(app.util.AppSettings.getFontColor());

        addView(wordView);
        addView(translationView);

        setElevation(padding);
    }

    /**
     * Both slides pass 500 and mirrored offsets of 96 * padding, so the card leaves one way and
     * comes back from the other.
     */
    private AnimationSet slideOutAnimation() {
        return app.util.ViewAnimations.createFadeSlideAnimation(
                0, 96 * padding,
                1, 0,
                500, 0
        );
    }

    private AnimationSet slideInAnimation() {
        return app.util.ViewAnimations.createFadeSlideAnimation(
                -96 * padding, 0,
                0, 1,
                500, 0
        );
    }

    private void animateOut() {
        final AnimationSet slideOut = slideOutAnimation();
        // The listener is attached before start so the end event, which swaps in the new text, is
        // not missed.
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text changes only here, after the slide-out ends, so the old pair stays
                // visible while it leaves.
                showQuestion();

                AnimationSet animationSet = slideInAnimation();
                ((View) getParent()).setAnimation(animationSet);
                animationSet.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ((View) this.getParent()).setAnimation(slideOut);
        slideOut.start();
    }

    private void showQuestion() {
        // Replaces the right or wrong colour left by checkAnswer with the plain card colour.
        background.setColor(app.util.ColorUtils.darken(app.util.AppSettings.getBackColor(), 0.1f));
        awaitingAnswer = question != null;
        wordView.setText(question != null ? question.getWord() : "");
        translationView.setText(question != null ? question.getAnswer() : "");

        if (listener != null)
            listener.onQuestionShown(question);
    }

    public void checkAnswer(boolean answer) {
        if (!awaitingAnswer)
            return;

        awaitingAnswer = false;

        // Reached when setQuestion(null, ...) replaced a question that was still awaiting an
        // answer and the slide-out has not ended yet. It is reported as correct with no record.
        if (question == null) {
            if (listener != null)
                listener.onAnswered(true, null);
        } else {
            // Yes is right for a matching pair and no is right for a non-matching one; for
            // example, answering false on a pair whose isCorrect is false counts as correct.
            boolean correctAnswer = answer == question.isCorrect();
            background.setColor(correctAnswer ? BaseQuestionView.CorrectColor : BaseQuestionView.WrongColor);
            // The record stores whether the answer was right, not which button was pressed.
            this.answerInfo.setUserAnswer(correctAnswer ? "true" : "false");
            this.answerInfo.setState(correctAnswer ? AnswerState.Correct : AnswerState.Wrong);

            if (listener != null)
                listener.onAnswered(correctAnswer, this.answerInfo);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setQuestion(ChoiceView question, AnswerInfo answerInfo) {
        this.question = question;
        this.answerInfo = answerInfo;

        animateOut();
    }
}
