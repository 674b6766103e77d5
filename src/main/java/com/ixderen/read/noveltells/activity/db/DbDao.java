/*
 * Stores search keywords in one SQLite table whose autoincrement id records the order of
 * insertion, so sorting by id descending lists the newest first. queryData filters with LIKE,
 * hasData checks for an exact match, and the other methods insert or delete rows. Every call opens
 * the database through the one helper built in the constructor.
 */
package com.ixderen.read.noveltells.activity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: keywords in a local SQLite table, newest first.
 */
public class DbDao {
    private static final String DB_NAME = "search_history.db";
    private static final String TABLE = "records";

    private final SQLiteOpenHelper helper;

    public DbDao(Context context) {
        // Built on the application context, so the helper does not hold an activity. The version
        // is 1 and onUpgrade is empty, so the schema is never migrated.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Keywords containing filter ("" gives all), the most recently added first.
     */
    public List<String> queryData(String filter) {
        List<String> list = new ArrayList<>();
        // The filter is bound as a parameter, but any % or _ in it still acts as a LIKE wildcard.
        // A null filter turns into the text "null" inside the pattern.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"name"}, "name LIKE ?",
                new String[]{"%" + filter + "%"}, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    public boolean hasData(String name) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id"}, "name = ?",
                new String[]{name}, null, null, null)) {
            // True when at least one row has exactly this name.
            return cursor.moveToFirst();
        }
    }

    public void insertData(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Inserts even if the name is already stored; hasData can test for it first.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(String name) {
        // Removes every row with exactly this name, duplicates included.
        helper.getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    public void deleteData() {
        // A null where clause deletes all rows.
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
