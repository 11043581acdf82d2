/*
 * Stores lesson progress in one SQLite table through a single shared helper. insertLessons adds
 * rows, getLesson and getAllLessons read them back into LessonData, and saveLesson writes a
 * record's fields over the row with the same id. Each method opens the database, does its work and
 * closes it before returning. Booleans are kept as 0/1 integers, and reads take columns by
 * position, so COLUMNS_LESSON and the CREATE TABLE order must stay in step.
 */
package app.quiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class LessonDatabase extends SQLiteOpenHelper {

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_LESSON_ID = "lessonID";
    private static final String COLUMN_NEEDED_COINS = "neededCoins";
    private static final String COLUMN_STATE = "state";
    private static final String COLUMN_STARTED = "started";
    private static final String COLUMN_FINISHED = "finished";
    private static final String COLUMN_EXTINTEGER = "extint";
    private static final String COLUMN_EXTSTRING = "extstr";
    private static final String TABLE_LESSONS = "lessons";
    /**
     * Column order for getLesson; the cursor there reads fields by index 0 to 7 in this order, so
     * reordering this array shifts every getInt and getString.
     */
    private static final String[] COLUMNS_LESSON = new String[]{
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_LESSON_ID,
            COLUMN_NEEDED_COINS,
            COLUMN_STATE,
            COLUMN_STARTED,
            COLUMN_FINISHED,
            COLUMN_EXTINTEGER,
            COLUMN_EXTSTRING
    };

    /**
     * The one shared helper, created by the first getInstance call.
     */
    private static LessonDatabase instance;

    private LessonDatabase(Context ctx) {
        // Database file "lessonsdb" at schema version 1; onCreate builds the table the first time
        // the file is opened.
        super(ctx, "lessonsdb", null, 1);
    }

    /**
     * Creates the helper on the first call only; the ctx passed to later calls is not used.
     */
    public static LessonDatabase getInstance(Context ctx) {
        if (instance == null)
            instance = new LessonDatabase(ctx);

        return instance;
    }

    /**
     * Returns the row whose lessonID equals index, or null when none matches; the word lists are
     * left null.
     */
    public LessonData getLesson(int index) {

        LessonData lesson = null;

        SQLiteDatabase db = getReadableDatabase();

        // The index is bound as a "?" argument, so it reaches SQLite as a value and is never
        // spliced into the SQL text.
        Cursor cursor = db.query(TABLE_LESSONS, COLUMNS_LESSON, " " + COLUMN_LESSON_ID + " = ?", new String[]{String.valueOf(index)}, null, null, null, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                lesson = new LessonData();

                lesson.setId(cursor.getInt(0));

                lesson.setName(cursor.getString(1));
                lesson.setLessonId(cursor.getInt(2));
                lesson.setNeededCoins(cursor.getInt(3));
                lesson.setState(cursor.getInt(4));
                // Only a stored 1 reads as true; 0 and any other value read as false.
                lesson.setStarted(cursor.getInt(5) == 1);
                lesson.setFinished(cursor.getInt(6) == 1);
                lesson.setExtInt(cursor.getInt(7) == 1);
            }

            cursor.close();
        }
        db.close();

        return lesson;
    }

    /**
     * Matches by row id, not by lessonID; if no row has that id, update changes nothing and
     * inserts nothing.
     */
    public void saveLesson(LessonData lesson) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_NAME, lesson.getName());
        values.put(COLUMN_LESSON_ID, lesson.getLessonId());
        values.put(COLUMN_NEEDED_COINS, lesson.getNeededCoins());
        values.put(COLUMN_STATE, lesson.getState());
        values.put(COLUMN_STARTED, lesson.isStarted() ? 1 : 0);
        values.put(COLUMN_FINISHED, lesson.isFinished() ? 1 : 0);
        values.put(COLUMN_EXTINTEGER, lesson.isExtInt() ? 1 : 0);

        db.update(TABLE_LESSONS, values, " " + COLUMN_ID + " = ?", new String[]{String.valueOf(lesson.getId())});
        db.close();
    }

    /**
     * Inserts one new row per record without putting id, so SQLite assigns ids and the records'
     * own id fields stay unchanged; duplicate lessonIDs are not checked, and getLesson then
     * returns only one of them.
     */
    public void insertLessons(ArrayList<LessonData> lessons) {
        SQLiteDatabase db = getWritableDatabase();

        for (LessonData lesson : lessons) {
            ContentValues values = new ContentValues();

            values.put(COLUMN_NAME, lesson.getName());
            values.put(COLUMN_LESSON_ID, lesson.getLessonId());
            values.put(COLUMN_NEEDED_COINS, lesson.getNeededCoins());
            values.put(COLUMN_STATE, lesson.getState());
            values.put(COLUMN_STARTED, lesson.isStarted() ? 1 : 0);
            values.put(COLUMN_FINISHED, lesson.isFinished() ? 1 : 0);
            values.put(COLUMN_EXTINTEGER, lesson.isExtInt() ? 1 : 0);

            db.insert(TABLE_LESSONS, null, values);
        }
        db.close();
    }

    public ArrayList<LessonData> getAllLessons() {
        ArrayList<LessonData> lessons = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        // SELECT * yields columns in CREATE TABLE order, which matches the positions read below.
        final Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_LESSONS, null);

        if (cursor != null) {

            // moveToFirst is false on an empty table, so the list comes back empty rather than
            // null.
            if (cursor.moveToFirst()) {
                do {

                    LessonData lesson = new LessonData();

                    lesson.setId(cursor.getInt(0));

                    lesson.setName(cursor.getString(1));
                    lesson.setLessonId(cursor.getInt(2));
                    lesson.setNeededCoins(cursor.getInt(3));
                    lesson.setState(cursor.getInt(4));
                    lesson.setStarted(cursor.getInt(5) == 1);
                    lesson.setFinished(cursor.getInt(6) == 1);
                    lesson.setExtInt(cursor.getInt(7) == 1);

                    lessons.add(lesson);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        db.close();

        return lessons;
    }

    /**
     * Runs once, when the database file is first created; AUTOINCREMENT makes row ids start at 1
     * and never reuse a deleted id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql = "CREATE TABLE " + TABLE_LESSONS + " ( " +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_NAME + " TEXT, " +
                COLUMN_LESSON_ID + " INTEGER, " +
                COLUMN_NEEDED_COINS + " INTEGER, " +
                COLUMN_STATE + " INTEGER, " +
                COLUMN_STARTED + " INTEGER, " +
                COLUMN_FINISHED + " INTEGER, " +
                COLUMN_EXTINTEGER + " INTEGER, " +
                COLUMN_EXTSTRING + " TEXT )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
