/*
 * Stores translation history in one SQLite table through a shared helper, creating the table when
 * the database is first created. Entries are inserted from DictionaryEntry values, loaded back
 * into new DictionaryEntry objects, and deleted by id. Each operation opens the writable database
 * and closes it when done.
 */
package app.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import language.Language;
import app.translator.ui.DictionaryEntry;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {

    /**
     * The shared helper. getInstance and insertEntry create it on demand, and the constructor
     * itself assigns this field.
     */
    private static HistoryDatabase instance = null;

    private HistoryDatabase(Context context) {
        super(context, "HistoriesDB", null, 1);

        // A new helper replaces any existing one: it closes the old helper and ignores any
        // exception from that close.
        if (instance != null) {
            try {
                instance.close();
                instance = null;
            } catch (Exception ignored) {
            }
        }

        instance = this;
    }

    public static HistoryDatabase getInstance(Context context) {
        if (instance == null) {
            // The constructor stores itself into instance, so the new object need not be kept
            // here.
            new HistoryDatabase(context);
        }
        return instance;
    }

    public static void insertEntry(Context context, DictionaryEntry e) {

        if (instance == null) {
            new HistoryDatabase(context);
        }

        SQLiteDatabase db = instance.getWritableDatabase();

        ContentValues ce = new ContentValues();
        ce.put("fromSentence", e.getOriginalText());
        ce.put("toSentence", e.getTranslatedText());
        // Languages are stored as codes and turned back into Language values with
        // Language.fromCode on load.
        ce.put("fromLanguage", Language.toCode(e.getFromLanguage()));
        ce.put("toLanguage", Language.toCode(e.getTargetLanguage()));

        db.insert("histories", null, ce);
        db.close();

    }

    public ArrayList<DictionaryEntry> loadEntries() {
        ArrayList<DictionaryEntry> entries = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table order, so indexes 0 to 4 map to id, fromSentence,
        // toSentence, fromLanguage and toLanguage as declared in onCreate.
        Cursor cursor = db.rawQuery("SELECT  * FROM histories", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DictionaryEntry e = new DictionaryEntry();
                    e.setId(cursor.getInt(0));
                    e.setFromSentence(cursor.getString(1));
                    e.setToSentence(cursor.getString(2));
                    e.setFromLanguage(Language.fromCode(cursor.getString(3)));
                    e.setToLanguage(Language.fromCode(cursor.getString(4)));

                    // Inserting at index 0 reverses the cursor order; for example, rows read as 1,
                    // 2, 3 end up as 3, 2, 1.
                    entries.add(0, e);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return entries;
    }

    public void deleteEntry(DictionaryEntry e) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("histories", "id = ?", new String[]{String.valueOf(e.getId())});
        db.close();

        // The history list's bind checks this flag to hide the row, since the adapter's list
        // itself is not changed by a delete.
        e.setDeleted(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In SQLite, AUTOINCREMENT stops ids from being reused after deletes, so a deleted id
        // cannot later match a newer row.
        String CREATE_FRAME_TABLE = "CREATE TABLE histories ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fromSentence TEXT, " +
                "toSentence TEXT, " +
                "fromLanguage TEXT, " +
                "toLanguage TEXT )";
        db.execSQL(CREATE_FRAME_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
