/*
 * Holds one word's training statistics: four sets of answer counts for reading, writing, listening
 * and speaking, a learned flag and the time the word was last asked. Each Counts set is stored as
 * a pipe-joined string, built by toString and parsed back by the String constructor. A recordId of
 * -1 marks a record not yet stored; TrainingRecordDb inserts such records and updates the rest.
 */
package com.bratenix.dictionarylibrary.training;

import app.util.StringUtils;

public class TrainingRecord {
    private int recordId;
    private int wordItemId;
    private Counts readingCounts;
    private Counts writingCounts;
    private Counts listeningCounts;
    private Counts speakingCounts;
    private boolean learned;
    /**
     * Minutes since the epoch, as written by TrainingRecordDb.
     */
    private int lastAskingTime;

    /**
     * Used when loading from the database; the four count sets stay null until the loader sets
     * them.
     */
    TrainingRecord() {
        this.recordId = -1;
    }

    /**
     * Starts a fresh record for one word with all four count sets at zero.
     */
    TrainingRecord(int wordItemId) {
        this.recordId = -1;
        this.wordItemId = wordItemId;
        this.readingCounts = new Counts();
        this.writingCounts = new Counts();
        this.listeningCounts = new Counts();
        this.speakingCounts = new Counts();
    }

    public int getRecordId() {
        return this.recordId;
    }

    public int getLastAskingTime() {
        return this.lastAskingTime;
    }

    public Counts getListeningCounts() {
        return this.listeningCounts;
    }

    public Counts getReadingCounts() {
        return this.readingCounts;
    }

    public Counts getSpeakingCounts() {
        return this.speakingCounts;
    }

    public int getWordItemId() {
        return this.wordItemId;
    }

    public Counts getWritingCounts() {
        return this.writingCounts;
    }

    void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    void setLastAskingTime(int lastAskingTime) {
        this.lastAskingTime = lastAskingTime;
    }

    void setListeningCounts(Counts listeningCounts) {
        this.listeningCounts = listeningCounts;
    }

    void setReadingCounts(Counts readingCounts) {
        this.readingCounts = readingCounts;
    }

    void setSpeakingCounts(Counts speakingCounts) {
        this.speakingCounts = speakingCounts;
    }

    void setWordItemId(int wordItemId) {
        this.wordItemId = wordItemId;
    }

    void setWritingCounts(Counts writingCounts) {
        this.writingCounts = writingCounts;
    }

    public boolean isLearned() {
        return this.learned;
    }

    void setLearned(boolean learned) {
        this.learned = learned;
    }

    public static class Counts {
        private int attempts;
        private int correct;
        private int wrong;
        private int streak;

        private Counts() {
        }

        // parses "attempts|correct|wrong|streak"
        public Counts(String flatStr) {
            // Only a string with exactly four parts is read; any other number of parts leaves all
            // four values at zero. A non-numeric part makes parseInt throw NumberFormatException.
            // For example, "5|3|2|1" gives 5 attempts, 3 correct, 2 wrong and a streak of 1.
            String[] arr = StringUtils.split(flatStr, '|');
            if (arr.length == 4) {
                this.attempts = Integer.parseInt(arr[0]);
                this.correct = Integer.parseInt(arr[1]);
                this.wrong = Integer.parseInt(arr[2]);
                this.streak = Integer.parseInt(arr[3]);
            }

        }

        public int getAttempts() {
            return this.attempts;
        }

        public int getCorrect() {
            return this.correct;
        }

        public int getStreak() {
            return this.streak;
        }

        public int getWrong() {
            return this.wrong;
        }

        void setAttempts(int attempts) {
            this.attempts = attempts;
        }

        void setCorrect(int correct) {
            this.correct = correct;
        }

        void setStreak(int streak) {
            this.streak = streak;
        }

        void setWrong(int wrong) {
            this.wrong = wrong;
        }

        @Override
        public String toString() {
            // Produces the same format the String constructor reads, so values round-trip through
            // storage.
            return this.attempts + "|" + this.correct + "|" + this.wrong + "|" + this.streak;
        }
    }
}
