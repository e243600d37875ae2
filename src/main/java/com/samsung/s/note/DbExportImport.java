package com.samsung.s.note;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Backs the notes database up to a file on external storage and puts the backup's notes back.
 */
public class DbExportImport {

    private static final String BACKUP_NAME = "notes_backup.db";

    private static File backupFile(Context context) {
        return new File(context.getExternalFilesDir(null), BACKUP_NAME);
    }

    /** Copies the notes database to the backup file; false when it could not be written. */
    public boolean exportDb_new(Context context) {
        File database = context.getDatabasePath(Brain_notesdbAdapter.DATABASE_NAME);
        try {
            checkpoint(database);
        } catch (SQLException e) {
            return false;
        }
        try (FileChannel source = new FileInputStream(database).getChannel();
             FileChannel backup = new FileOutputStream(backupFile(context)).getChannel()) {
            backup.transferFrom(source, 0, source.size());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves the notes that the write-ahead log still holds into the database file. */
    private static void checkpoint(File database) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            Cursor result = db.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
            result.moveToFirst();
            result.close();
        } finally {
            db.close();
        }
    }

    /**
     * Replaces the stored notes with the backup's. Works through the database, so screens that
     * hold it open see the new notes; false when there is no readable backup.
     */
    public boolean importIntoDb_new(Context context) {
        File backupFile = backupFile(context);
        if (!backupFile.isFile()) {
            return false;
        }
        Brain_notesdbAdapter notes = new Brain_notesdbAdapter(context).open();
        SQLiteDatabase backup = null;
        try {
            backup = SQLiteDatabase.openDatabase(backupFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor saved = backup.query("notes", Brain_notesdbAdapter.ALL_COLUMN_KEYS, null, null, null, null, null);
            Cursor current = notes.fetchAllNotes();
            while (current.moveToNext()) {
                notes.deleteNote(current.getLong(0));
            }
            current.close();
            while (saved.moveToNext()) {
                notes.createNote(saved.getString(1), saved.getString(2), saved.getString(3), saved.getString(4));
            }
            saved.close();
            return true;
        } catch (SQLException e) {
            return false;
        } finally {
            if (backup != null) {
                backup.close();
            }
            notes.close();
        }
    }
}
