/*
 * Shows one writing question: an optional prompt, a letter input view fed with the question's
 * cells, the correct answer once the question is answered, and a keyboard. Tapping a key passes
 * its letter to the input view's appendChar. When the input view reports complete text, the
 * inherited verify runs. refresh loads the current question into the views, and setAnswerEnabled
 * switches between answering mode and answer display.
 */
package com.bratenix.dictionarylibrary.writing;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import com.bratenix.dictionarylibrary.controls.ListenControlView;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.eflatoolkit.panels.BasePanel;

public class WritingPanel extends BaseQuestionView {
    private final LetterKeyboard keyboard;
    private final TextView answerView;
    private final TextView promptView;
    private final LetterInputView letterRow;

    public WritingPanel(Context context) {
        this(context, false);
    }

    public WritingPanel(Context context, boolean hasListenControl) {
        super(context);
        LinearLayout.LayoutParams promptParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        promptParams.gravity=Gravity.CENTER_HORIZONTAL;

        promptView = new TextView(context);
        promptView.setLayoutParams(promptParams);
        promptView.setTextColor(AppSettings.getThemeColor());
        promptView.setTextSize(AppSettings.getFontSize() + 6);
        promptView.setVisibility(GONE);
        addView(promptView);

        LinearLayout.LayoutParams letterRowParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        letterRow = new LetterInputView(context);
        letterRow.setLayoutParams(letterRowParams);

        if ("ar".equals(BasePanel.getAdSettings().getNativeLanguage().getCode())){
            letterRow.setDirection(1);
        }

        letterRow.setOnTextChangedListener((newText, change, isComplete)-> onTextChanged(newText, change, isComplete));
        addView(letterRow);

        LinearLayout.LayoutParams answerParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        answerParams.gravity=Gravity.CENTER_HORIZONTAL;

        answerView = new TextView(context);
        answerView.setLayoutParams(answerParams);
        answerView.setTextSize(AppSettings.getFontSize() + 4);
        answerView.setTextColor(AppSettings.getFontColor());
        answerView.setVisibility(GONE);

        addView(answerView);

        keyboard = new LetterKeyboard(context);
        keyboard.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        keyboard.setOnLetterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click source is a LetterButton, because this listener is only reached
                // through the keys' shared click listener.
                LetterButton lb = (LetterButton) v;
                letterRow.appendChar(lb.getLetter());
            }
        });

        addView(keyboard);

        // The optional listen control asks the inherited listener to speak the current question
        // and passes the slow flag through. Without a listener, the request is dropped.
        if (hasListenControl){
            LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            controlParam.gravity = Gravity.CENTER_HORIZONTAL;
            ListenControlView listenControl = new ListenControlView(context);
            listenControl.setLayoutParams(controlParam);
            listenControl.setOnListenRequested(new ListenControlView.ListenRequestListener() {
                @Override
                public void onListenRequested(boolean slow) {
                    if (listener == null) {
                        return;
                    }
                    listener.onSpeakRequested(questionItem, slow);
                }
            });
            addView(listenControl);
        }
    }

    /**
     * Only the completion flag matters here; the new text and the change value are not used.
     */
    private void onTextChanged(String currentText, int change, boolean isComplete){
        if (isComplete) {
            verify();
        }
    }

    @Override
    protected void refresh(){
        if (questionItem == null){
            return; //if no question assigned to this view we better exit
        }

        // An answered question is shown with input turned off and the answer visible.
        setAnswerEnabled(!questionItem.isAnswered());

        //Set the letters
        letterRow.setLetters(((WritingQuestion)questionItem).getCells());
        // The keyboard is rebuilt only when this answer text differs from the previous one.
        keyboard.setTargetText(questionItem.getAnswer());
        answerView.setText(questionItem.getAnswer());
        promptView.setText(questionItem.getQuestion());
    }

    @Override
    protected void setAnswerEnabled(boolean isEnable) {
        // INVISIBLE keeps the keyboard's space in the layout while it is hidden. The answer view
        // is GONE while answering, so it takes no space then.
        keyboard.setVisibility(isEnable ? VISIBLE : INVISIBLE);
        answerView.setVisibility(isEnable ? GONE:VISIBLE);
        letterRow.setEnabled(isEnable);
    }
    /**
     * The prompt starts GONE and is shown only through this call.
     */
    public void setIsQuestionVisible(boolean visible){
        promptView.setVisibility(visible? VISIBLE:GONE);
    }
}
