/*
 * Holds one lesson's progress record: row id, lesson number, display name, coin price, current
 * stage state and the started, finished and extInt flags, plus stage and extra word lists that
 * LessonDatabase does not store. The nested factory builds a fresh, unstarted record for a lesson
 * index, with a localized name and a price that grows with the index.
 */
package app.quiz;

import android.content.Context;

import app.util.Strings;

public class LessonData {

    /**
     * Row id in the lessons table; saveLesson picks the row to update by this value, and it stays
     * 0 until set.
     */
    private int id;
    /**
     * Zero-based lesson number, the value getLesson queries by.
     */
    private int lessonId;
    private String name;
    private boolean finished;
    /**
     * Filled by LessonPanel from the dictionary lesson line after loading, so it is null on
     * records read from the database.
     */
    private String[] stageWords;
    private String[] extraWords;
    /**
     * Coins the lesson costs; LessonPanel spends it on first start and pays a third of it back as
     * stars on finishing.
     */
    private int neededCoins;
    /**
     * Next stage to play, 0 to 9; LessonPanel treats 10 or more as all stages done.
     */
    private int state;
    private boolean started;
    /**
     * Set by LessonPanel from AppSettings.isPremium() on first start and stored as 0 or 1.
     */
    private boolean extInt;

    public int getId() {
        return id;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public int getNeededCoins() {
        return neededCoins;
    }

    public String[] getExtraWords() {
        return extraWords;
    }

    public int getState() {
        return state;
    }

    public String[] getStageWords() {
        return stageWords;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isExtInt() {
        return extInt;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeededCoins(int neededCoins) {
        this.neededCoins = neededCoins;
    }

    public void setExtraWords(String[] extraWords) {
        this.extraWords = extraWords;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setExtInt(boolean extInt) {
        this.extInt = extInt;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStageWords(String[] stageWords) {
        this.stageWords = stageWords;
    }

    public static class LessonDataFactory {

        private final Context context;

        public LessonDataFactory(Context context) {
            this.context = context;
        }

        /**
         * Example: index 0 gives the name "<lesson> 1" and price 0; index 3 gives "<lesson> 4" and
         * price 3 * 10 + 490 = 520.
         */
        public LessonData createLesson(int index) {
            LessonData lesson = new LessonData();
            lesson.setFinished(false);
            lesson.setStarted(false);
            lesson.setState(0);
            lesson.setLessonId(index);
            lesson.setName(Strings.get(context, "lesson") + " " + (index + 1));
            lesson.setNeededCoins(index == 0 ? 0 : (index * 10) + 490);

            return lesson;
        }

    }
}
