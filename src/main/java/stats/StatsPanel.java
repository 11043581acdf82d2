package stats;

import android.app.Activity;

import app.database.DictionaryDatabase;
import app.database.KeyPair;
import app.util.AppSettings;
import com.bratenix.dictionarylibrary.test.ChoiceQuestion;
import com.bratenix.dictionarylibrary.test.ChoiceQuestionView;
import com.bratenix.dictionarylibrary.test.QuestionPanel;
import com.bratenix.dictionarylibrary.training.TrainingItem;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Page 18 (GAPFILLING), test type 9: a sample sentence with one training word replaced by
 * "_____", its translation as the prompt, and the word to pick among other training words.
 */
public class StatsPanel extends QuestionPanel {

    public StatsPanel(Activity activity) {
        super(activity, 9);
    }

    @Override
    protected ChoiceQuestionView createQuestionView() {
        return new ChoiceQuestionView(appContext, false, true);
    }

    @Override
    protected void loadNextQuestion() {
        if (questions == null) questions = new ArrayList<>();
        ChoiceQuestion question = createGapQuestion();
        // With no sentence holding a training word, no question is added.
        if (question == null) return;
        question.setLevel(0);
        questions.add(question);
        questionView.setQuestionItem(question);
    }

    /** A few random sample sentences are tried until one holds a training word. */
    ChoiceQuestion createGapQuestion() {
        String lang = getAdSettings().getForeignLanguage().getCode();
        String nativeLang = getAdSettings().getNativeLanguage().getCode();
        ArrayList<TrainingItem> items = trainingDb.getRandomItems(5000);

        for (int attempt = 0; attempt < 20; attempt++) {
            String seid = DictionaryDatabase.getRandomSeid(appContext);
            if (seid == null) continue;
            KeyPair sample = DictionaryDatabase.getWordInfo(appContext, lang, seid.trim());
            if (sample == null) continue;
            String sentence = sample.getSecond();

            for (TrainingItem item : items) {
                String word = wordIn(item, lang);
                int at = findWord(sentence, word);
                if (at < 0) continue;

                String gapped = sentence.substring(0, at) + "_____" + sentence.substring(at + word.length());
                ChoiceQuestion question = new ChoiceQuestion(gapped, word, otherWords(items, lang, word, AppSettings.getUserLevel()), item.getId());
                KeyPair translation = DictionaryDatabase.getWordInfo(appContext, nativeLang, seid.trim());
                if (translation != null && !nativeLang.equals(lang)) question.setHint(translation.getSecond());
                return question;
            }
        }
        return null;
    }

    private static String wordIn(TrainingItem item, String lang) {
        return lang.equals(item.getLangCode1()) ? item.getWord1() : item.getWord2();
    }

    /**
     * The first place where the word starts a word of the sentence (after a space or an
     * apostrophe), or -1. Endings may follow it, as Korean particles do.
     */
    static int findWord(String sentence, String word) {
        if (word == null || word.isEmpty()) return -1;
        int at = sentence.indexOf(word);
        while (at >= 0) {
            if (at == 0 || " '\u2019".indexOf(sentence.charAt(at - 1)) >= 0) return at;
            at = sentence.indexOf(word, at + 1);
        }
        return -1;
    }

    private static String[] otherWords(ArrayList<TrainingItem> items, String lang, String answer, int count) {
        ArrayList<String> others = new ArrayList<>();
        for (TrainingItem item : items) {
            String w = wordIn(item, lang);
            if (!w.equals(answer) && !others.contains(w)) others.add(w);
        }
        Collections.shuffle(others, DictionaryDatabase.random);
        return others.subList(0, Math.min(count, others.size())).toArray(new String[0]);
    }
}
