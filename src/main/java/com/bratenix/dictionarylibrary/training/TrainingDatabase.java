/*
 * Stores vocabulary training items in one SQLite table and serves them to a multiple-choice
 * trainer. The first getInstance call builds the helper and later calls reuse it. The bulk import
 * shows level views in a dialog, then inserts rows on a background thread, saving its position
 * every 20 rows and updating the dialog's progress bar on the UI thread. The query methods open
 * the helper's connection, map each row to a TrainingItem by column position and close the
 * connection again. The static itemCount caches the row count; writes keep it current or reset it
 * to -1.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import com.bratenix.dictionarylibrary.test.ChoiceQuestion;

import app.controls.TextIconButton;
import app.database.DictionaryDatabase;
import ratings.ui.ConfirmDialog;
import tasks.BackgroundTaskRunner;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.Strings;
import widgets.ProgressBarView;

/**
 * The one live instance is kept in the static field, so a second constructor call replaces the
 * first helper after closing it.
 */
public class TrainingDatabase extends SQLiteOpenHelper {

    /**
     * The order must match the table definition in onCreate: each reader takes values by index 0
     * to 7, including the SELECT * queries, which return columns in table order.
     */
    private static final String[] columns = {"id", "word1", "word2", "langCode1", "langCode2", "askingCount", "correctCount", "memorized"};
    private static TrainingDatabase instance;
    // -1 until the rows have been counted
    private static long itemCount = -1;

    /**
     * Cached per instance by getLanguagePair as {first language code, second language code}.
     */
    private String[] languagePair;

    /**
     * Opens the database file "TrainingDB" at schema version 1. Any earlier instance is closed and
     * released before this one becomes the shared instance, so two helpers never stay registered
     * at once.
     */
    private TrainingDatabase(Context context) {
        super(context, "TrainingDB", null, 1);

        if (instance != null) {
            try {
                instance.close();
                instance = null;
            } catch (Exception ignore) {
            }
        }
        instance = this;
    }

    /**
     * Adds a progress bar, a "yourLevel" label and a level button to the dialog, in that order.
     * saveItemsInBackground finds the bar as the third child from the end, so anything added after
     * these three views would break that lookup.
     */
    private void addLevelViews(final Context context, final ConfirmDialog dialog) {
        // margin is 10dp in pixels. At density 2, margin = 20, so the bar is 40 px tall.
        final int margin = DensityUtils.dpToPx(context, 10.0f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = margin * 2;
        params.setMargins(margin, 0, margin, margin);

        ProgressBarView progressBar = new ProgressBarView(context);
        progressBar.setFrontColor(Color.argb(255, 235, 235, 235));
        progressBar.setBackColor(Color.argb(255, 180, 180, 180));
        progressBar.setTextColor(Color.argb(255, 30, 30, 30));
        progressBar.setLayoutParams(params);
        dialog.getContentLayout().addView(progressBar);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin / 2, margin, 0, margin / 2);
        TextView levelLabel = new TextView(context);
        levelLabel.setTextSize(18);
        levelLabel.setAlpha(0.8f);
        levelLabel.setText(Strings.get(context, "yourLevel"));
        levelLabel.setTextColor(Color.argb(255, 255, 255, 255));
        levelLabel.setLayoutParams(params);
        dialog.getContentLayout().addView(levelLabel);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, margin * 3);
        final TextIconButton levelButton = new TextIconButton(context);
        // The text is the level number, two tabs, then the string stored under "userLevel" plus
        // that number; for level 2 the key is "userLevel2".
        levelButton.setText(AppSettings.getUserLevel() + "\t\t" + Strings.get(context, "userLevel" + AppSettings.getUserLevel()));
        levelButton.setTextSize(23);
        levelButton.setBackColor(Color.argb(255, 255, 255, 255));
        levelButton.setFontColor(AppSettings.getThemeColor());
        levelButton.setLayoutParams(params);
        levelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap raises the stored level by one and redraws the button with the new
                // number and its string.
                AppSettings.setUserLevel(AppSettings.getUserLevel() + 1);
                levelButton.setText(AppSettings.getUserLevel() + "\t\t" + Strings.get(context, "userLevel" + AppSettings.getUserLevel()));
            }
        });
        dialog.getContentLayout().addView(levelButton);
    }

    /**
     * The context matters only on the first call, when the helper is built; later calls return the
     * same instance whatever context they pass.
     */
    public static TrainingDatabase getInstance(Context context) {

        if (instance == null) {
            new TrainingDatabase(context);
        }
        return instance;
    }

    /**
     * Runs once, when the database file is first created. Column order here fixes the cursor
     * indices used by every reader.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String query = "CREATE TABLE trainingItems" +
                " ( id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " word1 TEXT," +
                " word2 TEXT," +
                " langCode1 TEXT," +
                " langCode2 TEXT," +
                " askingCount INTEGER," +
                " correctCount INTEGER," +
                " memorized INTEGER" +
                " )";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Inserts items from startIndex to the end on a background thread, then marks the training
     * database installed and dismisses the dialog in the callback.
     */
    private void saveItemsInBackground(final Activity activity, final ArrayList<TrainingItem> items, final ConfirmDialog dialog, final int startIndex) {

        new BackgroundTaskRunner().run(new BackgroundTaskRunner.BackgroundWork<Boolean>() {
            @Override
            public Boolean call() {

                // A connection of its own: the readers close the shared one after each query, which
                // would close it under this loop.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(getWritableDatabase().getPath(), null, SQLiteDatabase.OPEN_READWRITE);

                for (int i = startIndex; i < items.size(); i++) {
                    try {
                        // A failure on one row is swallowed by the catch below, so the loop
                        // carries on with the next index.
                        TrainingItem item = items.get(i);

                        ContentValues values = new ContentValues();
                        values.put("word1", item.getWord1());
                        values.put("word2", item.getWord2());
                        values.put("langCode1", item.getLangCode1());
                        values.put("langCode2", item.getLangCode2());
                        values.put("askingCount", item.getAskingCount());
                        values.put("correctCount", item.getCorrectCount());
                        // A boolean in ContentValues is stored as 1 or 0, which setMemorized later
                        // turns back into a boolean.
                        values.put("memorized", item.isMemorized());

                        db.insert("trainingItems", null, values);

                        // Runs for index 0 and every 20th index after it, so progress is saved and
                        // shown at most once per 20 rows.
                        if (i % 20 == 0) {

                            // With 5000 items, index 2500 gives 2500 * 100 / 5000 = 50 percent,
                            // and index 40 gives 0.8, truncated to 0.
                            final int percent = (int) (((float) i * 100) / items.size());

                            // The saved index is what loadAndSaveItems passes back as startIndex,
                            // so an interrupted import resumes near where it stopped.
                            AppSettings.setInt("lastSavedTrainingItemIndex", i);

                            // Views may only be touched on the UI thread, so the percent is posted
                            // there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // the progress bar added by addLevelViews is third from the end
                                    View v = dialog.getContentLayout().getChildAt(dialog.getContentLayout().getChildCount() - 3);
                                    if (v instanceof ProgressBarView) {
                                        ((ProgressBarView) v).setPercent(percent);
                                    }
                                }
                            });
                        }
                    } catch (Exception ignored) {
                    }
                }

                db.close();
                // The cached row count no longer holds after the bulk insert.
                itemCount = -1;

                return null;
            }
        }, new BackgroundTaskRunner.TaskCallback<Boolean>() {

                    @Override
                    public void onResult(Boolean result) {

                        // Set after the loop ends, even if some single-row inserts failed and were
                        // skipped.
                        AppSettings.setTrainingDbInstalled(true);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Returns the row with this id, or null when there is none.
     */
    public TrainingItem getItemById(int id) {

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("trainingItems", columns, " id = ?", new String[]{String.valueOf(id)}, null, null, null, null);

        TrainingItem item = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingItem();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7));
            }

            cursor.close();
        }
        db.close();

        return item;
    }

    /**
     * Returns the first row whose word1 and langCode1 match, or null. Apostrophes are removed from
     * the word first. LIKE compares ASCII letters without regard to case and treats % and _ as
     * wildcards.
     */
    public TrainingItem findItem(String langCode, String word) {

        String query = "SELECT * FROM trainingItems WHERE " +
                "word1 LIKE ? AND langCode1 LIKE ?";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{word.replace("'", ""), String.valueOf(langCode)});

        TrainingItem item = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = new TrainingItem();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7));
            }

            cursor.close();
        }
        db.close();

        return item;
    }

    /**
     * listId -1 means a matching row in any list counts. Otherwise a matching row must be stored
     * with that list id in its correctCount column. AND binds tighter than OR, so either word1
     * with langCode1 or word2 with langCode2 can match.
     */
    public boolean hasItem(String langCode, String word, int listId) {

        // Apostrophes are dropped the same way as in findItem, so both methods match the same
        // words.
        String cleanWord = word.replace("'", "");
        String code = String.valueOf(langCode);

        String query = "SELECT correctCount FROM trainingItems WHERE " +
                "word1 LIKE ? AND langCode1 LIKE ? OR " +
                "word2 LIKE ? AND langCode2 LIKE ?";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{cleanWord, code, cleanWord, code});

        boolean has = false;

        if (cursor != null) {
            // Only the first matching row is needed when any list counts; otherwise every matching
            // row's list id is checked until one is equal.
            if (cursor.moveToFirst()) {
                if (listId == -1) {
                    has = true;
                } else {
                    do {
                        if (listId == cursor.getInt(0)) {
                            has = true;
                            break;
                        }

                    } while (cursor.moveToNext());
                }
            }

            cursor.close();
        }
        db.close();

        return has;
    }

    /**
     * Refuses, returning false, while the table holds fewer than 1000 rows, so the table is never
     * thinned below that size here. The count comes from the cache or a fresh count.
     */
    public boolean deleteItem(TrainingItem item) {

        if (getItemCount() < 1000) {
            return false;
        }

        SQLiteDatabase db = getWritableDatabase();

        db.delete("trainingItems", "id = ?", new String[]{String.valueOf(item.getId())});

        db.close();

        // Keeps the cached count in step without counting again; getItemCount above has already
        // filled the cache.
        --itemCount;

        return true;
    }

    /**
     * List id 0, the default list, is ignored, so its rows are never removed here.
     */
    public void deleteItemsByCorrectCount(int listId) {

        if (listId == 0) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();

        db.delete("trainingItems", "correctCount = ?", new String[]{String.valueOf(listId)});

        db.close();

        // Counted again on the next getItemCount.
        itemCount = -1;
    }

    /**
     * Rewrites every column except id for the row with the item's id; if no row has that id,
     * nothing changes.
     */
    public void updateItem(TrainingItem item) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("word1", item.getWord1());
        values.put("word2", item.getWord2());
        values.put("langCode1", item.getLangCode1());
        values.put("langCode2", item.getLangCode2());
        values.put("askingCount", item.getAskingCount());
        values.put("correctCount", item.getCorrectCount());
        values.put("memorized", item.isMemorized());

        db.update("trainingItems", values, " id = ?", new String[]{String.valueOf(item.getId())});

        db.close();
    }

    /**
     * Inserts a new row; the id is assigned by AUTOINCREMENT and is not written back to the item.
     */
    public void addItem(TrainingItem item) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("word1", item.getWord1());
        values.put("word2", item.getWord2());
        values.put("langCode1", item.getLangCode1());
        values.put("langCode2", item.getLangCode2());
        values.put("askingCount", item.getAskingCount());
        values.put("correctCount", item.getCorrectCount());
        values.put("memorized", item.isMemorized());

        db.insert("trainingItems", null, values);

        db.close();

        // A count of -1 means not counted yet, so it is left alone and counted fresh later.
        if (itemCount >= 0) {
            ++itemCount;
        }
    }

    /**
     * Counts the rows only when no count is cached. The cached value is kept current by addItem
     * and deleteItem, and dropped by deleteItemsByCorrectCount and the bulk insert.
     */
    long getItemCount() {

        if (itemCount < 0) {
            SQLiteDatabase db = getReadableDatabase();
            itemCount = DatabaseUtils.queryNumEntries(db, "trainingItems");
            db.close();
        }

        return itemCount;
    }

    /**
     * Counts rows in the given list, correctCount, with the given memorized flag, by loading them
     * and reading the cursor's row count.
     */
    public int countItems(int listId, boolean memorized) {

        // listId is an int and the flag is a literal 1 or 0, so the concatenated values can only
        // be numbers.
        String query = "SELECT * FROM trainingItems WHERE correctCount=" + listId + " AND memorized=" + (memorized ? "1" : "0");

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        int count = 0;

        if (cursor != null) {

            count = cursor.getCount();

            cursor.close();
        }
        db.close();

        return count;
    }

    /**
     * Returns every row of one list with the given memorized flag, in the database's own order; an
     * empty list when none match.
     */
    ArrayList<TrainingItem> getItemsByCorrectCount(int listId, boolean memorized) {

        ArrayList<TrainingItem> items = new ArrayList<>();

        String query = "SELECT * FROM trainingItems WHERE memorized=" + (memorized ? 1 : 0) + " AND correctCount=" + listId;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    TrainingItem item = new TrainingItem();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7));

                    items.add(item);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
        db.close();

        return items;
    }

    /**
     * Picks one random row of the list with askingCount below maxAskingCount. For maxAskingCount
     * 3, rows asked 0, 1 or 2 times qualify.
     */
    public TrainingItem getRandomItemToAsk(int listId, boolean memorized, int maxAskingCount) {

        String query = "SELECT * FROM trainingItems WHERE correctCount=" + listId + " AND memorized=" + (memorized ? "1" : "0") + " AND askingCount<" + maxAskingCount + " ORDER BY RANDOM()";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        TrainingItem item = null;

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                item = new TrainingItem();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7));
            }

            cursor.close();
        }
        db.close();

        if (item != null) {
            return item;
        }
        // No row passes the filter, so any row of the table is used; null only when the table is
        // empty.
        return getRandomItem();
    }

    /**
     * Shuffles the whole table with ORDER BY RANDOM() and keeps the first row, or returns null for
     * an empty table.
     */
    public TrainingItem getRandomItem() {

        String query = "SELECT * FROM trainingItems ORDER BY RANDOM()";

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        TrainingItem item = null;

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                item = new TrainingItem();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7));
            }

            cursor.close();
        }
        db.close();

        return item;
    }

    /**
     * Caches the pair after the first success. It takes the first non-empty line of the asset,
     * drops the "key#" field, splits the rest at '|', and keeps the text before '=' on each side.
     * Any read or parse error falls back to the codes of a random row. It stays null while the
     * table is empty, so the next call tries again.
     */
    public String[] getLanguagePair(Context context) {

        if (languagePair == null) {
            try {
                InputStream inputStream = context.getAssets().open("Database/trai.mer");

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        String[] sides = StringUtils.split(StringUtils.split(line, '#')[1], '|');
                        String[] left = StringUtils.split(sides[0], '=');
                        String[] right = StringUtils.split(sides[1], '=');

                        languagePair = new String[]{left[0], right[0]};

                        break;
                    }
                }

                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
            } catch (Exception ignore) {
            }

            if (languagePair == null) {
                // A random row's codes stand in for the asset's; this happens only while no pair
                // is cached.
                TrainingItem item = getRandomItem();
                if (item != null) {
                    languagePair = new String[]{item.getLangCode1(), item.getLangCode2()};
                }
            }
        }
        return languagePair;
    }

    /**
     * Returns up to count random rows with no repeats within one call. LIMIT 0 gives an empty
     * list, and a negative LIMIT in SQLite sets no upper bound.
     */
    public ArrayList<TrainingItem> getRandomItems(int count) {

        ArrayList<TrainingItem> items = new ArrayList<>();

        String query = "SELECT * FROM trainingItems ORDER BY RANDOM() LIMIT " + count;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    TrainingItem item = new TrainingItem();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7));

                    items.add(item);
                } while (cursor.moveToNext());

            }

            cursor.close();
        }
        db.close();

        return items;
    }

    /**
     * When fewer than count rows match the filter, the list is topped up from the whole table.
     * Top-up rows can repeat rows already in the list. An empty table returns an empty list.
     */
    public ArrayList<TrainingItem> getRandomItemsToAsk(int count, int listId, boolean memorized, int maxAskingCount) {

        ArrayList<TrainingItem> items = new ArrayList<>();

        // Same filter as getRandomItemToAsk, but capped at count rows.
        String query = "SELECT * FROM trainingItems WHERE correctCount=" + listId + " AND memorized=" + (memorized ? "1" : "0") + " AND askingCount<" + maxAskingCount + " ORDER BY RANDOM() LIMIT " + count;

        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    TrainingItem item = new TrainingItem();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7));

                    items.add(item);
                } while (cursor.moveToNext());

            }

            cursor.close();
        }
        db.close();

        if (items.size() < count) {
            while (items.size() < count) {
                // An empty table gives nothing to top up with, so the list stays short.
                ArrayList<TrainingItem> topUp = getRandomItems(count - items.size());
                if (topUp.isEmpty()) break;
                items.addAll(topUp);
            }
        }

        return items;
    }

    /**
     * Builds a question from answerCount + 1 items: one is the asked item and the rest supply
     * wrong answers. For answerCount 3, four items are loaded. One is picked at random, and the
     * other three give wrong answers. maxAskingCount is answerCount, so only rows asked fewer than
     * answerCount times pass the first filter.
     */
    public ChoiceQuestion createQuestion(String langCode, int listId, boolean memorized, int answerCount) {

        ArrayList<TrainingItem> items = getRandomItemsToAsk(answerCount + 1, listId, memorized, answerCount);
        // Tops up only if the list is still short; it stops when the table returns nothing.
        while (items.size() < answerCount + 1) {
            ArrayList<TrainingItem> topUp = getRandomItems(answerCount + 1 - items.size());
            if (topUp.isEmpty()) break;
            items.addAll(topUp);
        }

        ArrayList<String> wrongAnswers = new ArrayList<>(answerCount);

        String question;
        String correctAnswer;
        // An empty table leaves items empty, and nextInt(0) then throws IllegalArgumentException.
        TrainingItem item = items.get(DictionaryDatabase.random.nextInt(items.size()));

        // When langCode is the item's first language, the question shows word2 and the answers are
        // word1 values; otherwise the roles swap.
        if (langCode.equals(item.getLangCode1())) {
            question = item.getWord2();
            correctAnswer = item.getWord1();

            for (int i = 0; i < items.size(); i++) {
                // Compared by id, so repeated top-up copies of the picked item are left out
                // instead of showing up as wrong answers.
                if (items.get(i).getId() != item.getId()) {
                    wrongAnswers.add(items.get(i).getWord1());
                }
            }
        } else {
            question = item.getWord1();
            correctAnswer = item.getWord2();

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId() != item.getId()) {
                    wrongAnswers.add(items.get(i).getWord2());
                }
            }
        }

        // If fewer than answerCount wrong answers were gathered, toArray fills the array of length
        // answerCount and leaves the trailing slots null.
        return new ChoiceQuestion(question, correctAnswer, wrongAnswers.toArray(new String[answerCount]), item.getId());
    }

    /**
     * The level views must be added before the background save starts, because the save looks up
     * the progress bar by its position among the dialog's children.
     */
    public void loadAndSaveItems(final Activity activity, final ConfirmDialog dialog) {

        addLevelViews(activity.getApplicationContext(), dialog);

        ArrayList<TrainingItem> items = DictionaryDatabase.loadTrainingItems(activity.getApplicationContext(), 0, 5000);

        // With no items, nothing is saved, the installed flag is not set and the dialog stays
        // open.
        if (items.size() > 0) {
            saveItemsInBackground(activity, items, dialog, AppSettings.getInt("lastSavedTrainingItemIndex", 0));
        }
    }
}
