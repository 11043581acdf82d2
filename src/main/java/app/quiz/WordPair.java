/*
 * Parses dictionary lines into word pairs, each with two language sides of code and meaning, a key
 * and optional tags. The parser orders the sides so the one starting with the given locale comes
 * first, and parseAll keeps only the lines parseLine accepts. Objects are built only by the
 * parser, which sets the private fields directly.
 */
package app.quiz;

import app.util.StringUtils;

import java.util.ArrayList;

public class WordPair {

    private String key;
    private String firstLang;
    private String firstMeaning;
    private String secondLang;
    private String secondMeaning;
    private String langCode1;
    private String word1;
    /**
     * Null when the tag field is one character or shorter.
     */
    private String[] tags;

    private WordPair() {
    }

    public String getFirstLang() {
        return firstLang;
    }

    public String getFirstMeaning() {
        return firstMeaning;
    }

    public String getLangCode1() {
        return langCode1;
    }

    public String getSecondLang() {
        return secondLang;
    }

    public String getSecondMeaning() {
        return secondMeaning;
    }

    public String[] getTags() {
        return tags;
    }

    public String getWord1() {
        return word1;
    }

    public static class WordPairParser {

        public ArrayList<WordPair> parseAll(ArrayList<String> lines, String locale) {

            ArrayList<WordPair> pairs = new ArrayList<>();

            for (String line : lines) {
                WordPair pair = parseLine(line, locale);
                // Lines parseLine rejects are left out, so the result can be shorter than the
                // input.
                if (pair != null) pairs.add(pair);
            }

            return pairs;
        }

        /**
         * Expects "key#side|side#tags" with each side split by '=' into at least language and meaning;
         * any other count of '#' fields returns null.
         */
        public WordPair parseLine(String line, String locale) {

            String[] parts = StringUtils.split(line, '#');

            if (parts.length != 3)
                return null;

            WordPair wp = new WordPair();
            wp.key = parts[0];

            // A tag field of length 0 or 1 leaves tags null.
            if (parts[2].length() > 1)
                wp.tags = StringUtils.split(parts[2], ',');

            // Example: "k1#en=cat|de=Katze#animal" with locale "de": the first side does not start
            // with "de", so first is de/Katze and second en/cat, while langCode1 and word1 are en
            // and cat.
            String[] langs = StringUtils.split(parts[1], '|');
            String[] lang1;
            String[] lang2;

            // The side starting with the locale becomes the first language; langCode1 and word1
            // always come from the first '|' side, whichever side matched.
            if (langs[0].startsWith(locale)) {
                lang1 = StringUtils.split(langs[0], '=');
                lang2 = StringUtils.split(langs[1], '=');
                wp.langCode1 = lang1[0];
                wp.word1 = lang1[1];
            } else {
                lang1 = StringUtils.split(langs[1], '=');
                lang2 = StringUtils.split(langs[0], '=');
                wp.langCode1 = lang2[0];
                wp.word1 = lang2[1];
            }

            wp.firstLang = lang1[0];
            wp.firstMeaning = lang1[1];
            wp.secondLang = lang2[0];
            wp.secondMeaning = lang2[1];

            return wp;
        }

    }

}
