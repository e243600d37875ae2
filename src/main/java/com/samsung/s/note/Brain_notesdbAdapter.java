/*
 * Wraps a SQLite database named "data" holding one notes table of text title, body, date and color
 * columns plus an autoincrement _id. open must be called before any other method, because it
 * creates the helper and the writable handle that every query uses, and close releases them. The
 * cursor methods return all five columns in ALL_COLUMN_KEYS order.
 */
package com.samsung.s.note;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Brain_notesdbAdapter 
{
    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    /**
     * Named _id so cursors over this table can back a SimpleCursorAdapter, which requires that
     * column.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_DATE = "date";
    public static final String KEY_COLOR = "color";
    private static final String TAG = "Brain_notesdbAdapter";
    private Brain_notesdbAdapter.DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    private static final String DATABASE_CREATE =
        "create table notes (_id integer primary key autoincrement, "
        + "title text not null, body text not null, date text not null, color text not null);";
    static final String DATABASE_NAME = "data";
    private static final String DATABASE_TABLE = "notes";
    public static final String[] ALL_COLUMN_KEYS = new String[] {
        KEY_ROWID, KEY_TITLE, KEY_BODY, KEY_DATE, KEY_COLOR
    };
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context mCtx;

    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            // Runs only when the database file does not exist yet.
            db.execSQL(DATABASE_CREATE);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        }
    }
    public Brain_notesdbAdapter(Context ctx) 
    {
        this.mCtx = ctx;
    }
    /**
     * Returns this so creation and opening can be chained; fails with SQLException if the database
     * cannot be opened for writing.
     */
    public Brain_notesdbAdapter open() throws SQLException 
    {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
   
    public void close() 
    {
        mDbHelper.close();
    }
    
    /**
     * Returns the new row's _id, or -1 if SQLiteDatabase.insert fails, for example when a NOT NULL
     * column gets null.
     */
    public long createNote(String title, String body, String date, String color) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_BODY, body);
        initialValues.put(KEY_DATE, date);
        initialValues.put(KEY_COLOR, color);
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }
    
    /**
     * True only if a row with that id existed and was removed.
     */
    public boolean deleteNote(long rowId) 
    {
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }
    public Cursor fetchAllNotes() 
    {
        // The last argument orders rows by _id, so notes appear in the order they were created.
        return mDb.query (DATABASE_TABLE, ALL_COLUMN_KEYS, 
                        null, null, null, null, KEY_ROWID);
    }
    public Cursor searchNotes(String query) 
    {
        // Wrapping the text in % makes LIKE match anywhere, so "ab" becomes %ab% and matches
        // "cabin"; the text is passed as a bound argument, not spliced into SQL.
        String key = '%' + query + '%';
        return mDb.query(DATABASE_TABLE, 
                ALL_COLUMN_KEYS, 
                "title like ? "
                + " OR body like ?",
                new String[] { key, key}, 
                null, null, null);
    }

    public Cursor fetchNote(long rowId) throws SQLException 
    {
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, ALL_COLUMN_KEYS,
                KEY_ROWID + "=" + rowId,
                null, null, null, null, null);
        if (mCursor != null) 
        {
            // Positions the cursor on the single matching row so callers can read columns at once;
            // with no match it stays empty.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public boolean updateNote(long rowId, String title, String body, String date, String color) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_TITLE, title);
        args.put(KEY_BODY, body);
        args.put(KEY_COLOR, color);
        args.put(KEY_DATE, date);
        // True when at least one row was changed; all four text columns are replaced together.
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public int numberOfNotes()
    {
    	// Counts by loading every row and reading the cursor size, closing the cursor afterwards.
    	String countQuery = "SELECT  * FROM " + DATABASE_TABLE;
    	SQLiteDatabase db  = mDbHelper.getReadableDatabase();
    	Cursor cursor = db.rawQuery(countQuery, null);
    	int count = cursor.getCount();
    	cursor.close();
    	return count;
    }

}
