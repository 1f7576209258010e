package com.cylalor.authcontrolmobile.control.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

/**
 * Content provider over the single Users table in the local "UserDB" database, reached through the
 * users authority path.
 */
public class V5MigrateContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.cylalor.authcontrolmobile.provider/users");

    private static HashMap<String, String> projectionMap;

    static final int USERS = 1;
    static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The bare "users" path and any "users/..." path both map to USERS; a row id in the path
        // narrows the selection to that row.
        uriMatcher.addURI("com.cylalor.authcontrolmobile.provider", "users", USERS);
        uriMatcher.addURI("com.cylalor.authcontrolmobile.provider", "users/*", USERS);
    }

    private SQLiteDatabase database;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "UserDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sql = " CREATE TABLE Users (" +
                    "id           INTEGER  PRIMARY KEY AUTOINCREMENT, " +
                    " yn_migrate    INTEGER  NOT NULL DEFAULT 0, " +
                    " name          TEXT     NOT NULL" +
                    ");";

            sqLiteDatabase.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Users");
            onCreate(sqLiteDatabase);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;

        switch (uriMatcher.match(uri)) {
            case USERS:
                // Besides a row id in the path, only selection and selectionArgs limit the delete;
                // on the bare path a null selection removes every row in the table.
                if (uri.getPathSegments().size() > 1) {
                    selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                }
                count = database.delete("Users", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        //get the context to notify all observers.
        super.getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case USERS:
                return "vnd.android.cursor.dir/users";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // SQLite returns -1 when the insert fails, so only a positive rowID counts as success.
        long rowID = database.insert("Users", "", contentValues);

        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(CONTENT_URI, rowID);

            //get the context to notify all observers.
            super.getContext().getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLiteException("Failed to add a record into " + uri);
    }

    @Override
    public boolean onCreate() {

        Context context = getContext();
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        /*
        Create a write able database which will trigger its
        creation if it doesn't already exist.
         */
        database = dbHelper.getWritableDatabase();
        // getWritableDatabase throws rather than returning null when it fails, so this check
        // reports success whenever the call returns.
        return database != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Users");

        switch (uriMatcher.match(uri)) {
            case USERS:
                // projectionMap is never assigned in this class, so a null map is passed to the
                // builder here.
                qb.setProjectionMap(projectionMap);
                if (uri.getPathSegments().size() > 1) {
                    selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Rows are ordered by id when the caller gives no sort order or an empty one.
        if (sortOrder == null || sortOrder.isEmpty()) {
            sortOrder = "id";
        }

        Cursor c = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);

        // Register to watch a content URI for changes
        c.setNotificationUri(super.getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        int count;

        switch (uriMatcher.match(uri)) {
            case USERS:
                // As with delete, a row id in the path or the selection limits the update, and on
                // the bare path a null selection updates every row.
                if (uri.getPathSegments().size() > 1) {
                    selection = DatabaseUtils.concatenateWhere(selection, "id = ?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                }
                count = database.update("Users", contentValues, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notify views that updated data can be consumed
        super.getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
