package app.quiz;

import app.util.StringUtils;

import java.util.ArrayList;

public class WordPair {

    private String key;
    private String firstText;
    private String firstMeaning;
    private String secondText;
    private String secondMeaning;
    private String hint;
    private String answer;
    private String[] tags;

    /**
     * Instances are only made by WordPairParser.
     */
    private WordPair() {
    }

    public String getFirstText() {
        return firstText;
    }

    public String getFirstMeaning() {
        return firstMeaning;
    }

    public String getHint() {
        return hint;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getSecondMeaning() {
        return secondMeaning;
    }

    public String[] getTags() {
        return tags;
    }

    public String getAnswer() {
        return answer;
    }

    public static class WordPairParser {

        public ArrayList<WordPair> parseAll(ArrayList<String> lines, String locale) {

            ArrayList<WordPair> pairs = new ArrayList<>();

            for (String line : lines) {
                WordPair pair = parseLine(line, locale);
                // Lines that fail to parse are dropped, so the result may be shorter than the
                // input.
                if (pair != null) pairs.add(pair);
            }

            return pairs;
        }

        /**
         * Expects "key#side|side#tags" with each side split by '=' into at least text and meaning;
         * any other count of '#' fields returns null.
         */
        public WordPair parseLine(String line, String locale) {

            String[] parts = StringUtils.split(line, '#');

            if (parts.length != 3)
                return null;

            WordPair wp = new WordPair();
            wp.key = parts[0];

            // Tags of one character or none leave tags null.
            if (parts[2].length() > 1)
                wp.tags = StringUtils.split(parts[2], ',');

            String[] langs = StringUtils.split(parts[1], '|');
            String[] lang1;
            String[] lang2;

            // The side starting with the locale becomes the first text; hint and answer always
            // come from the first '|' side, whichever side matched.
            if (langs[0].startsWith(locale)) {
                lang1 = StringUtils.split(langs[0], '=');
                lang2 = StringUtils.split(langs[1], '=');
                wp.hint = lang1[0];
                wp.answer = lang1[1];
            } else {
                lang1 = StringUtils.split(langs[1], '=');
                lang2 = StringUtils.split(langs[0], '=');
                wp.hint = lang2[0];
                wp.answer = lang2[1];
            }

            wp.firstText = lang1[0];
            wp.firstMeaning = lang1[1];
            wp.secondText = lang2[0];
            wp.secondMeaning = lang2[1];

            return wp;
        }

    }

}
