/*
 * Bookmarks go in through Add_BookMark and come back through Get_BookMarks with the ids the table
 * generated, and those ids are what Delete_BookMark removes by. SQLiteOpenHelper calls onCreate
 * the first time the database file is opened, so the table exists before the first insert or
 * query. Each method asks for the database it needs, so callers need no open step.
 */
package com.bralalin.audioarabic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Stores bookmarks in one SQLite table. The constructor opens nothing, since SurahActivity builds
 * this before it has a context; each call opens the database it needs, so a call after close()
 * still works.
 */
public class BookMarkDBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bookmarks.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_AYAH_INDEX = "ayah_index";

    public BookMarkDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT a deleted id is never handed out again, so ordering by id keeps the
        // order of adding even after deletes.
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_AYAH_INDEX + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists
    }

    public void Add_BookMark(BookMark bookMark) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, bookMark.getName());
        values.put(KEY_AYAH_INDEX, bookMark.getAyahIndex());
        // The id the database assigns is not written back into bookMark; a caller that needs it
        // must read the list again.
        getWritableDatabase().insert(TABLE_BOOKMARKS, null, values);
    }

    // Bookmarks in the order they were added
    public ArrayList<BookMark> Get_BookMarks() {
        ArrayList<BookMark> bookMarks = new ArrayList<BookMark>();
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS,
                new String[] { KEY_ID, KEY_NAME, KEY_AYAH_INDEX }, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Column numbers follow the projection above: 0 is id, 1 is name, 2 is ayah_index.
            BookMark bookMark = new BookMark(cursor.getString(1), cursor.getString(2));
            bookMark.setId(cursor.getInt(0));
            bookMarks.add(bookMark);
        }
        cursor.close();
        return bookMarks;
    }

    public void Delete_BookMark(int id) {
        // An id that matches no row deletes nothing and raises nothing.
        getWritableDatabase().delete(TABLE_BOOKMARKS, KEY_ID + " = ?", new String[] { String.valueOf(id) });
    }
}
