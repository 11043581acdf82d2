/*
 * Stores the lookup history in a SQLite table named dichistory, through one shared helper obtained
 * with getInstance. Each row keeps the word and its translation joined as "word|translation" in
 * the word column, beside the two language codes. loadHistory reads every row and keeps those
 * whose source language starts with the given code, putting rows read last first. It then deletes
 * matching rows beyond 1000. Each method opens the database and closes it before returning.
 */
package app.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DictionaryHistoryDb extends SQLiteOpenHelper {

    /**
     * The constructor stores itself here, so getInstance returns the object the constructor call
     * just built.
     */
    private static DictionaryHistoryDb instance;

    private DictionaryHistoryDb(Context context) {
        super(context, "DicHistoryDB", null, 1);

        // An older registered helper is closed and dropped first; any exception while closing is
        // swallowed.
        if(DictionaryHistoryDb.instance != null) {

            try {
                DictionaryHistoryDb.instance.close();
                DictionaryHistoryDb.instance = null;
            }
            catch (Exception e) {
            }
        }

        DictionaryHistoryDb.instance = this;
    }

    public static DictionaryHistoryDb getInstance(Context context) {

        // Only the first call's context is used; later calls return the same helper whatever
        // context they pass.
        if(instance == null)
            new DictionaryHistoryDb(context);

        return instance;
    }

    /**
     * Deletes each entry's row by id; a null list does nothing. An id of 0 matches no row, since
     * SQLite AUTOINCREMENT ids start at 1.
     */
    public void deleteEntries(ArrayList<DictionaryEntry> words) {

        if(words == null)
            return;

        SQLiteDatabase db = getWritableDatabase();

        for(DictionaryEntry word : words) {

            db.delete("dichistory",
                    "id = ?",
                    new String[] { String.valueOf(word.getId()) });
        }

        db.close();
    }

    ArrayList<DictionaryEntry> loadHistory(String fromLanguage) {

        ArrayList<DictionaryEntry> list = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM dichistory", null);

        if(cursor != null) {

            if(cursor.moveToFirst()) {

                do {

                    // This is a prefix match on the stored fromLanguage, so an empty filter keeps
                    // every row. A continue inside do-while still reaches moveToNext.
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
                    selected.setType(1);

                    // Inserting at index 0 reverses the cursor's order, so rows read last end up
                    // at the front.
                    list.add(0, selected);

                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        db.close();

        // Keep at most 1000 entries; the oldest ones are removed from the database
        if(list.size() > 1000) {

            ArrayList<DictionaryEntry> deleteList = new ArrayList<>();

            // Removes from the tail, which holds the rows read first. Example: 1003 matching rows
            // leave 1000 in the list and pass 3 entries to deleteEntries.
            while(list.size() > 1000) {
                deleteList.add(list.get(list.size() - 1));
                list.remove(list.size() - 1);
            }

            // deleteEntries opens the database again, since it was closed above.
            deleteEntries(deleteList);
        }

        return list;
    }

    public void updateEntry(DictionaryEntry word) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // Joins word and translation with '|', the format loadHistory splits. A null translation
        // becomes the literal text null through string concatenation.
        String data = word.getWord() + "|" + word.getTranslation();

        values.put("word", data);
        values.put("fromLanguage", word.getFromLanguage());
        values.put("toLanguage", word.getToLanguage());

        // Matches the row by the entry's id and overwrites the word text and both languages.
        db.update("dichistory",
                values,
                "id = ?",
                new String[] { String.valueOf(word.getId()) });

        db.close();
    }

    public void insertEntry(DictionaryEntry word) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        String data = word.getWord() + "|" + word.getTranslation();

        values.put("word", data);
        values.put("fromLanguage", word.getFromLanguage());
        values.put("toLanguage", word.getToLanguage());

        // id is left out so SQLite assigns the next AUTOINCREMENT value; the passed entry's id is
        // not changed.
        db.insert("dichistory", null, values);
        db.close();
    }

    public void clearHistory() {

        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row.
        db.delete("dichistory", null, null);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order id, word, fromLanguage, toLanguage matches the cursor indices 0 to 3 used
        // in loadHistory.
        String tbl = "CREATE TABLE dichistory ( id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, fromLanguage TEXT, toLanguage TEXT )";
        db.execSQL(tbl);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
    }

}
