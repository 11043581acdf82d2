/*
 * Keeps only the parsed pairs whose first language equals the source language; the parser is
 * handed sourceLang as well, so the order of each pair comes from it.
 */
package app.quiz;

import java.util.ArrayList;

/**
 * Turns the trai.mer lines of a stage into word pairs with the source language first. Lines that
 * do not parse, and pairs with no side in the source language, are left out.
 */
public final class QuizItemFilter {

    private QuizItemFilter() {
    }

    public static ArrayList<WordPair> filter(ArrayList<String> lines, String sourceLang) {
        ArrayList<WordPair> pairs = new ArrayList<>();
        for (WordPair pair : new WordPair.WordPairParser().parseAll(lines, sourceLang)) {
            // Exact, case-sensitive match; a pair with a null first language is dropped, and a
            // null sourceLang throws here.
            if (sourceLang.equals(pair.getFirstLang())) {
                pairs.add(pair);
            }
        }
        return pairs;
    }
}
