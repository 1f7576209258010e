package app.network;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import database.ConfigurationTable;

/**
 * The encrypted database of the configuration record: tbl_configuration, with the columns of the
 * plain tb_configuration mirror in the same order.
 */
public class AuthDatabase extends SQLiteOpenHelper {

    private static AuthDatabase instance;

    private AuthDatabase(Context context) {
        // Schema version 1; onUpgrade does nothing.
        super(context, "auth.db", null, 1);
    }

    public static synchronized AuthDatabase getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so the singleton does not keep an activity.
            instance = new AuthDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Reuses the plain table's create statement, so the columns keep the same order. replace
        // renames every occurrence of the text.
        db.execSQL(ConfigurationTable.getCreateSql().replace("tb_configuration", "tbl_configuration"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
