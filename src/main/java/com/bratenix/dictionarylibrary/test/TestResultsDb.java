/*
 * Keeps test results in one SQLite table, writing a TestResult as a row and reading the rows of a
 * given test type back as objects or as their best point. One helper is shared through
 * getInstance, and the positions in COLUMNS are the indexes the readers use on the cursor.
 */
package com.bratenix.dictionarylibrary.test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class TestResultsDb extends SQLiteOpenHelper{
	/**
	 * Order matters: index 0 is the autoincrement key, and readers fetch fields by these
	 * positions, e.g. point at 5.
	 */
	private static final String[] COLUMNS = new String[] { "id", "testtype","questioncount", "rightanswers", "wronganswers", "point", "time", "date" };		
	private static TestResultsDb instance;
	
	/**
	 * The constructor registers itself as the shared instance and closes any earlier one first;
	 * getInstance relies on this, since it discards the result of its new expression.
	 */
	private TestResultsDb(Context context){
		super(context,"testresultsdb",null,1);
		try {
			if(instance!= null){
				instance.close();
				instance = null;
			}
		} catch (Exception e) {
			
		}
		instance = this;
	}

	public static TestResultsDb getInstance(Context context){
		if(instance == null)
			new TestResultsDb(context);
		return instance;
	}

	public float getBestPoint(int testType){
		// Starts at 0, so with no rows, or only rows whose point is 0 or less, the best point
		// returned is 0.
		float highest = 0f;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("testresults", COLUMNS, " testtype = ?", new String[]{String.valueOf(testType)}, null, null, null, null);
		if (cursor == null) {
            db.close();
            return highest;
        }
		if (cursor.moveToFirst()) {
            do {
            	if(cursor.getInt(1) == testType && cursor.getFloat(5)>highest)
            		highest = cursor.getFloat(5);
            } while (cursor.moveToNext());
        }
		cursor.close();
        db.close();
        return highest;		
	}

	ArrayList<TestResult> loadResults(int testType){
		ArrayList<TestResult> result = new ArrayList<>();		
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query("testresults", COLUMNS, " testtype = ?", new String[]{String.valueOf(testType)}, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                	if(cursor.getInt(1)== testType){
                		TestResult item = new TestResult();
                		item.setTestType(cursor.getInt(1));
                		item.setQuestionCount(cursor.getInt(2));
                		item.setRightAnswers(cursor.getInt(3));
                		item.setWrongAnswers(cursor.getInt(4));
                		item.setPoint(cursor.getFloat(5));
                		item.setTime(cursor.getInt(6));
                		item.setDate(cursor.getLong(7));
                		// Inserting at index 0 reverses the cursor's row order, so the last row
                		// read comes first in the list.
                		result.add(0,item);
                	}
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
		return result;
	}

	public void saveResult(TestResult result) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = this.getWritableDatabase();
		values.put(COLUMNS[1], result.getTestType());
		values.put(COLUMNS[2], result.getQuestionCount());
		values.put(COLUMNS[3], result.getRightAnswers());
		values.put(COLUMNS[4], result.getWrongAnswers());
		values.put(COLUMNS[5], result.getPoint());
		values.put(COLUMNS[6], result.getTime());
		values.put(COLUMNS[7], result.getDate());
		// The id column is left out so SQLite assigns it.
		db.insert("testresults", null, values);
		db.close();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table layout follows COLUMNS; the point column is REAL so fractional points keep
		// their fraction.
		db.execSQL("CREATE TABLE testresults ( " +
                COLUMNS[0]+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMNS[1]+" INTEGER, "+
                COLUMNS[2]+" INTEGER, "+
                COLUMNS[3]+" INTEGER, "+
                COLUMNS[4]+" INTEGER, "+
                COLUMNS[5]+" REAL, "+
                COLUMNS[6]+" INTEGER, "+
                COLUMNS[7]+" INTERGER )");
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	public void clearAll() {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row, but the table itself stays.
		db.delete("testresults", null, null);
		db.close();
	}

}
