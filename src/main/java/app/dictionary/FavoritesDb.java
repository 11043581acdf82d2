/*
 * Keeps favorite words in a SQLite table named favorites, in the same layout as the history store:
 * id, "word|translation" in the word column, and two language codes. A single helper is shared
 * through getInstance. Entries can be added, updated, removed and cleared. They can also be
 * checked by word, listed for a source language (optionally sorted by word) or drawn at random.
 * Every method opens the database itself and closes it before returning.
 */
package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoritesDb extends SQLiteOpenHelper {
    private static FavoritesDb instance;

    /**
     * Column order for the query in isFavorite. Index 2 is fromLanguage, which its loop filters
     * on.
     */
    private final static String[] columns = new String[] { "id", "word", "fromLanguage", "toLanguage" };

    /**
     * Any helper already registered is closed and replaced, with close failures ignored, before
     * this one registers itself.
     */
    private FavoritesDb(Context context) {
        super(context, "FavoritesDB", null, 1);

        if(FavoritesDb.instance != null) {

            try {
                FavoritesDb.instance.close();
                FavoritesDb.instance = null;
            }
            catch (Exception e) {
            }
        }

        FavoritesDb.instance = this;
    }

    public static FavoritesDb getInstance(Context context) {

        if(instance == null)
            new FavoritesDb(context);

        return instance;
    }

    /**
     * Deletes the row with the entry's id. It then marks the entry hidden so a bound list row
     * collapses without reloading the list.
     */
    public void removeFavorite(DictionaryEntry word) {

        SQLiteDatabase db = getWritableDatabase();

        db.delete("favorites", "id = ?", new String[] { String.valueOf(word.getId()) });
        db.close();

        word.setHidden(true);
    }

    public boolean isFavorite(String fromLanguage, String wordText) {
        SQLiteDatabase db = getReadableDatabase();

        // The pattern matches stored text that begins with the word followed by '|', which is the
        // word part of "word|translation". SQLite LIKE ignores ASCII case, so "Cat" also finds
        // "cat|...".
        Cursor cursor = db.query("favorites", columns, "word LIKE ?",
                new String[] {wordText + "|%"}, null, null, null, null);

        // On a null cursor the database is still closed before reporting false.
        if (cursor == null) {
            db.close();
            return false;
        }

        if(cursor.moveToFirst()) {

            do {

                // Returns true at the first row whose fromLanguage starts with the given code.
                // Both the cursor and the database are closed on each exit path.
                if(!cursor.getString(2).startsWith(fromLanguage))
                    continue;

                cursor.close();
                db.close();
                return true;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return false;
    }

    /**
     * Returns favorites whose fromLanguage starts with the given code, with rows read last first
     * and type set to -1.
     */
    public ArrayList<DictionaryEntry> loadFavorites(String fromLanguage, boolean sorted) {

        ArrayList<DictionaryEntry> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM favorites", null);

        if(cursor != null) {

            if(cursor.moveToFirst()) {

                do {

                    if(!cursor.getString(2).startsWith(fromLanguage))
                        continue;

                    DictionaryEntry selected = new DictionaryEntry();

                    selected.setId(cursor.getInt(0));

                    // Stored as "word|translation"
                    String[] splits = StringUtils.split(cursor.getString(1), '|');

                    selected.setWord(splits[0]);

                    if(splits.length > 1) {
                        selected.setTranslation(splits[1]);
                    }

                    selected.setFromLanguage(cursor.getString(2));
                    selected.setToLanguage(cursor.getString(3));
                    // -1 marks favorites; history rows get 1.
                    selected.setType(-1);

                    list.add(0, selected);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.close();

        // String.compareTo orders by UTF-16 code unit, so uppercase sorts before lowercase.
        // Example: "apple", "Zoo", "bear" become "Zoo", "apple", "bear".
        if(sorted) {
            Collections.sort(list, new Comparator<DictionaryEntry>() {
                @Override
                public int compare(DictionaryEntry lhs, DictionaryEntry rhs) {
                    return lhs.getWord().compareTo(rhs.getWord());
                }
            });
        }

        return list;
    }

    /**
     * Returns one row chosen by SQLite's RANDOM(), or null when the table is empty. Unlike
     * loadFavorites, it ignores language and leaves type at 0.
     */
    public DictionaryEntry getRandomFavorite() {

        SQLiteDatabase db = getWritableDatabase();
        DictionaryEntry selected = null;

        Cursor cursor = db.rawQuery("SELECT * FROM favorites ORDER BY RANDOM() LIMIT 1", null);

        if(cursor != null) {

            if(cursor.moveToFirst()) {

                selected = new DictionaryEntry();

                selected.setId(cursor.getInt(0));

                String[] splits = StringUtils.split(cursor.getString(1), '|');

                selected.setWord(splits[0]);

                if(splits.length > 1) {
                    selected.setTranslation(splits[1]);
                }

                selected.setFromLanguage(cursor.getString(2));
                selected.setToLanguage(cursor.getString(3));
            }

            cursor.close();
        }

        db.close();
        return selected;
    }

    public void updateFavorite(DictionaryEntry word) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // Rewrites all three data columns of the row whose id matches the entry.
        String data = word.getWord() + "|" + word.getTranslation();

        values.put("word", data);
        values.put("fromLanguage", word.getFromLanguage());
        values.put("toLanguage", word.getToLanguage());

        db.update("favorites",
                values,
                "id = ?",
                new String[] { String.valueOf(word.getId()) });

        db.close();
    }

    public void addFavorite(DictionaryEntry word) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        String data = word.getWord() + "|" + word.getTranslation();

        values.put("word", data);
        values.put("fromLanguage", word.getFromLanguage());
        values.put("toLanguage", word.getToLanguage());

        // SQLite assigns the new id; the entry object keeps its previous id.
        db.insert("favorites", null, values);
        db.close();
    }

    public void clearFavorites() {

        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row.
        db.delete("favorites", null, null);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String tbl = "CREATE TABLE favorites ( id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, fromLanguage TEXT, toLanguage TEXT )";
        db.execSQL(tbl);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    }

}
