/*
 * Keeps per-word answer statistics in an SQLite table, and running totals per question type in app
 * settings. A graded answer enters through submitAnswer, which calls recordAnswer to load or
 * create the word's record, raise the matching count set, mark the word learned when its
 * thresholds are met, and write the record back. updateTotals then raises the in-memory totals.
 * Totals are loaded lazily from settings and written back only when saveTotals is called. Each
 * database method opens and closes its own connection.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import icons.IconSymbol;

import app.util.AppSettings;
import app.util.Strings;

import com.bratenix.eflatoolkit.panels.BasePanel;
import com.bratenix.dictionarylibrary.test.Question;

import ratings.ui.SlideBanner;

import java.util.ArrayList;

public class TrainingRecordDb extends SQLiteOpenHelper {
    /**
     * Single shared instance; the constructor assigns it.
     */
    private static TrainingRecordDb instance;

    /**
     * Public flag set on every recorded answer; nothing in this class clears it.
     */
    public static boolean dataChanged = false;
    /**
     * True while the in-memory totals hold answers that saveTotals has not yet written.
     */
    private boolean pendingCounts = false;
    private TrainingRecord.Counts readingTotals;
    private TrainingRecord.Counts writingTotals;
    private TrainingRecord.Counts listeningTotals;
    private TrainingRecord.Counts speakingTotals;

    private TrainingRecordDb(Context context) {
        super(context, "TrainingRecordDB", null, 1);

        // Any earlier instance is closed and dropped before this one replaces it; an exception
        // from close is ignored.
        if(instance != null)
        {
            try{
                instance.close();
                instance = null;
            }
            catch (Exception exp) {}
        }

        instance = this;
    }

    /**
     * Creates the helper on first use with the given context; later calls return the same instance
     * and ignore their context.
     */
    public static TrainingRecordDb getInstance(Context context) {
        if(instance == null) {
            new TrainingRecordDb(context);
        }

        return instance;
    }


    /**
     * Returns true only for the answer that makes the word learned; an id of -1 records nothing
     * and returns false.
     */
    private boolean recordAnswer(int wordItemId, boolean correct, int questionType) {
        if (wordItemId == -1) {
            return false;
        } else {
            boolean result = false;
            TrainingRecord item = this.findRecordByWordId(wordItemId);
            if (item == null) {
                item = new TrainingRecord(wordItemId);
            }

            // stored in minutes
            item.setLastAskingTime((int) (System.currentTimeMillis() / 60000L));
            TrainingRecord.Counts counts;
            // Question type 1 selects writing, 2 selects listening, 3 selects speaking, and any
            // other value, including 0, selects reading.
            switch (questionType) {
                case 1:
                    counts = item.getWritingCounts();
                    break;
                case 2:
                    counts = item.getListeningCounts();
                    break;
                case 3:
                    counts = item.getSpeakingCounts();
                    break;
                default:
                    counts = item.getReadingCounts();
                    break;
            }

            // Attempts always grow by one. A correct answer raises correct and streak; a wrong one
            // raises wrong and resets the streak to 0.
            counts.setAttempts(counts.getAttempts() + 1);
            if (correct) {
                counts.setCorrect(counts.getCorrect() + 1);
                counts.setStreak(counts.getStreak() + 1);
            } else {
                counts.setWrong(counts.getWrong() + 1);
                counts.setStreak(0);
            }

            // a word counts as learned once reading, writing and listening each have more than two net correct answers
            if (correct && !item.isLearned()) {
                int reading = item.getReadingCounts().getCorrect() - item.getReadingCounts().getWrong();
                int writing = item.getWritingCounts().getCorrect() - item.getWritingCounts().getWrong();
                int listening = item.getListeningCounts().getCorrect() - item.getListeningCounts().getWrong();
                // Example: 4 correct and 1 wrong in reading gives a net of 3; if writing and
                // listening are also at 3 or more, the word becomes learned. Speaking is not part
                // of this test, and nothing here sets learned back to false.
                if (reading > 2 && writing > 2 && listening > 2) {
                    item.setLearned(true);
                    result = true;
                }
            }

            // -1 means the record came from the TrainingRecord(int) constructor and has no row
            // yet.
            if (item.getRecordId() == -1) {
                this.insertRecord(item);
            } else {
                this.updateRecord(item);
            }

            // Totals follow the same per-type rules as the word's own counts.
            this.updateTotals(correct, questionType);
            return result;
        }
    }

    private void updateTotals(boolean correct, int questionType) {
        TrainingRecord.Counts counts;
        switch (questionType) {
            case 1:
                counts = this.getWritingTotals();
                break;
            case 2:
                counts = this.getListeningTotals();
                break;
            case 3:
                counts = this.getSpeakingTotals();
                break;
            default:
                counts = this.getReadingTotals();
                break;
        }

        counts.setAttempts(counts.getAttempts() + 1);
        if (correct) {
            counts.setCorrect(counts.getCorrect() + 1);
            counts.setStreak(counts.getStreak() + 1);
        } else {
            counts.setWrong(counts.getWrong() + 1);
            counts.setStreak(0);
        }

        // Setting pendingCounts makes the next saveTotals call write the totals.
        dataChanged = true;
        pendingCounts = true;
    }

    public ArrayList<TrainingRecord> getAllRecords() {
        ArrayList<TrainingRecord> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns are read by position in the order of onCreate: id, wordItemID, the four count
        // strings, isLearned and lastAskingTime.
        Cursor cursor = db.rawQuery("SELECT * FROM recordItems", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrainingRecord item = new TrainingRecord();
                    item.setRecordId(cursor.getInt(0));
                    item.setWordItemId(cursor.getInt(1));
                    item.setReadingCounts(new TrainingRecord.Counts(cursor.getString(2)));
                    item.setWritingCounts(new TrainingRecord.Counts(cursor.getString(3)));
                    item.setListeningCounts(new TrainingRecord.Counts(cursor.getString(4)));
                    item.setSpeakingCounts(new TrainingRecord.Counts(cursor.getString(5)));
                    // isLearned is stored as an integer, and only 1 counts as learned.
                    item.setLearned(cursor.getInt(6) == 1);
                    item.setLastAskingTime(cursor.getInt(7));
                    list.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    public int getTotalAttempts() {
        // Sums attempts over all four question types; the getters load any totals that are not yet
        // in memory.
        return getReadingTotals().getAttempts() + getWritingTotals().getAttempts() + getListeningTotals().getAttempts() + getSpeakingTotals().getAttempts();
    }

    public int getTotalCorrect() {
        return getReadingTotals().getCorrect() + getWritingTotals().getCorrect() + getListeningTotals().getCorrect() + getSpeakingTotals().getCorrect();
    }

    public TrainingRecord.Counts getListeningTotals() {
        if (this.listeningTotals == null) {
            // Loaded once from settings, defaulting to all zeros; later changes stay in memory
            // until saveTotals runs.
            this.listeningTotals = new TrainingRecord.Counts(AppSettings.getString("totalListeningQuestionCount", "0|0|0|0"));
        }

        return this.listeningTotals;
    }

    public TrainingRecord.Counts getReadingTotals() {
        if (this.readingTotals == null) {
            this.readingTotals = new TrainingRecord.Counts(AppSettings.getString("totalReadingQuestionCount", "0|0|0|0"));
        }

        return this.readingTotals;
    }

    public TrainingRecord.Counts getSpeakingTotals() {
        if (this.speakingTotals == null) {
            this.speakingTotals = new TrainingRecord.Counts(AppSettings.getString("totalSpeakingQuestionCount", "0|0|0|0"));
        }

        return this.speakingTotals;
    }

    public TrainingRecord.Counts getWritingTotals() {
        if (this.writingTotals == null) {
            this.writingTotals = new TrainingRecord.Counts(AppSettings.getString("totalWritingQuestionCount", "0|0|0|0"));
        }

        return this.writingTotals;
    }

    public int getTotalWrong() {
        return getReadingTotals().getWrong() + getWritingTotals().getWrong() + getListeningTotals().getWrong() + getSpeakingTotals().getWrong();
    }

    public TrainingRecord findRecordByWordId(int wordItemId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the first matching row is used; returns null when the word has no record.
        Cursor cursor = db.query("recordItems", columns, " wordItemID = ?", new String[]{String.valueOf(wordItemId)}, null, null, null, null);
        TrainingRecord item = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingRecord();
                item.setRecordId(cursor.getInt(0));
                item.setWordItemId(cursor.getInt(1));
                item.setReadingCounts(new TrainingRecord.Counts(cursor.getString(2)));
                item.setWritingCounts(new TrainingRecord.Counts(cursor.getString(3)));
                item.setListeningCounts(new TrainingRecord.Counts(cursor.getString(4)));
                item.setSpeakingCounts(new TrainingRecord.Counts(cursor.getString(5)));
                item.setLearned(cursor.getInt(6) == 1);
                item.setLastAskingTime(cursor.getInt(7));
            }

            cursor.close();
        }

        db.close();
        return item;
    }

    public void submitAnswer(Context context, Question question, boolean correct, View view) {
        // Answers without a word item id are ignored.
        if (question.getWordItemId() != -1) {
            boolean justLearned = recordAnswer(question.getWordItemId(), correct, question.getQuestionType());
            if (correct) {
                TrainingItem item = TrainingDatabase.getInstance(context).getItemById(question.getWordItemId());
                // Points and the learned banner apply only to correct answers on items that are
                // not yet memorized in the training database.
                if (item != null && !item.isMemorized()) {
                    if (justLearned) {
                        // When this answer made the word learned, the training item is marked
                        // memorized, and the banner shows the word in the user's native language:
                        // word1 if langCode1 matches that language, otherwise word2.
                        item.setMemorized(1);
                        TrainingDatabase.getInstance(context).updateItem(item);
                        String word = BasePanel.getAdSettings().getNativeLanguage().getCode().equals(item.getLangCode1()) ? item.getWord1() : item.getWord2();
                        SlideBanner.showWithSymbol(view, Strings.get(context, "learnedNewWordMes") + "\t- " + word, IconSymbol.Like);
                    }

                    // Adds 10 points when the word was just learned, and 0 otherwise.
                    question.addPoints(justLearned ? 10 : 0);
                }
            }
        }
    }

    /**
     * Writes only totals that have been loaded, and only when an answer has arrived since the last
     * save.
     */
    public void saveTotals() {
        if (this.pendingCounts) {
            this.pendingCounts = false;
            if (this.readingTotals != null) {
                AppSettings.setString("totalReadingQuestionCount", this.readingTotals.toString());
            }

            if (this.writingTotals != null) {
                AppSettings.setString("totalWritingQuestionCount", this.writingTotals.toString());
            }

            if (this.listeningTotals != null) {
                AppSettings.setString("totalListeningQuestionCount", this.listeningTotals.toString());
            }

            if (this.speakingTotals != null) {
                AppSettings.setString("totalSpeakingQuestionCount", this.speakingTotals.toString());
            }
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The count columns hold the pipe-joined strings from TrainingRecord.Counts;
        // lastAskingTime holds minutes since the epoch.
        String query = "CREATE TABLE recordItems ( id INTEGER PRIMARY KEY AUTOINCREMENT, wordItemID INTEGER, readingCounts TEXT, writingCounts TEXT, listeningCounts TEXT, speakingCounts TEXT, isLearned INTEGER, lastAskingTime INTEGER, extIntColumn INTEGER, extStrColumn TEXT)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void updateRecord(TrainingRecord item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("wordItemID", item.getWordItemId());
        cv.put("readingCounts", item.getReadingCounts().toString());
        cv.put("writingCounts", item.getWritingCounts().toString());
        cv.put("listeningCounts", item.getListeningCounts().toString());
        cv.put("speakingCounts", item.getSpeakingCounts().toString());
        // The boolean is stored as 1 or 0, which the loaders compare with 1.
        cv.put("isLearned", item.isLearned());
        cv.put("lastAskingTime", item.getLastAskingTime());
        // Matches the row by the record id that was read from the database.
        db.update("recordItems", cv, " id = ?", new String[]{String.valueOf(item.getRecordId())});
        db.close();
    }

    public void insertRecord(TrainingRecord item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("wordItemID", item.getWordItemId());
        cv.put("readingCounts", item.getReadingCounts().toString());
        cv.put("writingCounts", item.getWritingCounts().toString());
        cv.put("listeningCounts", item.getListeningCounts().toString());
        cv.put("speakingCounts", item.getSpeakingCounts().toString());
        cv.put("isLearned", item.isLearned());
        cv.put("lastAskingTime", item.getLastAskingTime());
        db.insert("recordItems", null, cv);
        db.close();
    }

    /**
     * Projection for findRecordByWordId; its first eight names match the positions read there.
     */
    private static final String[] columns = new String[]{"id", "wordItemID", "readingCounts", "writingCounts", "listeningCounts", "speakingCounts", "isLearned", "lastAskingTime", "extStrColumn", "extIntColumn"};
}
