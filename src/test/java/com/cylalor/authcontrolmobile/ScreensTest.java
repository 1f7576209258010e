/*
 * Tests for the drawer screens: About, Information, Configuration, Server Settings, Migration with
 * its two QR kinds, and the content provider that receives the uploaded configuration. Setup
 * starts the servers and gets past the splash, so each test begins unprovisioned, and
 * provisionAlice provisions on site 1001 and drains the toasts. Migration QR codes are read back
 * from the drawn bitmap with ZXing and checked against the expected plain text or the decrypted
 * JSON.
 */
package com.cylalor.authcontrolmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.cylalor.authcontrolmobile.control.contentprovider.V5MigrateContentProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.migrate.DigitCodec;
import app.provision.ProvisionManager;

/**
 * The settings, information and migration screens that MainActivity's drawer opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Device device;

    @Before
    public void provision() throws Exception {
        Device.servers();
        device = new Device().launch(null);
        device.waitSeconds(3);
    }

    @After
    public void stop() {
        device.quit();
    }

    private void provisionAlice() {
        device.provision("1001", "alice", "1234567890");
        device.newToasts();
    }

    @Test
    public void aboutOpensFromTheToolbarWithTheVersion() {
        shadowOf(device.current()).clickMenuItem(R.id.action_about);
        // The menu click only queues its work, so idle runs it before the screen is read.
        device.idle();
        assertTrue(device.screen().contains("== MainActivity: About\nAuthenticator\nVersion 7.0.3\n"));
    }

    @Test
    public void informationAndConfigurationShowTheProvisioning() {
        device.menu("Information");
        // Before provisioning the screen only says that the device is not provisioned.
        assertTrue(device.screen().contains("The device is not provisioned"));
        provisionAlice();
        device.menu("Information");
        assertTrue(device.screen().contains("User: alice\nProvision id: 1000000001\nMode: Server\nPIN: ON\n"));
        device.menu("Configuration");
        assertTrue(device.screen().contains("Server: 127.0.0.1\nPort: 18080\n"));
    }

    @Test
    public void serverSettingsCheckAndSaveAndRefuseABadPort() {
        provisionAlice();
        device.menu("Server Settings");
        device.type("etApplicationId", "sas");
        device.tap("Check");
        device.type("etPortId", "18099");
        device.tap("Check");
        device.type("etPortId", "port");
        device.tap("Save");
        device.type("etPortId", "18080");
        device.tap("Save");
        // Toasts arrive in this order: the app id check answered on the usual port, the check
        // failed on 18099, the save refused the text port, and the save on 18080 was accepted.
        assertEquals(Arrays.asList("The server answered", "The server did not answer", "The port must be a number", "Settings saved"),
                device.newToasts());
        assertEquals("sas", ProvisionManager.getAppSwivel());
    }

    /**
     * Enters the code on the pad digit by digit, then waits two seconds for the QR image to be
     * drawn. It reads the ImageView's pixels and decodes them as a QR code.
     */
    private String migrationQr(String kind, String code) throws Exception {
        provisionAlice();
        device.menu("Migration");
        device.tap(kind);
        for (char digit : code.toCharArray()) {
            device.tap(String.valueOf(digit));
        }
        device.tap("OK");
        device.waitSeconds(2);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) device.current().findViewById(R.id.ivImageId)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void encryptedMigrationQrDecryptsWithTheMigrationCode() throws Exception {
        // The QR text is Base64 of a 12-byte IV followed by the ciphertext and a 128-bit tag. The
        // key is the SHA-256 of the migration code in UTF-8.
        byte[] sealed = Base64.decode(migrationQr("Encrypted QR", "2468"), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] key = MessageDigest.getInstance("SHA-256").digest("2468".getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
        JsonObject conf = JsonParser.parseString(new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8))
                .getAsJsonObject();
        assertEquals("alice", conf.get("userName").getAsString());
        assertEquals(1, conf.get("id").getAsInt());
        // The exported configuration keeps the user and the id and leaves out the push id and the
        // security strings.
        assertTrue(!conf.has("pushId") && !conf.has("jsonSecurityStrings"));
    }

    @Test
    public void plainMigrationQrCarriesTheCodedAccount() throws Exception {
        // The expected text is built from the DigitCodec encodings of the site and the code around
        // the fixed parts.
        assertEquals("ss://13:NPON" + DigitCodec.encode("1001") + "KLMALICEKLM" + DigitCodec.encode("1234567890") + "PONN",
                migrationQr("Plain QR", "13"));
        assertEquals("JQCX", DigitCodec.encode("07"));
        // A non-digit has no entry in the codec, which throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> DigitCodec.encode("1A"));
        // leaving before the code is drawn stops the drawing
        device.menu("Migration");
        device.tap("Plain QR");
        device.tap("1");
        device.tap("OK");
        device.menu("Information");
        device.waitSeconds(2);
        assertEquals("Information", device.current().getTitle().toString());
    }

    @Test
    public void codeScreensUploadTheConfigurationOrWarnOfAMigration() {
        provisionAlice();
        device.waitSeconds(1);
        // A second of time lets the code screen upload the configuration, which the provider
        // stores as JSON in the name column.
        Cursor users = device.current().getContentResolver().query(V5MigrateContentProvider.CONTENT_URI, null, null, null, null);
        assertTrue(users.moveToFirst());
        assertTrue(users.getString(users.getColumnIndex("name")).contains("\"userName\":\"alice\""));
        ContentValues migrated = new ContentValues();
        migrated.put("yn_migrate", 1);
        // Marking the row as migrated makes the next code screen show a warning, and its OK closes
        // the app.
        device.current().getContentResolver().update(V5MigrateContentProvider.CONTENT_URI, migrated, null, null);
        device.menu("One Time Code");
        assertTrue(device.screen().contains("-- dialog --\nWarning\n"));
        device.tap("OK");
        assertFalse(device.isRunning());
    }

    @Test
    public void providerAnswersOnlyItsUsersPathAndAnItemPathOnlyItsRow() {
        V5MigrateContentProvider provider = new V5MigrateContentProvider();
        // The users path with an id returns the same dir type, and any other path throws
        // IllegalArgumentException.
        assertEquals("vnd.android.cursor.dir/users", provider.getType(Uri.parse("content://com.cylalor.authcontrolmobile.provider/users/7")));
        assertThrows(IllegalArgumentException.class, () -> provider.getType(Uri.parse("content://com.cylalor.authcontrolmobile.provider/other")));
        ContentResolver resolver = device.current().getContentResolver();
        ContentValues user = new ContentValues();
        user.put("name", "bob");
        Uri first = resolver.insert(V5MigrateContentProvider.CONTENT_URI, user);
        Uri second = resolver.insert(V5MigrateContentProvider.CONTENT_URI, user);
        ContentValues migrated = new ContentValues();
        migrated.put("yn_migrate", 1);
        // Update, query and delete on an item URI each affect only that row.
        assertEquals(1, resolver.update(first, migrated, null, null));
        assertEquals(1, resolver.query(first, null, null, null, null).getCount());
        assertEquals(1, resolver.delete(second, null, null));
        // Only the two inserted rows existed here, so one remains after the delete.
        assertEquals(1, resolver.query(V5MigrateContentProvider.CONTENT_URI, null, null, null, null).getCount());
    }
}
