/*
 * Content provider caching downloaded scores in one SQLite table, where column my separates the
 * player's own scores (1) from the global top list (0). TOP_SCORES_URI and MY_SCORES_URI pick the
 * half for query, bulkInsert and delete; other URIs get null or -1, and insert and update do
 * nothing. Bulk inserts notify the URI they were given, and query cursors watch that same URI, so
 * observers refresh after new rows arrive.
 */
package com.prinero.ursus.guessmynumber.util;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ScoresProvider extends ContentProvider {
    public static final String AUTHORITY = "content://com.prinero.ursus.guessmynumber.provider";

    public static final Uri TOP_SCORES_URI = Uri.parse(AUTHORITY);
    public static final Uri MY_SCORES_URI = Uri.parse(AUTHORITY + "/my_scores");

    public static final String TABLE_SCORES = "high_scores";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_RANK = "rank";
    public static final String COLUMN_DIFFICULTY = "difficulty";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_POINTS = "points";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_MY = "my";
    public static final String COLUMN_CREATED_AT = "created_at";

    private SQLiteDatabase db;
    private ContentResolver resolver;

    /**
     * Opens the writable database once and keeps it, along with the resolver for change
     * notifications, for the provider's lifetime.
     */
    @Override
    public boolean onCreate() {
        DatabaseHelper helper = new DatabaseHelper(getContext());
        db = helper.getWritableDatabase();
        resolver = getContext().getContentResolver();
        return true;
    }

    /**
     * Selection arguments are ignored, so each known URI clears its whole half of the table; an
     * unknown URI returns -1.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = -1;
        if (uri.equals(TOP_SCORES_URI)) {
            rowsDeleted = db.delete(TABLE_SCORES, COLUMN_MY + "= 0", null);
        } else if (uri.equals(MY_SCORES_URI)) {
            rowsDeleted = db.delete(TABLE_SCORES, COLUMN_MY + "= 1", null);
        }
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int rowsInserted = -1;
        if (uri.equals(TOP_SCORES_URI)) {
            rowsInserted = bulkInsertToDb(TOP_SCORES_URI, values);
        } else if (uri.equals(MY_SCORES_URI)) {
            rowsInserted = bulkInsertToDb(MY_SCORES_URI, values);
        }
        return rowsInserted;
    }

    /**
     * The caller's projection, selection and sort order are ignored; rows come back ordered by
     * rank ascending.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if(uri.equals(TOP_SCORES_URI)) {
            cursor = db.query(TABLE_SCORES, null, COLUMN_MY + " = 0", null, null, null, COLUMN_RANK + " ASC");
            cursor.setNotificationUri(resolver, uri);
        } else if (uri.equals(MY_SCORES_URI)) {
            cursor = db.query(TABLE_SCORES, null, COLUMN_MY + " = 1", null, null, null, COLUMN_RANK + " ASC");
            cursor.setNotificationUri(resolver, uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * All rows go into one transaction. A row that violates a constraint, such as a null rank, is
     * skipped and not counted, and the rest still commit. The my value comes from the rows
     * themselves, and rows without it get the default 0.
     */
    private int bulkInsertToDb(Uri table, ContentValues[] array) {
        int rowsInserted = 0;
        db.beginTransaction();
        for (ContentValues entry : array) {
            try {
                db.insertOrThrow(TABLE_SCORES, null, entry);
                rowsInserted++;
            } catch (SQLException e) {
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // Observers are notified only when at least one row was written.
        if (rowsInserted > 0) {
            resolver.notifyChange(table, null);
        }
        return rowsInserted;
    }

    private static final String DATABASE_NAME = "highscores.db";
    /**
     * Raising this version makes onUpgrade drop and recreate the table, discarding cached scores.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Rank, difficulty, points and created_at are required, while name and country may be null, as
     * in rows from parseMyScores.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final String CREATE_TABLE_HIGHSCORES =
                "create table " + TABLE_SCORES + "(" +
                        COLUMN_ID + " integer auto_increment primary key, " +
                        COLUMN_RANK + " integer not null, "+
                        COLUMN_NAME + " text, " +
                        COLUMN_COUNTRY + " text, " +
                        COLUMN_DIFFICULTY + " integer not null, " +
                        COLUMN_POINTS + " integer not null, " +
                        COLUMN_MY + " integer default 0, " +
                        COLUMN_CREATED_AT + " text not null" + ");";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_HIGHSCORES);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORES);
            onCreate(db);
        }
    }
}
