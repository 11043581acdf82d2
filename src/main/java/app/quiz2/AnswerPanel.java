/*
 * Runs a timed yes/no word quiz. Each question shows a word with either its right translation or a
 * translation taken from a second random item, and the player says whether the pair matches. A
 * percent bar serves as the clock: a repeating timer drains it while a round runs, a right answer
 * adds to it and a wrong one takes more away. When the bar empties, the round pauses, the card is
 * cleared and the listener is told the round finished. A call to start() begins a round, and the
 * paused flag gates the timer, the card callbacks and question loading.
 */
package app.quiz2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppSettings;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.dictionarylibrary.training.WordListStore;
import com.bratenix.eflatoolkit.panels.BasePanel;

import widgets.ElevatedFloatingButton;
import icons.IconSymbol;

import app.database.DictionaryDatabase;

import game.AnswerInfo;
import game.TestListener;

import timing.RepeatingTimer;

import java.util.ArrayList;

class AnswerPanel extends LinearLayout {

    private final PercentBar progressBar;
    private final QuestionCard questionCard;
    private final ElevatedFloatingButton yesButton;
    private final ElevatedFloatingButton noButton;
    private final TrainingDatabase trainer;

    /**
     * True until start() runs and again once the bar empties. While it is true, ticks stop the
     * timer, and answers, question loads and card callbacks are ignored.
     */
    private boolean paused = true;
    private int correctCount;
    private int wrongCount;
    private int questionCount;
    private RepeatingTimer timer;
    /**
     * Ticks per one percent drained. With the 500 ms timer, 5 drains one percent every 2.5 s and 2
     * drains one every second.
     */
    private int tickInterval = 5, tickCount;

    private TestListener listener;

    /**
     * Once a round ends nothing else stops the timer, so the next tick does it here.
     */
    private final RepeatingTimer.TickListener tickListener = new RepeatingTimer.TickListener() {
        @Override
        public void onTick(long elapsedTime) {
            if (paused)
                timer.stop();    // Stop the timer while paused
            else {
                tickCount++;

                // Drains only on every tickInterval-th tick; for example, with tickInterval 5 the
                // bar drops at ticks 5, 10, 15 and so on.
                if (tickCount % tickInterval == 0)
                    progressBar.addPercent(-1);
            }
        }
    };

    public int getCorrectCount() {
        return correctCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public AnswerPanel(Context context) {
        super(context);

        // Convert dp values to pixels
        int spacing = app.util.DensityUtils.dpToPx(context, 10);

        // Get an instance of the trainer database
        trainer = TrainingDatabase.getInstance(context);

        // Set the orientation of the linear layout
        setOrientation(LinearLayout.VERTICAL);

        // Add the percent bar
        {
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            layoutParams.setMargins(spacing / 2, spacing / 2, spacing / 2, 0);

            this.progressBar = new PercentBar(context);
            this.progressBar.setLayoutParams(layoutParams);
            this.progressBar.setEmptyListener(this::onTimeExpired);

            addView(progressBar);
        }

        // Add the question panel
        {
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Weight 1 lets the card holder take all the height left between the bar and the
            // button row, and the card is centred vertically inside it.
            layoutParams.weight = 1;

            RelativeLayout cardHolder = new RelativeLayout(context);
            cardHolder.setLayoutParams(layoutParams);

            addView(cardHolder);

            // Add the question card
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                params.setMargins(spacing, spacing, spacing, spacing);
                params.addRule(RelativeLayout.CENTER_VERTICAL);

                this.questionCard = new QuestionCard(context);
                this.questionCard.setLayoutParams(params);
                this.questionCard.setListener(new QuestionCard.Listener() {
                    @Override
                    public void onAnswered(boolean correctAnswer, AnswerInfo answerInfo) {
                        // Answers arriving after the bar has emptied are dropped, so they cannot
                        // score.
                        if (paused)
                            return;

                        // The listener runs before the counters change, so any counts it reads do
                        // not yet include this answer.
                        if (listener != null)
                            listener.onAnswered(correctAnswer, answerInfo);

                        if (correctAnswer) {
                            progressBar.addPercent(2);
                            correctCount++;
                        } else {
                            // A wrong answer costs four times what a right one earns. At 8 percent
                            // or below it empties the bar, which pauses the panel through
                            // onTimeExpired, so the loadNextQuestion call below returns at once.
                            progressBar.addPercent(-8);
                            wrongCount++;
                        }

                        loadNextQuestion();
                    }

                    @Override
                    public void onQuestionShown(ChoiceView choiceView) {
                        if (paused)
                            return;

                        // The buttons are enabled only while a question is on the card. They keep
                        // their state when the card is emptied after the round ends, because this
                        // callback returns while paused.
                        yesButton.setEnabled(choiceView != null);
                        noButton.setEnabled(choiceView != null);
                    }
                });
                cardHolder.addView(questionCard);
            }
        }

        // Add buttons
        {
            // Add the yes button
            {
                LayoutParams layoutParams = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Yes gets the extra margin on its right and No on its left, which leaves 4 *
                // spacing between the two buttons.
                layoutParams.setMargins(spacing, spacing, 2 * spacing, 2 * spacing);

                yesButton = new ElevatedFloatingButton(context);
                yesButton.setBackColor(Color.argb(255, 10, 170, 0));
                yesButton.setFontColor(Color.argb(255, 255, 255, 255));
                yesButton.setSymbol(IconSymbol.Check);
                yesButton.setEnabled(false);
                yesButton.setLayoutParams(layoutParams);
                // The size is 8 * spacing, which is 80 dp since spacing is 10 dp in pixels.
                yesButton.setSize(8 * spacing);
                yesButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both buttons are disabled before the check so a second tap cannot answer
                        // the same question; onQuestionShown re-enables them for the next one.
                        yesButton.setEnabled(false);
                        noButton.setEnabled(false);
                        questionCard.checkAnswer(true);
                    }
                });
            }

            // Add the no button
            {
                LayoutParams layoutParams = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(2 * spacing, spacing, spacing, 2 * spacing);

                noButton = new ElevatedFloatingButton(context);
                noButton.setBackColor(Color.argb(255, 185, 14, 9));
                noButton.setFontColor(Color.argb(255, 255, 255, 255));
                noButton.setSymbol(IconSymbol.Cancel);
                noButton.setEnabled(false);
                noButton.setLayoutParams(layoutParams);
                noButton.setSize(8 * spacing);
                noButton.setOnClickListener(this::onNoClicked);
            }

            yesButton.setElevation(spacing);
            yesButton.setClipToPadding(false);
            noButton.setElevation(spacing);
            noButton.setClipToPadding(false);

            // Add a panel to store buttons
            {
                LinearLayout.LayoutParams layoutParams = new LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(yesButton);
                linearLayout.addView(noButton);

                addView(linearLayout);
            }
        }

        // Create the timer
        {
            // The timer is built on first attach and kept. Detaching stops it, and reattaching
            // restarts it only if a round is running, which also covers a start() call made before
            // the panel was attached.
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View view) {
                    if (timer == null) {
                        timer = new RepeatingTimer();
                        timer.setInterval(500);
                        timer.setTickListener(tickListener);
                    }

                    if (!paused)
                        timer.start();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    if (timer != null)
                        timer.stop();
                }
            });
        }
    }

    /**
     * The bar calls this when it reaches 0. The paused check keeps a second empty event from
     * finishing the round twice.
     */
    private void onTimeExpired() {
        if (paused)
            return;

        paused = true;

        // A null question makes the card show blank text and stop awaiting an answer once its
        // slide-out ends.
        questionCard.setQuestion(null, null);

        if (listener != null)
            listener.onFinished();
    }

    private void onNoClicked(View v) {
        yesButton.setEnabled(false);
        noButton.setEnabled(false);
        questionCard.checkAnswer(false);
    }

    private void loadNextQuestion() {
        if (paused)
            return;

        // Asks for two items from the selected list, so at least two must come back. The first
        // item gives the question and the right answer; the second supplies only a wrong answer.
        ArrayList<TrainingItem> items = trainer.getRandomItemsToAsk(2, WordListStore.getInstance().getSelectedList().getId(), WordListStore.getInstance().isMemorized(), AppSettings.getUserLevel());
        ChoiceView view = new ChoiceView();

        // When the native language code matches the first item's first language, word1 is shown
        // and word2 is the answer; otherwise the two swap.
        String question = BasePanel.getAdSettings().getNativeLanguage().getCode().equals(items.get(0).getLangCode1()) ? items.get(0).getWord1() : items.get(0).getWord2();
        String rightAnswer = BasePanel.getAdSettings().getNativeLanguage().getCode().equals(items.get(0).getLangCode1()) ? items.get(0).getWord2() : items.get(0).getWord1();

        view.setWord(question);

        // Even values, negative ones included, show the right answer, so about half the pairs
        // match. Otherwise the second item's word on the same side as the right answer is shown.
        if (DictionaryDatabase.random.nextInt() % 2 == 0) {
            view.setAnswer(rightAnswer);
            view.setCorrect(true);
        } else {
            view.setAnswer(BasePanel.getAdSettings().getNativeLanguage().getCode().equals(items.get(0).getLangCode1()) ? items.get(1).getWord2() : items.get(1).getWord1());
            view.setCorrect(false);
        }

        AnswerInfo answerInfo = new AnswerInfo(question, rightAnswer, items.get(0).getId(), 0);

        questionCard.setQuestion(view, answerInfo);

        // The drain speeds up as questions go by: questionCount 1 to 3 gives 5, 4 to 7 gives 4, 8
        // to 11 gives 3, and from 12 on it is 2, with the clamp holding it there once the formula
        // drops lower.
        tickInterval = 5 - (++questionCount / 4);

        if (tickInterval < 2)
            tickInterval = 2;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        // paused must be cleared first, because loadNextQuestion returns at once while paused.
        paused = false;
        progressBar.setPercent(100);
        loadNextQuestion();

        // The timer is null until the panel is attached; the attach listener then starts it, since
        // paused is now false.
        if (timer != null)
            timer.start();

        tickCount = 0;
        tickInterval = 5;
        questionCount = 0;
        correctCount = 0;
        wrongCount = 0;
    }

    public void setListener(TestListener listener) {
        this.listener = listener;
    }
}
