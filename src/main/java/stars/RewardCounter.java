/*
 * Keeps the star balance and the total score as two integers in AppSettings. Each call reads the
 * value, changes it and writes it back. The points for one answer or a finished test are only
 * computed here; callers store them.
 */
package stars;

import app.util.AppSettings;

/**
 * The user's star balance (earned in tests and lessons, spent on lessons, word lists and saved
 * words) and the total score of all tests, both kept in AppSettings.
 */
public final class RewardCounter {
    private static final String STARS = "starsBalance";
    private static final String SCORE = "totalScore";

    private RewardCounter() {
    }

    public static int getStars() {
        return AppSettings.getInt(STARS, 0);
    }

    public static void addStars(int stars) {
        AppSettings.setInt(STARS, getStars() + stars);
    }

    public static void spend(int stars) {
        AppSettings.setInt(STARS, getStars() - stars);
    }

    public static int getScore() {
        return AppSettings.getInt(SCORE, 0);
    }

    public static void addPoints(float points) {
        AppSettings.setInt(SCORE, getScore() + Math.round(points));
    }

    /**
     * Points for one answer: none for a wrong one; 5 for a right one, plus up to 5 more for the
     * share of right answers so far (answered and right count before this answer).
     */
    public static int forAnswer(int answeredCount, int correctCount, boolean correct) {
        if (!correct) return 0;
        // Integer division rounds the bonus down: 4 answered with 3 right gives 5 + 15/4 = 5 + 3 =
        // 8. The first answer, with nothing answered before, gets only 5.
        return 5 + (answeredCount > 0 ? 5 * correctCount / answeredCount : 0);
    }

    /**
     * Points for a finished test: 10 a right answer, minus 5 a wrong one, plus a point for each
     * second under 5 seconds a question; never below 0.
     */
    public static int forCompletion(int questionCount, int correctCount, int wrongCount, int seconds) {
        // With 10 questions in 40 seconds, 7 right and 3 wrong, the bonus is 50 - 40 = 10 and the
        // total is 70 - 15 + 10 = 65.
        int timeBonus = Math.max(0, questionCount * 5 - seconds);
        return Math.max(0, correctCount * 10 - wrongCount * 5 + timeBonus);
    }
}
