/*
 * Builds a multiple-choice gap question from one sample id. create reads that sample in the source
 * and target languages through DictionaryDatabase.getWordInfo. It picks a random word of the
 * source sentence as the answer and collects distinct words of the source file's other lines as
 * wrong options. It then replaces the answer's first word-start occurrence with the blank, and the
 * target sentence becomes the hint. Any missing piece makes create return null.
 */
package app.question;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.database.DictionaryDatabase;
import app.database.DictionaryFiles;
import app.database.KeyPair;

import com.bratenix.dictionarylibrary.test.ChoiceQuestion;

/**
 * Builds fill-in-the-blank questions from sample sentences: one word of the source-language
 * sentence becomes the blank "_____", the target-language sentence is the hint, and the wrong
 * options are words of other sample sentences of the source language.
 */
public class ChoiceQuestionFactory {
    private static final String BLANK = "_____";
    private static final String PUNCTUATION = ".,!?;:\"()«»";

    private final Context context;
    private final String sourceLang;
    private final String targetLang;
    private final int wrongCount;

    public ChoiceQuestionFactory(Context context, String sourceLang, String targetLang, int wrongCount) {
        this.context = context;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.wrongCount = wrongCount;
    }

    /**
     * Returns null when the sample id is missing in either language, or when too few other words
     * exist for the wrong options.
     */
    public ChoiceQuestion create(String key) {
        KeyPair source = DictionaryDatabase.getWordInfo(context, sourceLang, key);
        KeyPair target = DictionaryDatabase.getWordInfo(context, targetLang, key);
        // Both languages must have the id, because the hint comes from the target sentence.
        if (source == null || target == null) {
            return null;
        }

        ArrayList<String> words = wordsOf(source.getSecond());
        if (words.isEmpty()) {
            return null;
        }
        // Uses the shared DictionaryDatabase.random. A sentence with repeated words gives those
        // words a higher chance of being picked.
        String answer = words.get(DictionaryDatabase.random.nextInt(words.size()));

        ArrayList<String> others = new ArrayList<>();
        for (String line : readSampleLines(key)) {
            for (String word : wordsOf(new KeyPair(line).getSecond())) {
                // Duplicates and the answer itself are skipped, so no wrong option equals the
                // answer or another option.
                if (!word.equals(answer) && !others.contains(word)) others.add(word);
            }
        }
        // With wrongCount 3 and only two distinct other words, no question is built.
        if (others.size() < wrongCount) {
            return null;
        }
        String[] wrong = new String[wrongCount];
        for (int i = 0; i < wrongCount; i++) {
            // Removing each pick means the same word can't be chosen twice.
            wrong[i] = others.remove(DictionaryDatabase.random.nextInt(others.size()));
        }

        String sentence = source.getSecond();
        // The blank goes where the word starts, not inside a longer word before it.
        int at = -1;
        do {
            // For "Il parle le français" and "le", the first match at 6 follows 'r' and is
            // skipped. The next, at 9, follows a space and is used, giving "Il parle _____
            // français". The answer came from this sentence's tokens, so a match at the start or
            // after a space or punctuation exists.
            at = sentence.indexOf(answer, at + 1);
        } while (at > 0 && sentence.charAt(at - 1) != ' ' && PUNCTUATION.indexOf(sentence.charAt(at - 1)) < 0);
        String question = sentence.substring(0, at) + BLANK + sentence.substring(at + answer.length());

        // The -1 is passed to ChoiceQuestion as it is.
        ChoiceQuestion choiceQuestion = new ChoiceQuestion(question, answer, wrong, -1);
        choiceQuestion.setHint(target.getSecond());
        return choiceQuestion;
    }

    /** The words of a sentence without the punctuation around them. */
    private static ArrayList<String> wordsOf(String sentence) {
        ArrayList<String> words = new ArrayList<>();
        for (String token : sentence.split(" ")) {
            int start = 0;
            int end = token.length();
            while (start < end && PUNCTUATION.indexOf(token.charAt(start)) >= 0) start++;
            while (end > start && PUNCTUATION.indexOf(token.charAt(end - 1)) >= 0) end--;
            // "«Bonjour!»" gives "Bonjour". Tokens made only of punctuation, and the empty tokens
            // left by double spaces, are dropped.
            if (end > start) words.add(token.substring(start, end));
        }
        return words;
    }

    /** The other lines of the source-language sample file that holds the key. */
    private ArrayList<String> readSampleLines(String key) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DictionaryFiles.samplePath(sourceLang, key)), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Keeps only lines with a non-empty key before '#' and drops the line of the
                // question's own key.
                if (line.indexOf('#') > 0 && !line.startsWith(key + "#")) lines.add(line);
            }
        } catch (Exception ignored) {
        }
        // On a read error, this returns whatever lines were read before it, possibly none. create
        // then returns null when that leaves too few options.
        return lines;
    }
}
