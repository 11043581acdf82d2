/*
 * Builds a centred vertical stack of prompt, optional hint, answer field and result label. Typed
 * text goes through the TextWatcher into onAnswerTyped, which stores it lowercased in the current
 * SpellingQuestion and signals that an answer was entered. The overridden refresh and
 * setAnswerEnabled redraw everything from the question, and the result label appears only once the
 * question is marked answered.
 */
package app.spelling;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import app.util.AppSettings;
import app.util.DensityUtils;

import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;

/**
 * Shows the meaning of a SpellingQuestion and a field to type the word in. With hints enabled, the
 * first letter and one dash per remaining letter are shown. Once checked, the right word is shown
 * in the correct or wrong colour.
 */
public class SpellingView extends BaseQuestionView {
    /**
     * Used so that lowercasing follows the quiz language's rules, not the device's.
     */
    private final Locale locale;
    private final TextView promptView;
    private final TextView hintView;
    private final EditText answerField;
    private final TextView resultView;
    private boolean hintsEnabled = false;

    public SpellingView(Context context, String lang) {
        super(context);
        // lang must be a language code that Locale accepts.
        this.locale = new Locale(lang);
        setGravity(Gravity.CENTER_HORIZONTAL);

        int margin = DensityUtils.dpToPx(context, 5);
        // One params object is shared by the prompt, hint and result views, so changing it affects
        // all three.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(margin, margin, margin, margin);

        promptView = new TextView(context);
        // AppSettings is read only here, so a later change of font size or colour needs a new
        // view.
        promptView.setTextSize(AppSettings.getFontSize() + 5);
        promptView.setTextColor(AppSettings.getThemeColor());
        promptView.setTypeface(null, Typeface.BOLD);
        promptView.setLayoutParams(params);
        addView(promptView);

        hintView = new TextView(context);
        hintView.setTextSize(AppSettings.getFontSize());
        hintView.setTextColor(AppSettings.getFontColor());
        hintView.setLayoutParams(params);
        hintView.setVisibility(GONE);
        addView(hintView);

        LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(context, 260), LinearLayout.LayoutParams.WRAP_CONTENT);
        fieldParams.gravity = Gravity.CENTER_HORIZONTAL;
        fieldParams.setMargins(margin, margin, margin, margin);

        answerField = new EditText(context);
        answerField.setSingleLine(true);
        // No suggestions, so the keyboard offers no word list that could give away the spelling.
        answerField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        answerField.setTextSize(AppSettings.getFontSize() + 2);
        answerField.setTextColor(AppSettings.getFontColor());
        answerField.setGravity(Gravity.CENTER_HORIZONTAL);
        answerField.setLayoutParams(fieldParams);
        answerField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit and also when refresh calls setText.
                onAnswerTyped(s.toString());
            }
        });
        addView(answerField);

        resultView = new TextView(context);
        resultView.setTextSize(AppSettings.getFontSize() + 4);
        resultView.setTypeface(null, Typeface.BOLD);
        resultView.setLayoutParams(params);
        resultView.setVisibility(GONE);
        addView(resultView);
    }

    /**
     * Only toggles visibility; the hint text is built in refresh, so turning hints on after a
     * refresh shows an empty hint until the next one.
     */
    public void setIsHintsEnabled(boolean enabled) {
        this.hintsEnabled = enabled;
        hintView.setVisibility(enabled ? VISIBLE : GONE);
    }

    private void onAnswerTyped(String text) {
        // After markAnswered, neither edits nor the setText in refresh overwrite the stored
        // answer.
        if (questionItem == null || questionItem.isAnswered()) {
            return;
        }
        ((SpellingQuestion) questionItem).setUserAnswer(text.toLowerCase(locale));
        // Verify is offered once something is typed.
        if (!text.trim().isEmpty()) {
            // Whitespace-only input is stored but sends no signal; clearing the field after typing
            // sends none either.
            notifyAnswerEntered();
        }
    }

    /**
     * Every character is a slot, followed by a separator space except the last: "cat" gives "c _
     * _", a space in the word stays a space, and an empty word gives "".
     */
    private String buildHint(String word) {
        StringBuilder hint = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            hint.append(i == 0 || c == ' ' ? c : '_');
            if (i < word.length() - 1) hint.append(' ');
        }
        return hint.toString();
    }

    @Override
    protected void refresh() {
        // With no question the views keep their previous content.
        if (questionItem == null) return;

        promptView.setText(questionItem.getQuestion());
        hintView.setText(hintsEnabled ? buildHint(questionItem.getAnswer()) : "");
        String typed = questionItem.getUserAnswer();
        // setText fires the watcher, so while the question is open the shown text is stored again,
        // lowercased.
        answerField.setText(typed == null ? "" : typed);
        showResult();
    }

    @Override
    protected void setAnswerEnabled(boolean enable) {
        // showResult runs here too, so the right word appears as soon as the question is marked
        // answered and input is switched.
        answerField.setEnabled(enable);
        showResult();
    }

    private void showResult() {
        if (questionItem != null && questionItem.isAnswered()) {
            resultView.setText(questionItem.getAnswer());
            // Colour follows getState, which compares the stored lowercased text with the word.
            resultView.setTextColor(questionItem.getState() == AnswerState.Correct ? CorrectColor : WrongColor);
            resultView.setVisibility(VISIBLE);
        } else {
            resultView.setVisibility(GONE);
        }
    }
}
