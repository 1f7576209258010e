package security;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;

import app.migrate.ObjectCache;
import app.provision.ProvisionManager;
import app.security.KeyDerivation;

/**
 * Key life cycle of the encrypted configuration database. generateKeys makes a new provision key
 * and marks the next open as the first one (KEY_FIRST 0); EncryptedDatabase then opens with that
 * key and re-keys the database to the key derived from the instance id (KEY_FIRST 1).
 */
public class ProvisionHelper {

    /**
     * Checks that the derived key can be made. With requireKeys, it also needs keys generated
     * before.
     */
    public boolean initialize(Context context, boolean requireKeys) throws GeneralSecurityException, IOException {
        String id = FirebaseInstanceId.getInstance().getId();
        // Throws instead of returning false, so a missing instance id is reported apart from
        // missing keys.
        if (id == null || KeyDerivation.derive(id).isEmpty()) {
            throw new GeneralSecurityException("No instance id to derive the key from");
        }
        // Only the presence of KEY_FIRST counts here, whether it holds 0 or 1.
        return !requireKeys || ObjectCache.loadObject(context, "KEY_FIRST") != null;
    }

    /**
     * True when keys were generated and the configuration record is stored.
     */
    public boolean hasStoredConfig(Context context) {
        // Both conditions must hold; keys without a stored record count as no stored
        // configuration.
        return ObjectCache.loadObject(context, "KEY_FIRST") != null && ProvisionManager.isProvisionStored(context);
    }

    public void generateKeys(Context context) throws GeneralSecurityException, IOException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // A 256-bit AES key, stored as Base64 text without line breaks.
        generator.init(256);
        ProvisionManager.setProvisionKeyAlias(Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP));
        // Saved last, so if an earlier step throws, KEY_FIRST is left as it was.
        ObjectCache.saveObject(context, "KEY_FIRST", 0);
    }
}
