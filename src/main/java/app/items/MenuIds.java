/*
 * Gives the menu code named constants for drawable resource ids from the app's generated R class.
 * It holds no logic and can't be instantiated.
 */
package app.items;

import com.bratenix.korfrafree.R;

/**
 * Drawable ids of the menu icons: the practice and statistics items, the lists items and the
 * lesson steps.
 */
public final class MenuIds {
    /**
     * Icons for the practice modes, games, results and statistics items.
     */
    public static final int TEST = R.drawable.ic_menu_test;
    public static final int WRITING_TEST = R.drawable.ic_menu_writing;
    public static final int WORD_FILLING = R.drawable.ic_menu_word_filling;
    public static final int LIST_TEST = R.drawable.ic_menu_listen_test;
    public static final int LIST_WRITING = R.drawable.ic_menu_listen_writing;
    public static final int SPEAKING_TEST = R.drawable.ic_menu_speaking;
    public static final int DUAL_GAME = R.drawable.ic_menu_dual_game;
    public static final int MATCH_GAME = R.drawable.ic_menu_match_game;
    public static final int TRUE_OR_FALSE = R.drawable.ic_menu_true_false;
    public static final int FALL_GAME = R.drawable.ic_menu_fall_game;
    public static final int FIND_WORD = R.drawable.ic_menu_find_word;
    public static final int GAP_FILL = R.drawable.ic_menu_gap_fill;
    public static final int FLASHCARD = R.drawable.ic_menu_flashcard;
    public static final int TEST_RESULTS = R.drawable.ic_menu_test_results;
    public static final int STATISTICS = R.drawable.ic_menu_statistics;

    /**
     * Icons for the dictionary, translator, favourites, history, phrases, verbs and word-list
     * items, with the names in lower case as they stand.
     */
    public static final int dictionary = R.drawable.ic_menu_dictionary;
    public static final int translator = R.drawable.ic_menu_translator;
    public static final int favorites = R.drawable.ic_menu_favorites;
    public static final int history = R.drawable.ic_menu_history;
    public static final int phrases = R.drawable.ic_menu_phrases;
    public static final int verbs = R.drawable.ic_menu_verbs;
    public static final int wordList = R.drawable.ic_menu_word_list;

    /**
     * Icons for the lesson steps. These constants keep their "_32" names.
     */
    public static final int ic_dvd_32 = R.drawable.ic_menu_lesson_dvd;
    public static final int ic_abcd_32 = R.drawable.ic_menu_lesson_abcd;
    public static final int ic_edit_32 = R.drawable.ic_menu_lesson_edit;
    public static final int ic_list_32 = R.drawable.ic_menu_lesson_list;
    public static final int ic_speaking_32 = R.drawable.ic_menu_lesson_speaking;
    public static final int ic_go_to_line_32 = R.drawable.ic_menu_lesson_line;
    public static final int ic_tag_32 = R.drawable.ic_menu_lesson_tag;
    public static final int ic_comment_32 = R.drawable.ic_menu_lesson_comment;
    public static final int ic_trophy_32 = R.drawable.ic_menu_lesson_trophy;

    /**
     * Private, so the class is only a holder of constants.
     */
    private MenuIds() {
    }
}
