/*
 * Builds a multiple-choice question screen: an optional prompt line, a rounded question card (left
 * out in listen mode), a scrollable column of AnswerOption views and, in listen mode, a listen
 * control that asks the listener to speak the current question. When the user checks an option,
 * its text goes to the ChoiceQuestion's setSelected, the other options are unchecked so only one
 * stays checked, and an answer-entered notice is sent. refresh() fills the option texts from the
 * question, re-checks a saved user answer and, when not interactive, marks the correct and wrong
 * choices. setAnswerEnabled() switches interactivity and applies the same marking, using the base
 * class fields questionItem, interactive and listener.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import com.bratenix.dictionarylibrary.controls.ListenControlView;

public class ChoiceQuestionView extends BaseQuestionView {
    /**
     * Decides whether the prompt view exists, how the question card is styled, and whether a
     * locked question shows its blank filled with the answer.
     */
    private final boolean showPrompt;
    /**
     * Sized once in the constructor, so every question shown here must supply enough options for
     * that many views.
     */
    private final AnswerOption[] optionViews;
    /**
     * Stays null unless showPrompt was true, which is why refresh() checks it before use.
     */
    private TextView promptView;
    private final TextView questionView;

    //region decelerations & properties
    private final AnswerOption.OnOptionSelectedListener optionListener = new AnswerOption.OnOptionSelectedListener() {
        @Override
        public void onOptionSelected(AnswerOption option) {
            // A plain selection only notifies; it records nothing on the question.
            notifyAnswerEntered();
        }

        @Override
        public void onOptionToggled(AnswerOption option, boolean isChecked, boolean isFromUser) {
            // Unchecking the other options below can call back here with isChecked false, and this
            // test ignores those calls.
            if (isChecked) {
                // Options with null or empty text are ignored, and requiring isFromUser keeps
                // checks made by code, such as refresh() restoring a saved answer, from recording
                // or notifying again if they reach this listener.
                if (questionItem != null && option.getText() != null && !option.getText().isEmpty() && isFromUser) {
                    ((ChoiceQuestion) questionItem).setSelected(option.getText());

                    // Uncheck all other options
                    for (AnswerOption optV : optionViews) {
                        // Compared by reference, so only the option the user just checked stays
                        // checked.
                        if (option != optV)
                            optV.setChecked(false);
                    }

                    notifyAnswerEntered();
                }
            }
        }
    };
    //endregion

    //region constructors

    public ChoiceQuestionView(Context context) {
        // Defaults to a normal (non-listen) view without a prompt.
        this(context, false);
    }

    public ChoiceQuestionView(Context context, boolean listenMode) {
        this(context, listenMode, false);
    }

    public ChoiceQuestionView(Context context, boolean listenMode, boolean showPrompt) {
        // Default number of options is userLevel + 1
        this(context, listenMode, showPrompt, AppSettings.getUserLevel() + 1);
    }

    /**
     * All sizes below start as dp values and are turned into pixels before use; optionsSize sets
     * how many option views are built.
     */
    public ChoiceQuestionView(Context context, boolean listenMode, boolean showPrompt, int optionsSize) {
        super(context);

        // Values in dp, converted to pixels by the next four lines.
        int padding = 5, paddingSmall = 3, choiceMaxWidth = 300, choicesWidth = 280;

        padding = DensityUtils.dpToPx(context, padding);
        paddingSmall = DensityUtils.dpToPx(context, paddingSmall);
        choiceMaxWidth = DensityUtils.dpToPx(context, choiceMaxWidth);
        choicesWidth = DensityUtils.dpToPx(context, choicesWidth);

        this.showPrompt = showPrompt;

        //region prompt
        if (showPrompt) {
            //region запрос, назначение перевода
            LinearLayout.LayoutParams layoutParamsPrompt = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsPrompt.setMargins(padding, 0, padding, 0);
            // The fixed width replaces the WRAP_CONTENT width given above.
            layoutParamsPrompt.width = choiceMaxWidth;
            layoutParamsPrompt.gravity = Gravity.CENTER_HORIZONTAL;

            promptView = new TextView(context);
            // The prompt is drawn 2 units smaller than the user's font size, in the normal font
            // color.
            promptView.setTextSize(AppSettings.getFontSize() - 2f);
            promptView.setTextColor(AppSettings.getFontColor());
            promptView.setTypeface(null, Typeface.NORMAL);
            promptView.setLayoutParams(layoutParamsPrompt);
            promptView.setGravity(Gravity.CENTER_HORIZONTAL);

            addView(promptView);
            //endregion
        }
        //endregion

        //region question
        //region шрифт запроса
        // Style
        GradientDrawable gradientDrawableQuestion = new GradientDrawable();
        // Background is the app background made 3% darker, so the card stands out slightly.
        gradientDrawableQuestion.setColor(ColorUtils.darken(AppSettings.getBackColor(), 0.03f));
        gradientDrawableQuestion.setCornerRadius(padding);

        // Layout Params
        LinearLayout.LayoutParams layoutParamsQuestion = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsQuestion.setMargins(padding, padding, padding, padding + paddingSmall);
        layoutParamsQuestion.width = choiceMaxWidth;
        layoutParamsQuestion.gravity = Gravity.CENTER_HORIZONTAL;

        questionView = new TextView(context);
        // With a prompt, the question is secondary text (font size 16 gives 17, normal weight,
        // font color); without one it is the main word (16 gives 21, bold, theme color).
        questionView.setTextSize(showPrompt ? AppSettings.getFontSize() + 1f : AppSettings.getFontSize() + 5f);
        questionView.setTextColor(showPrompt ? AppSettings.getFontColor() : AppSettings.getThemeColor());
        questionView.setTypeface(null, showPrompt ? Typeface.NORMAL : Typeface.BOLD);
        questionView.setLayoutParams(layoutParamsQuestion);
        questionView.setBackground(gradientDrawableQuestion);
        questionView.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
        questionView.setGravity(Gravity.CENTER_HORIZONTAL);
        questionView.setElevation(padding);
        //endregion

        if (!listenMode) {
            // In listen mode the question text is never added, so the user only hears it through
            // the listen control, though refresh() still sets its text.
            addView(questionView);
        }
        //endregion

        // Scroll Collection of choices
        LinearLayout.LayoutParams layoutParamsScrollView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsScrollView.gravity = Gravity.CENTER_HORIZONTAL;
        // Weight 1 makes the scroll view take the height left over, so long option lists scroll
        // while the listen control below stays on screen.
        layoutParamsScrollView.weight = 1;

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(layoutParamsScrollView);
        addView(scrollView);

        // Choices container layout
        FrameLayout.LayoutParams choicesFrameLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // choicesWidth is already in pixels here.
        choicesFrameLayoutParams.width = choicesWidth;

        // Container of choices
        LinearLayout choicesLayout = new LinearLayout(context);
        choicesLayout.setOrientation(LinearLayout.VERTICAL);
        choicesLayout.setLayoutParams(choicesFrameLayoutParams);
        scrollView.addView(choicesLayout);

        //region create choices options
        LinearLayout.LayoutParams layoutParamsChoice = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsChoice.setMargins(paddingSmall, paddingSmall, paddingSmall, padding);
        layoutParamsChoice.gravity = Gravity.CENTER_HORIZONTAL;

        // With the default constructors this is the user level plus one.
        optionViews = new AnswerOption[optionsSize];
        for (int i = 0; i < optionViews.length; i++) {
            // All options share the one layoutParamsChoice instance, so changing it would affect
            // every option.
            optionViews[i] = new AnswerOption(context);
            optionViews[i].setLayoutParams(layoutParamsChoice);
            optionViews[i].setOptionListener(optionListener);
            choicesLayout.addView(optionViews[i]);
        }
        //endregion

        //region create listen btn
        if (listenMode) {
            LinearLayout.LayoutParams layoutParamsListen = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsListen.gravity = Gravity.CENTER_HORIZONTAL;

            ListenControlView listenControlView = new ListenControlView(context);
            listenControlView.setLayoutParams(layoutParamsListen);
            listenControlView.setOnListenRequested(new ListenControlView.ListenRequestListener() {
                @Override
                public void onListenRequested(boolean slow) {
                    // No listener means the request is dropped; the current questionItem is passed
                    // as is, even if none is set yet.
                    if (listener != null) {
                        listener.onSpeakRequested(questionItem, slow);
                    }
                }
            });

            addView(listenControlView);
        }
        //endregion
    }

    //endregion

    //region helper methods

    private SpannableString getSpannableString() {
        // This must be the index in the original text. It stays valid after the replace because
        // the first blank's replacement starts at the same place. Only the first blank is
        // highlighted, and a text without a blank gives -1 and is shown without highlight.
        int at = questionItem.getQuestion().indexOf("_____");

        // Replace blank with answer
        SpannableString spannableString = new SpannableString(questionItem.getQuestion().replace("_____", questionItem.getAnswer()));
        // String.replace leaves the text unchanged when there is no blank, so this returns the
        // plain question.
        if (at < 0) return spannableString;

        // Create theme color span widget
        spannableString.setSpan(
                new ForegroundColorSpan(AppSettings.getThemeColor()),
                at,
                at + questionItem.getAnswer().length(),
                0);

        // Create bold span widget
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                at,
                at + questionItem.getAnswer().length(),
                0);

        return spannableString;
    }

    //endregion

    //region public API (methods)

    @Override
    protected void refresh() {
        // With no question set, the options keep whatever they showed before.
        if (questionItem == null) return;

        // Reset checked
        for (AnswerOption optV : optionViews) {
            // Cleared first so a selection from the previous question is not carried over before
            // the saved answer is restored below.
            optV.setChecked(false);
        }

        // Refresh Question View
        if (showPrompt && !interactive)
            questionView.setText(getSpannableString());
        else {
            // While the question can be answered, or when there is no prompt, the raw question
            // with its blank is shown and the prompt shows the hint.
            questionView.setText(questionItem.getQuestion());
            // Refresh Prompt View
            if (promptView != null) {
                String prompt = ((ChoiceQuestion) questionItem).getHint();
                // A missing hint clears the prompt so the previous question's hint does not
                // linger.
                if (prompt != null)
                    promptView.setText(prompt);
                else
                    promptView.setText("");
            }
        }

        // Refresh choices views
        // Mark correct choice
        boolean correctMarked = false;
        // getOptions() holds only the wrong options, and the answer goes into slot
        // getRandomIndex(). Slots after it read one index back. With 4 views and correct index 1:
        // view0 = options[0], view1 = answer, view2 = options[1], view3 = options[2].
        for (int i = 0; i < optionViews.length; i++) {
            // Resolve correct choice
            if (((ChoiceQuestion) questionItem).getRandomIndex() == i) {
                // correctMarked makes every later view read one index back in getOptions().
                optionViews[i].setText(questionItem.getAnswer());
                correctMarked = true;
            } else {
                if (correctMarked)
                    optionViews[i].setText(((ChoiceQuestion) questionItem).getOptions()[i - 1]);
                else
                    optionViews[i].setText(((ChoiceQuestion) questionItem).getOptions()[i]);
            }

            // Check user checked answer
            if (questionItem.getUserAnswer() != null && !questionItem.getUserAnswer().isEmpty()) {
                // Matching is by text, so if several options have the same text as the saved
                // answer, all of them get checked.
                if (questionItem.getUserAnswer().equals(optionViews[i].getText()))
                    optionViews[i].setChecked(true);
            }

            // Set after user make answer to display result
            if (!interactive) {
                // Set correct answer
                if (questionItem.getAnswer().equals(optionViews[i].getText()))
                    optionViews[i].setState(AnswerState.Correct);
                // Set wrong selected answer (if any)
                else if (optionViews[i].isChecked())
                    optionViews[i].setState(AnswerState.Wrong);
            }
        }
    }

    /**
     * Turns answering on or off; turning it off also shows the result without needing a refresh().
     */
    @Override
    protected void setAnswerEnabled(boolean isEnable) {
        // Repeated calls with the same value do nothing, so marking and text updates happen once
        // per change.
        if (this.interactive == isEnable)
            return;

        this.interactive = isEnable;

        // Locking a prompted question replaces its text with the filled-in, highlighted answer.
        if (showPrompt && !interactive && questionItem != null) {
            this.questionView.setText(getSpannableString());
        }

        // Apply enabled choices
        for (AnswerOption optV : optionViews) {
            // Disabled options can no longer be toggled by the user.
            optV.setEnabled(interactive);

            // Same marking as in refresh(): the option whose text equals the answer becomes
            // Correct, and a checked option with other text becomes Wrong.
            if (!interactive && questionItem != null) {
                // Set correct answer
                if (questionItem.getAnswer().equals(optV.getText()))
                    optV.setState(AnswerState.Correct);
                // Set wrong selected answer (if any)
                else if (optV.isChecked())
                    optV.setState(AnswerState.Wrong);
            }
        }
    }
    //endregion
}
