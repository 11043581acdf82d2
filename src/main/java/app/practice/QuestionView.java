/*
 * Builds and fills the card for one spoken-word question: the word in bold, an optional italic
 * hint, the recognized answer and the translation, with a microphone button below. The constructor
 * lays out all views once, refresh() copies the current question item into them, and
 * setUserAnswer() passes candidate answers to the item and then colours the answer by the item's
 * state. The listen control forwards playback requests to the listener inherited from the base
 * view, passing the question shown at that moment. The question item must be a TypingQuestion,
 * because both refresh() and setUserAnswer() cast to it.
 */
package app.practice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import widgets.ElevatedFloatingButton;
import icons.IconSymbol;

import com.bratenix.dictionarylibrary.controls.ListenControlView;
import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

import language.Language;

import speech.TextResolver;

import java.util.ArrayList;

public class QuestionView extends BaseQuestionView {

    private final LinearLayout card;
    private final TextView titleView;
    /**
     * Not final because it is only created when TextResolver supports the native language;
     * otherwise it stays null, so each use checks for null first.
     */
    private TextView hintView;
    private final TextView answerView;
    private final TextView translationView;
    private final ElevatedFloatingButton speakBtn;
    private final Language nativeLanguage;

    public QuestionView(Context context) {
        super(context);
        // The base spacing is 5 dp in pixels and is reused for the corner radius, the elevation
        // and all margins; at a density of 3 it is 15 px.
        int margin = DensityUtils.dpToPx(context, 5);

        nativeLanguage = BasePanel.getAdSettings().getNativeLanguage();

        GradientDrawable border = new GradientDrawable();
        border.setColor(ColorUtils.darken(AppSettings.getBackColor(), 0.1f));
        border.setCornerRadius(margin);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(margin, margin * 2, margin, margin * 2);
        this.card = new LinearLayout(context);
        this.card.setBackground(border);
        this.card.setLayoutParams(params);
        this.card.setOrientation(LinearLayout.VERTICAL);
        this.card.setElevation(margin);
        // The card is at least two thirds of the shorter screen side, so on a 1080 by 2340 screen
        // it is never narrower than 720 px in either orientation.
        this.card.setMinimumWidth(Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels) * 2 / 3);

        // The title and the answer view share this one LayoutParams object, so changing it later
        // changes both.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.setMargins(margin * 2, margin, margin * 2, 0);

        this.titleView = new TextView(context);
        this.titleView.setTextSize(AppSettings.getFontSize() + 6);
        this.titleView.setTextColor(AppSettings.getFontColor());
        this.titleView.setTypeface(null, Typeface.BOLD);
        this.titleView.setLayoutParams(textParams);
        this.card.addView(this.titleView);

        if (TextResolver.isSupported(nativeLanguage.getCode())) {
            LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            hintParams.gravity = Gravity.CENTER_HORIZONTAL;

            this.hintView = new TextView(context);
            this.hintView.setTextSize(AppSettings.getFontSize());
            this.hintView.setTextColor(AppSettings.getFontColor());
            this.hintView.setTypeface(null, Typeface.ITALIC);
            this.hintView.setLayoutParams(hintParams);
            this.card.addView(this.hintView);
        }

        this.answerView = new TextView(context);
        this.answerView.setTextSize(AppSettings.getFontSize() + 6);
        this.answerView.setTextColor(AppSettings.getFontColor());
        this.answerView.setTypeface(null, Typeface.BOLD);
        this.answerView.setLayoutParams(textParams);
        this.card.addView(this.answerView);

        LinearLayout.LayoutParams translationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        translationParams.gravity = Gravity.RIGHT;
        translationParams.setMargins(0, margin, margin * 4, margin * 2);

        this.translationView = new TextView(context);
        this.translationView.setTextSize(AppSettings.getFontSize());
        this.translationView.setTextColor(AppSettings.getFontColor());
        this.translationView.setTypeface(null, Typeface.ITALIC);
        this.translationView.setAlpha(0.85f);
        this.translationView.setLayoutParams(translationParams);
        this.card.addView(this.translationView);

        // The card sits in a RelativeLayout that is 240 dp wide with weight 1, and the card's own
        // params centre it horizontally inside it.
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tableParams.weight = 1;
        tableParams.width = DensityUtils.dpToPx(context, 240);

        RelativeLayout table = new RelativeLayout(context);
        table.setLayoutParams(tableParams);
        table.addView(this.card);

        addView(table);

        LinearLayout.LayoutParams speakerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        speakerParams.gravity = Gravity.CENTER_HORIZONTAL;
        ListenControlView speakerView = new ListenControlView(context);
        speakerView.setLayoutParams(speakerParams);
        // questionItem is read when the user asks to listen, not when this listener is created, so
        // the question that is shown at that moment is the one passed on. If there is no listener,
        // the request is dropped.
        speakerView.setOnListenRequested(new ListenControlView.ListenRequestListener() {
            @Override
            public void onListenRequested(boolean slow) {
                if (listener != null) {
                    listener.onSpeakRequested(questionItem, slow);
                }
            }
        });

        LinearLayout.LayoutParams speakButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        speakButtonParams.gravity = Gravity.CENTER_VERTICAL;
        speakButtonParams.setMargins(margin * 2, margin, margin * 2, margin);
        this.speakBtn = new ElevatedFloatingButton(context);
        this.speakBtn.setSymbol(IconSymbol.Microphone);
        this.speakBtn.setSize(DensityUtils.dpToPx(context, 65));
        this.speakBtn.setLayoutParams(speakButtonParams);
        this.speakBtn.setFontColor(Color.argb(255, 255,255,255));
        // A white microphone on a red background is the idle look; SpeechPracticeView switches the
        // background to its green colour while recognition runs.
        this.speakBtn.setBackColor(SpeechPracticeView.WRONG_COLOR);
        this.speakBtn.setElevation(DensityUtils.dpToPx(context, 3));
        speakerView.addView(this.speakBtn);

        addView(speakerView);
    }

    @Override
    protected void refresh() {
        if (questionItem == null) {
            this.titleView.setText("");
            this.answerView.setText("");
            this.translationView.setText("");
            if (this.hintView != null) this.hintView.setText("");
        } else {
            this.titleView.setText(questionItem.getQuestion());
            // The cast throws for any question type other than TypingQuestion.
            this.translationView.setText(((TypingQuestion) questionItem).getTranslation());
            // Without a recorded answer the text is cleared, and the colour is set only when there
            // is an answer to show.
            if (questionItem.getUserAnswer() == null) {
                this.answerView.setText("");
            } else {
                this.answerView.setText(questionItem.getUserAnswer());
                // The Correct state gets CorrectColor, and both Wrong and Empty get WrongColor.
                this.answerView.setTextColor(questionItem.getState() == AnswerState.Correct ? CorrectColor : WrongColor);
            }
            if (this.hintView == null) {
                return;
            }
            // The hint is looked up from the question word in the native language on each refresh.
            // A null result blanks the hint rather than leaving the previous question's hint in
            // place.
            String hint = TextResolver.resolve(context, questionItem.getQuestion(), nativeLanguage);
            if (hint != null) {
                this.hintView.setText(hint);
            } else {
                this.hintView.setText("");
            }
        }
    }

    public ElevatedFloatingButton getSpeakBtn() {
        return this.speakBtn;
    }

    /**
     * Receives the recognizer's candidate phrases. Without a current question the results are
     * ignored and no answer event is sent.
     */
    public void setUserAnswer(ArrayList<String> answers) {
        if (questionItem != null) {
            ((TypingQuestion)questionItem).recordAnswers(answers);
            // An empty list leaves the item's answer as it was, so the previous text stays on
            // screen.
            if (questionItem.getUserAnswer() != null) {
                this.answerView.setText(questionItem.getUserAnswer());
            }
            this.answerView.setTextColor(questionItem.getState() == AnswerState.Correct ? CorrectColor : WrongColor);
            // Tells the listener that an answer is in; in SpeechPracticeView this shows the verify
            // button.
            notifyAnswerEntered();
        }
    }
}
