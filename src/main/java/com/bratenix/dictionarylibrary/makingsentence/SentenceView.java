/*
 * Shows a question in which the user rebuilds a sentence by tapping word chips. It stacks a
 * question text, a hidden reference sentence, and a WordBank. In test mode it hides the question
 * text and adds a listen control. refresh loads the inherited questionItem, which must be a
 * SentenceItem, shuffles its words into the pool, and resets the result tint. Each tap moves a
 * chip between the pool and the answer row and writes the joined answer row back to the item.
 * showResult tints the answer row and reveals the sentence.
 */
package com.bratenix.dictionarylibrary.makingsentence;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.controls.ListenControlView;
import com.bratenix.dictionarylibrary.test.AnswerState;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.eflatoolkit.panels.BasePanel;

import app.database.DictionaryDatabase;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

import java.util.ArrayList;

public class SentenceView extends BaseQuestionView
{
    private final int margin;
    private final TextView questionView;
    private final TextView answerView;
    private final WordBank wordLayout;

    public SentenceView(Context context, boolean isTestMode)
    {
        super(context);

        margin = DensityUtils.dpToPx(context, 5);

        // The same LayoutParams object is given to both text views, so both get the 340dp width
        // and the doubled bottom margin.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(margin, margin, margin, margin * 2);
        textParams.width = DensityUtils.dpToPx(context, 340);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;

        questionView = new TextView(context);
        questionView.setTextSize(AppSettings.getFontSize());
        questionView.setTextColor(AppSettings.getFontColor());
        questionView.setTypeface(null, Typeface.NORMAL);
        questionView.setLayoutParams(textParams);
        questionView.setGravity(Gravity.CENTER_HORIZONTAL);

        // In test mode the prompt is heard through the listen control below rather than shown as
        // text.
        if (isTestMode)
            questionView.setVisibility(View.GONE);

        addView(questionView);

        answerView = new TextView(context);
        answerView.setTextSize(AppSettings.getFontSize() - 1);
        answerView.setTextColor(AppSettings.getFontColor());
        answerView.setTypeface(null, Typeface.NORMAL);
        answerView.setLayoutParams(textParams);
        answerView.setGravity(Gravity.CENTER_HORIZONTAL);
        answerView.setVisibility(View.GONE);

        addView(answerView);

        LinearLayout.LayoutParams wordBankParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wordBankParams.gravity = Gravity.CENTER_HORIZONTAL;

        wordLayout = new WordBank();
        wordLayout.setLayoutParams(wordBankParams);
        addView(wordLayout);

        if (isTestMode)
        {
            LinearLayout.LayoutParams listenParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listenParams.gravity = Gravity.CENTER_HORIZONTAL;

            ListenControlView listenControl = new ListenControlView(context);
            listenControl.setLayoutParams(listenParams);
            // Forwards the current question and the slow flag only when a listener is set;
            // otherwise the request is dropped.
            listenControl.setOnListenRequested(slow ->
            {
                if (listener != null)
                    listener.onSpeakRequested(questionItem, slow);
            });
            addView(listenControl);
        }
    }

    /**
     * Resets the answer row to the neutral tint, which clears any color left by showResult, and
     * hides the sentence again. populate then rebuilds both chip areas, so any earlier arrangement
     * is lost.
     */
    @Override
    protected void refresh()
    {
        if (questionItem != null)
        {
            answerView.setVisibility(View.GONE);
            wordLayout.answerRow.setBackgroundColor(ColorUtils.darken(AppSettings.getBackColor(), 0.03f));
            questionView.setText(questionItem.getQuestion());
            answerView.setText(((SentenceItem) questionItem).getSentence());
            wordLayout.populate(((SentenceItem) questionItem).getWords());
        }
    }

    @Override
    protected void setAnswerEnabled(boolean isEnable)
    {
        super.setAnswerEnabled(isEnable);
    }

    /**
     * Grades from the state of the question passed in, not from questionItem. The tint is the
     * inherited correct or wrong color at alpha 50.
     */
    public void showResult(Question question)
    {
        if (question.getState() == AnswerState.Correct)
            wordLayout.answerRow.setBackgroundColor(ColorUtils.withAlpha(50, CorrectColor));
        else
            wordLayout.answerRow.setBackgroundColor(ColorUtils.withAlpha(50, WrongColor));

        answerView.setVisibility(View.VISIBLE);
    }

    private class WordBank extends LinearLayout
    {
        private final FlowLayout answerRow;
        private final FlowLayout wordPool;

        // Location 1 means the chip sits in the answer row, -1 in the word pool
        private final View.OnClickListener clickListener = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Once the question is marked answered, taps are ignored, which freezes the chip
                // arrangement shown with the result.
                if (questionItem != null && !questionItem.isAnswered())
                {
                    if (view instanceof WordChip)
                    {
                        WordChip chip = (WordChip) view;
                        if (chip.getLocation() == 1)
                        {
                            WordBank.this.removeFromAnswer(chip);
                            WordBank.this.addToPool(chip);
                            chip.setLocation(-1);
                        }
                        else
                        {
                            WordBank.this.removeFromPool(chip);
                            WordBank.this.addToAnswer(chip);
                            chip.setLocation(1);
                        }
                    }
                }
            }
        };

        private WordBank()
        {
            super(SentenceView.this.context);
            setOrientation(LinearLayout.VERTICAL);

            // Both FlowLayouts share these params. The 80dp minimum height set below keeps an
            // empty area visible and tappable.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(0, 0, 0, margin * 2);
            rowParams.width = DensityUtils.dpToPx(context, 340);

            answerRow = new FlowLayout(context);
            answerRow.setLayoutParams(rowParams);
            answerRow.setMinimumHeight(DensityUtils.dpToPx(context, 80));
            answerRow.setBackgroundColor(ColorUtils.darken(AppSettings.getBackColor(), 0.03f));
            addView(answerRow);

            wordPool = new FlowLayout(context);
            wordPool.setLayoutParams(rowParams);
            wordPool.setMinimumHeight(DensityUtils.dpToPx(context, 80));
            wordPool.setBackgroundColor(ColorUtils.darken(AppSettings.getBackColor(), 0.03f));
            addView(wordPool);

            // Both areas use direction 1 when the native language code is "ar", so the answer row
            // and the pool order chips the same way.
            if ("ar".equals(BasePanel.getAdSettings().getNativeLanguage().getCode()))
            {
                answerRow.setDirection(1);
                wordPool.setDirection(1);
            }
        }

        private void addToPool(WordChip chip)
        {
            wordPool.addChip(chip);
        }

        private void addToAnswer(WordChip chip)
        {
            answerRow.addChip(chip);
            syncAnswer();
            // syncAnswer has already run, so the user answer is complete when notifyAnswerEntered
            // sees it. The callback fires whenever the pool empties, including after moving a chip
            // out and back in.
            if (wordPool.getChipCount() == 0)
                SentenceView.this.notifyAnswerEntered();
        }

        /**
         * Unlike removeFromAnswer, this does not sync, because the pool has no part in the user
         * answer.
         */
        private void removeFromPool(WordChip chip)
        {
            wordPool.removeChip(chip);
        }

        private void removeFromAnswer(WordChip chip)
        {
            answerRow.removeChip(chip);
            syncAnswer();
        }

        /**
         * Reads the chips through getChip, so the text follows logical order in either direction.
         * For answer-row chips "the" and "cat" this gives "the cat", and an empty row gives "",
         * which getState reports as Empty.
         */
        private void syncAnswer()
        {
            if (questionItem != null)
            {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < answerRow.getChipCount(); i++)
                {
                    sb.append(answerRow.getChip(i).getText());
                    if (i < answerRow.getChipCount() - 1)
                        sb.append(" ");
                }

                ((SentenceItem) questionItem).setUserAnswer(sb.toString());
            }
        }

        private void populate(String[] words)
        {
            // Removing the FlowLayouts' rows as well leaves them with no children, so the first
            // addChip call creates a fresh row.
            answerRow.removeAllViews();
            wordPool.removeAllViews();

            // Shuffle by inserting each word at a random position
            ArrayList<String> shuffled = new ArrayList<>();
            for (String word : words)
            {
                // Inserting each word at a random position from 0 to the current size gives every
                // order the same chance. For words a and b, b lands at 0 or 1, giving [b, a] or
                // [a, b], so the shuffled order can match the sentence.
                int index = DictionaryDatabase.random.nextInt(shuffled.size() + 1);
                shuffled.add(index, word);
            }

            for (String w : shuffled)
            {
                WordChip chip = new WordChip(context);
                chip.setText(w);
                chip.setLocation(-1);
                // Elevation is half the 5dp margin, in pixels.
                chip.setElevation((float) margin / 2);
                chip.setOnClickListener(clickListener);
                wordPool.addChip(chip);
            }
        }
    }
}
