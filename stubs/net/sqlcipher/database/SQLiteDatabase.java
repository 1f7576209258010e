/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. SQLCipher's native libraries are
 * built for Android devices and don't load on this JVM, so this hands the work to
 * android.database.sqlite. It keeps the key the database was opened with and refuses a wrong one,
 * but it does NOT encrypt the file.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.SQLException;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SQLiteDatabase {

    /** Accepted where SQLCipher takes a cursor factory; the stand-in always passes null. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; the stand-in has none to load. */
    public static void loadLibs(Context context) {
    }

    /**
     * Opens or creates the file. A new file keeps the key's hash; an existing one must be opened
     * with the same key.
     */
    static SQLiteDatabase openWithKey(File file, String key) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        // This extra table exists only in this stub; SQLCipher makes none, so table listings here
        // show it.
        db.execSQL("CREATE TABLE IF NOT EXISTS stand_in_key (hash TEXT NOT NULL)");
        Cursor cursor = db.rawQuery("SELECT hash FROM stand_in_key", null);
        String stored = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (stored == null) {
            db.execSQL("INSERT INTO stand_in_key (hash) VALUES (?)", new Object[]{hash(key)});
        } else if (!stored.equals(hash(key))) {
            db.close();
            throw new SQLException("file is not a database");
        }
        return new SQLiteDatabase(db);
    }

    private static String hash(String key) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void changePassword(String password) {
        // This only replaces the stored hash; SQLCipher re-encrypts the file with the new
        // password.
        db.execSQL("UPDATE stand_in_key SET hash = ?", new Object[]{hash(password)});
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    int getVersion() {
        return db.getVersion();
    }

    void setVersion(int version) {
        db.setVersion(version);
    }

    boolean isOpen() {
        return db.isOpen();
    }

    void close() {
        db.close();
    }
}
