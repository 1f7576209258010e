/*
 * Reads and writes the configuration row in the encrypted database and keeps the cache copy in
 * step. Loading falls back to the cache when open() fails, seeds the cache from the row when the
 * cache is empty, and rebuilds the row from the cache when the row is missing. Saving replaces the
 * cache and then inserts the row, while updateConfiguration and resetSecurityStrings touch only
 * the database. The methods open the database through the inherited open() around each query and
 * close it afterwards.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import database.ConfigurationDao;
import database.SqliteConfigurationDao;
import app.exceptions.AuthException;
import app.provision.ProvisionManager;

import com.cylalor.authcontrolmobile.to.ConfParcel;

import net.sqlcipher.SQLException;

/**
 * Keeps one configuration row (id 1) in tbl_configuration, mirrored in a ConfigurationDao cache that serves as
 * fallback when the database cannot be opened.
 */
public class ConfParcelBuilder extends EncryptedDatabase {

    private Context appContext;

    public ConfParcelBuilder(Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * Returns null only on the cache path, when open() fails and the cache is empty or throws;
     * otherwise it returns a ConfParcel, left with default fields if neither the row nor the cache
     * holds data.
     */
    public ConfParcel loadConfiguration() {

        boolean result = this.open();
        ConfParcel conf = null;

        if (!result) {
            try {
                ConfigurationDao<?> ch = new SqliteConfigurationDao(this.appContext);
                // Loads from the cache only when it holds something; an exception here is
                // swallowed and conf stays null.
                if (ch.count() > 0) {
                    conf = ch.load();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }else {
            Cursor cursor = null;
            conf = new ConfParcel();
            ConfigurationDao<?> ch = new SqliteConfigurationDao(this.appContext);

            try {
                // The row is read by column position, so indices 0 to 30 below depend on the
                // table's column order matching these setters; adding or reordering a column
                // shifts every later value.
                cursor = database.rawQuery("SELECT * from tbl_configuration WHERE id = 1", null);
                // Exactly one row must match; zero rows takes the restore-from-cache branch.
                if (cursor.getCount() == 1) {

                    cursor.moveToFirst();

                    int id = cursor.getInt(0);

                    if (id == 1) {

                        conf.setId(id);
                        conf.setConfigurationDate(cursor.getString(1));
                        conf.setModificationDate(cursor.getString(2));
                        conf.setServer(cursor.getString(3));
                        conf.setAppSwivel(cursor.getString(4));
                        conf.setPort(cursor.getInt(5));
                        conf.setSsl(cursor.getInt(6));
                        conf.setUserName(cursor.getString(7));
                        conf.setProvisionCode(cursor.getString(8));
                        conf.setSiteId(cursor.getString(9));
                        conf.setPushId(cursor.getString(10));
                        conf.setResponseCode(cursor.getInt(11));
                        conf.setErrorDescription(cursor.getString(12));
                        conf.setLocal(cursor.getInt(13));
                        conf.setOath(cursor.getInt(14));
                        conf.setPin(cursor.getInt(15));
                        conf.setPush(cursor.getInt(16));
                        conf.setVersion(cursor.getString(17));
                        conf.setRequestId(cursor.getString(18));
                        conf.setResult(cursor.getString(19));
                        conf.setError(cursor.getString(20));
                        conf.setProvisionId(cursor.getString(21));
                        conf.setSecurityStringIndexFromCore(cursor.getInt(22));
                        conf.setSecurityStringsRemains(cursor.getInt(23));
                        conf.setPromptForPinOTCExtraction(cursor.getInt(24));
                        conf.setAllowUserToBrowseStrings(cursor.getInt(25));
                        conf.setSupportEmailAddress(cursor.getString(26));
                        conf.setSupportPhoneNumber(cursor.getString(27));
                        conf.setShowSettings(cursor.getInt(28));
                        conf.setSyncIndex(cursor.getInt(29));
                        conf.setJsonSecurityStrings(cursor.getString(30));

                        // Seeds the cache from the database only when the cache is empty, so an
                        // existing cache copy is not overwritten here.
                        if (ch.count() == 0) {
                            ch.save(conf);
                        }
                    }
                } else {
                    // Row missing: the cached copy is written back through saveConfiguration,
                    // which rewrites the cache and inserts the row with the cached id.
                    if (ch.count() > 0) {
                        conf = ch.load();
                        this.saveConfiguration(conf);
                    }

                }

            } catch (SQLException sqle) {
                // SQLCipher and other failures both surface as AuthException carrying the original
                // message, and the finally block still closes the cursor and database.
                throw AuthException.withMessage(sqle.getMessage());
            } catch (Exception e) {
                throw AuthException.withMessage(e.getMessage());
            } finally {
                // Runs on every path, including the exception paths, so the cursor and the
                // database connection are released.
                if (cursor != null) {
                    cursor.close();
                }
                this.close();
            }

        }
        return (conf);
    }

    /**
     * Returns the new row id from insert, or -1 if the insert fails; the cache step runs first and
     * its errors are swallowed, so a cache failure does not stop the database write.
     */
    public Long saveConfiguration(ConfParcel conf) {

        try {
            ConfigurationDao<?> ch = new SqliteConfigurationDao(this.appContext);
            // Clearing removes earlier cache entries before the new configuration is saved.
            if (ch.count() > 0) {
                ch.clear();
            }
            ch.save(conf);
        } catch (Exception e) {
            e.getMessage();
        }

        ContentValues values = new ContentValues();

        // Keys are the table's column names; the same mapping is repeated in updateConfiguration
        // and the two must change together.
        values.put("id", conf.getId());
        values.put("configuration_date", conf.getConfigurationDate());
        values.put("modification_date", conf.getModificationDate());
        values.put("server", conf.getServer());
        values.put("application", conf.getAppSwivel());
        values.put("port", conf.getPort());
        values.put("ssl", conf.getSsl());
        values.put("username", conf.getUserName());
        values.put("provisioncode", conf.getProvisionCode());
        values.put("siteid", conf.getSiteId());
        values.put("pushid", conf.getPushId());
        values.put("responsecode", conf.getResponseCode());
        values.put("error_description", conf.getErrorDescription());
        values.put("local", conf.getLocal());
        values.put("oath", conf.getOath());
        values.put("pin", conf.getPin());
        values.put("push", conf.getPush());
        values.put("version", conf.getVersion());
        values.put("provisionrequestid", conf.getRequestId());
        values.put("provisionresult", conf.getResult());
        values.put("provisionerror", conf.getError());
        values.put("provisionid", conf.getProvisionId());
        values.put("securitystringindexfromcore", conf.getSecurityStringIndexFromCore());
        values.put("securitystringremains", conf.getSecurityStringsRemains());
        values.put("promptforpinotcextraction", conf.getPromptForPinOTCExtraction());
        values.put("allowusertobrowsestrings", conf.getAllowUserToBrowseStrings());
        values.put("supportemailaddress", conf.getSupportEmailAddress());
        values.put("supportphonenumber", conf.getSupportPhoneNumber());
        values.put("showsettings", conf.getShowSettings());
        values.put("syncindex", conf.getSyncIndex());

        values.put("rawsecuritystrings", conf.getJsonSecurityStrings());

        this.open();
        long insertedId = database.insert("tbl_configuration", null, values);
        this.close();
        return insertedId;
    }

    /**
     * Rewrites every column of the row whose id equals conf.getId() and returns the number of rows
     * changed, 0 when no such row exists; unlike saveConfiguration it leaves the cache untouched.
     */
    public long updateConfiguration(ConfParcel conf) {

        ContentValues values = new ContentValues();

        values.put("id", conf.getId());
        values.put("configuration_date", conf.getConfigurationDate());
        values.put("modification_date", conf.getModificationDate());
        values.put("server", conf.getServer());
        values.put("application", conf.getAppSwivel());
        values.put("port", conf.getPort());
        values.put("ssl", conf.getSsl());
        values.put("username", conf.getUserName());
        values.put("provisioncode", conf.getProvisionCode());
        values.put("siteid", conf.getSiteId());
        values.put("pushid", conf.getPushId());
        values.put("responsecode", conf.getResponseCode());
        values.put("error_description", conf.getErrorDescription());
        values.put("local", conf.getLocal());
        values.put("oath", conf.getOath());
        values.put("pin", conf.getPin());
        values.put("push", conf.getPush());
        values.put("version", conf.getVersion());
        values.put("provisionrequestid", conf.getRequestId());
        values.put("provisionresult", conf.getResult());
        values.put("provisionerror", conf.getError());
        values.put("provisionid", conf.getProvisionId());
        values.put("securitystringindexfromcore", conf.getSecurityStringIndexFromCore());
        values.put("securitystringremains", conf.getSecurityStringsRemains());
        values.put("promptforpinotcextraction", conf.getPromptForPinOTCExtraction());
        values.put("allowusertobrowsestrings", conf.getAllowUserToBrowseStrings());
        values.put("supportemailaddress", conf.getSupportEmailAddress());
        values.put("supportphonenumber", conf.getSupportPhoneNumber());
        values.put("showsettings", conf.getShowSettings());
        values.put("syncindex", conf.getSyncIndex());

        values.put("rawsecuritystrings", conf.getJsonSecurityStrings());

        this.open();
        long res = database.update("tbl_configuration",
                values,
                "id =?",
                new String[]{String.valueOf(conf.getId())});

        this.close();
        return res;

    }

    /**
     * Counts the stored configuration rows. Like loadConfiguration, it counts the cache when the
     * database can not be opened; 0 when there is no database yet.
     */
    public Long countConf() {
        // When open() fails, the cache count stands in for the table count, as in
        // loadConfiguration.
        if (!this.open()) {
            return (long) new SqliteConfigurationDao(this.appContext).count();
        }
        // open() reports success without opening anything when the KEY_FIRST entry is absent,
        // leaving database null; this guard turns that case into 0.
        if (database == null) {
            return 0L;
        }
        // Counts rows by fetching their ids; a table holding only row 1 yields 1.
        Cursor cursor = database.rawQuery("SELECT id FROM tbl_configuration", null);
        long count = cursor.getCount();
        cursor.close();
        this.close();
        return count;
    }

    /**
     * Overwrites only the two security-string counters of row 1 with the current ProvisionManager
     * values and returns the number of rows updated, 0 if row 1 is absent.
     */
    public Long resetSecurityStrings() {

        ContentValues values = new ContentValues();

        values.put("securitystringindexfromcore",ProvisionManager.getSecurityStringIndexFromCore());
        values.put("securitystringremains", ProvisionManager.getSecurityStringsRemains());

        this.open();
        long res = database.update("tbl_configuration",
                values,
                "id =?",
                new String[]{"1"});

        this.close();
        return res;

    }


}
