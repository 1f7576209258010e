/*
 * Base for classes that query the SQLCipher database obtained from AuthDatabase; subclasses use
 * the database field between open() and close(). open() picks the passphrase from the KEY_FIRST
 * entry in ObjectCache, and close() releases the helper and clears the field.
 */
package app.database;

import android.content.Context;

import app.migrate.ObjectCache;
import app.network.AuthDatabase;
import app.provision.ProvisionManager;
import app.security.KeyDerivation;

import com.google.firebase.iid.FirebaseInstanceId;

import net.sqlcipher.database.SQLiteDatabase;

public class EncryptedDatabase {


    protected SQLiteDatabase database;
    private final Context context;
    private AuthDatabase databaseHelper;

    public EncryptedDatabase(Context context) {
        this.context = context;
        databaseHelper = AuthDatabase.getInstance(context);
    }

    public void close() {
        databaseHelper.close();
        database = null;
    }

    /**
     * Returns false if anything throws and true otherwise, even when KEY_FIRST is absent and
     * nothing is opened.
     */
    public synchronized boolean open() {
        boolean result;
        try {
            if (databaseHelper == null) {
                databaseHelper = AuthDatabase.getInstance(context);
            }
            if (ObjectCache.loadObject(context, "KEY_FIRST") != null) {
                if (((int)ObjectCache.loadObject(context, "KEY_FIRST")) == 0) {
                    // KEY_FIRST 0: open with the provision key alias, rekey to a key derived from
                    // the Firebase instance id, then record 1; the flag is written last, so a
                    // failure before it leaves 0 and the next call tries the old passphrase again.
                    database = databaseHelper.getWritableDatabase(ProvisionManager.getProvisionKeyAlias().toCharArray());
                    String privateKey = KeyDerivation.derive(FirebaseInstanceId.getInstance().getId()) + FirebaseInstanceId.getInstance().getId();

                    database.changePassword(privateKey);
                    ObjectCache.saveObject(context, "KEY_FIRST", 1);
                } else {
                    String privateKey = KeyDerivation.derive(FirebaseInstanceId.getInstance().getId()) + FirebaseInstanceId.getInstance().getId();
                    database = databaseHelper.getWritableDatabase(privateKey);
                }
            }
            result = true;
        } catch (Exception e) {
            e.getLocalizedMessage();
            result = false;
        }// end of try - catch
        return result;

    }// end of method

}// end of class
