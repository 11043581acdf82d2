/*
 * Builds a sentence-building quiz from a list of sentence keys and shows the items one by one in a
 * SentenceView. Each key is looked up in both the source and the target language, and only keys
 * found in both become SentenceItems. The answer listener drives the NavigationBar: it hides both
 * buttons on a new item, shows Verify when an answer is entered, and shows Next after a check,
 * then records the answer and shows the result. start(), Next and showNextQuestion() step the
 * inherited index through the items until notifyFinished(). Speak requests have no effect.
 */
package app.quiz;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;
import app.database.KeyPair;

import com.bratenix.dictionarylibrary.makingsentence.SentenceItem;
import com.bratenix.dictionarylibrary.makingsentence.SentenceView;
import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sentence-building quiz. Each sentence key is looked up in both
 * languages; after checking, the result is shown by
 * {@link SentenceView#showResult(Question)}.
 */
public class SentenceMakingQuizPanel extends BaseStageView {

    /**
     * Only keys found in both languages end up here, in the order of sentenceKeys. The list is
     * empty when none match.
     */
    private final ArrayList<SentenceItem> sentences;
    private final SentenceView sentenceView;
    /**
     * The listener above refers to this field before it is assigned; that works because the
     * listener reads it only when called.
     */
    private final NavigationBar controlBar;

    /**
     * sentenceKeys must not be null.
     */
    public SentenceMakingQuizPanel(Activity parent, String[] trainingKeys,
                                   String[] sentenceKeys) {
        super(parent, trainingKeys);

        this.mode = 8;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        sentenceView = new SentenceView(context, false);
        sentenceView.setLayoutParams(layoutParams);
        sentenceView.setOnAnswerListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(final Question question) {
                // Hiding both buttons makes the user enter an answer before Verify appears.
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswerChecked(final Question question) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                // Enabled again because onNextClicked disables Next each time it is pressed.
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(question);
                // The result is shown after the answer is recorded and the bar already offers
                // Next.
                sentenceView.showResult(question);
            }

            @Override
            public void onSpeakRequested(final Question question, final boolean slow) {
            }

            @Override
            public void onAnswerEntered(final Question question) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }
        });

        questionContainer.addView(sentenceView);

        LinearLayout.LayoutParams navParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                sentenceView.verify();
            }

            @Override
            public void onNextClicked() {
                // Disabled first so repeated taps cannot skip an item before the next check.
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        this.sentences = new ArrayList<>();

        // Built from the source language code and shared by every item.
        Locale locale = new Locale(sourceLang);
        // A null array throws a NullPointerException here, which is why the constructor requires
        // sentenceKeys to be non-null.
        for (String key : sentenceKeys) {
            KeyPair source = DictionaryDatabase.getWordInfo(context, sourceLang, key);
            KeyPair target = DictionaryDatabase.getWordInfo(context, targetLang, key);
            // A key missing in either language is skipped, so the quiz can have fewer items than
            // keys. With none left, start() finishes at once.
            if (source != null && target != null) {
                // Argument order: the target language's text comes first, then the source
                // language's, then the source locale.
                this.sentences.add(new SentenceItem(target.getSecond(), source.getSecond(), locale));
            }
        }
    }

    private void showNextQuestion() {
        // Expects index to sit one below the next item, so the first call from start() must land on
        // 0.
        index++;

        // With 2 items, index goes 0 and then 1 (progress 1/2 and 2/2); the third call reaches 2
        // and finishes.
        if (index >= sentences.size()) {
            notifyFinished();
        } else {
            sentenceView.setQuestionItem(sentences.get(index));
            notifyProgress(index + 1, sentences.size());
        }
    }

    @Override
    public void start() {
        // An empty list goes straight to notifyFinished() without showing the view.
        if (sentences.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
