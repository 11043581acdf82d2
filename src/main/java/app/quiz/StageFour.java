package app.quiz;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.database.DictionaryDatabase;

import com.bratenix.dictionarylibrary.test.BaseQuestionView;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.NavigationBar;
import com.bratenix.dictionarylibrary.test.Question;
import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import ratings.ui.ConfirmDialog;
import speech.Speech;

import java.util.ArrayList;

/**
 * Stage 4, the speaking step that needs no speech engine: the meaning is shown and the user picks
 * the word to say from two words of the lesson. Once checked, the right word is spoken where the
 * engine supports the language. Answers count as speaking (question type 3).
 */
public class StageFour extends BaseStageView {

    private final ArrayList<ChoiceQuestion> questions;
    private final ChoiceQuestionView choiceView;
    private final NavigationBar controlBar;

    public StageFour(Activity activity, String[] trainingKeys) {
        super(activity, trainingKeys);

        this.mode = 4;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        choiceView = new ChoiceQuestionView(context, false, false, 2);
        choiceView.setLayoutParams(layoutParams);
        choiceView.setOnQPActionListener(new BaseQuestionView.OnAnswerListener() {
            @Override
            public void onQuestionSet(final Question question) {
                controlBar.setNextVisibility(View.INVISIBLE);
                controlBar.setVerifyVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnswerChecked(final Question question) {
                controlBar.setVerifyVisibility(View.INVISIBLE);
                controlBar.setNextEnabled(true);
                controlBar.setNextVisibility(View.VISIBLE);
                recordAnswer(question);
                if (Speech.isSupported(sourceLang)) {
                    playAudio(question.getAnswer(), false);
                }
            }

            @Override
            public void onSpeakRequested(Question question, boolean slow) {
                if (question != null) playAudio(question.getAnswer(), slow);
            }

            @Override
            public void onAnswerEntered(final Question question) {
                controlBar.setVerifyVisibility(View.VISIBLE);
            }
        });

        questionContainer.addView(choiceView);

        LinearLayout.LayoutParams navParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navParams.gravity = Gravity.CENTER_HORIZONTAL;
        controlBar = new NavigationBar(context, new NavigationBar.NavigationListener() {
            @Override
            public void onVerifyClicked() {
                choiceView.verify();
            }

            @Override
            public void onNextClicked() {
                controlBar.setNextEnabled(false);
                showNextQuestion();
            }
        });
        controlBar.setLayoutParams(navParams);
        answerRow.addView(controlBar);

        questions = new ArrayList<>();

        ArrayList<String> lines = DictionaryDatabase.findTrainingLines(context, items);

        if (lines != null) {
            ArrayList<WordPair> words = QuizItemFilter.filter(lines, sourceLang);
            for (WordPair wp : words) {
                // The distractor is another word of the lesson, drawn as the other choice stages do.
                WordPair wordFalse = wp;
                for (int i = 0; i < 10; i++) {
                    wordFalse = words.get(DictionaryDatabase.random.nextInt(words.size()));
                    if (wordFalse != wp) break;
                }

                TrainingItem trainingItem = TrainingDatabase.getInstance(context)
                        .findItem(wp.getHint(), wp.getAnswer());
                int id = trainingItem != null ? trainingItem.getId() : -1;
                ChoiceQuestion cq = new ChoiceQuestion(
                        wp.getSecondMeaning(), wp.getFirstMeaning(), new String[]{wordFalse.getFirstMeaning()}, id);
                cq.setLevel(3);
                questions.add(cq);
            }
        } else {
            ConfirmDialog.show(StageFour.this, "Error!", "The data file cannot read!");
        }
    }

    private void showNextQuestion() {
        index++;

        if (index >= questions.size()) {
            notifyFinished();
        } else {
            choiceView.setQuestionItem(questions.get(index));
            notifyProgress(index + 1, questions.size());
        }
    }

    @Override
    public void start2() {
        if (questions.size() > 0) {
            showNextQuestion();
        } else {
            notifyFinished();
        }
    }
}
