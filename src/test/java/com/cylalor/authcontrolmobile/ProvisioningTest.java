/*
 * Provisioning tests that run through the Device against the servers that Device.servers starts.
 * They cover a QR code, a link, the form, the PIN pad, code paging, sync, local regeneration,
 * OATH, restart and storage recovery, support actions, deleting the configuration and the rooted
 * state. Each test gets a new Device and quits it afterwards. Expected codes are computed with
 * OathCodeGenerator or read from the server, so the assertions follow the same derivation the app
 * uses.
 */
package com.cylalor.authcontrolmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.provision.ProvisionManager;
import oath.OathCodeGenerator;
import standin.StandInServer;

/**
 * Each way of provisioning and each code screen, through the app as MainActivity joins it,
 * against the stand-in SSD and SAS servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {

    private StandInServer server;

    private Device device;

    @Before
    public void start() throws Exception {
        // Keeps the returned server so tests can read security strings and answers, and set token
        // indexes.
        server = Device.servers();
        device = new Device();
    }

    @After
    public void stop() {
        device.quit();
    }

    /**
     * The three-second wait passes the splash before the form is filled in.
     */
    private void provisionByForm(String site, String user, String code) {
        device.launch(null);
        device.waitSeconds(3);
        device.provision(site, user, code);
    }

    private String text(int id) {
        return ((TextView) device.current().findViewById(id)).getText().toString();
    }

    /**
     * The QR payload is the URL as Base64 without line breaks.
     */
    private static String qr(String url) {
        return Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
    }

    /**
     * deriveCodes returns the codes joined with ';'. Index 0 is the first string and index 99 the
     * last one the tests use.
     */
    private static List<String> localStrings(String code) {
        return Arrays.asList(new OathCodeGenerator().deriveCodes(code).split(";"));
    }

    /**
     * split("") gives single characters, so "AB12" with "00" becomes "A B 1 2 00". This is the
     * spaced form that the code view shows.
     */
    private static String spaced(String value, String index) {
        return String.join(" ", value.split("")) + " " + index;
    }

    @Test
    public void qrCodeProvisionsAndShowsTheOtcScreen() throws Exception {
        device.launch(null);
        device.waitSeconds(3);
        device.tap("QR Code");
        device.qr(qr("https://ssd.provisioning.example/ssdserver/provision/1004/alice/1234567890"));
        assertTrue(device.screen().contains("toast: Provisioning successful"));
        assertEquals("One Time Code", device.current().getTitle().toString());
        assertEquals(spaced(localStrings("1234567890").get(0), "00"), text(R.id.textViewOTC));
    }

    @Test
    public void badQrCodeAndUnknownSiteAreRefused() throws Exception {
        device.launch(null);
        device.waitSeconds(3);
        device.tap("QR Code");
        device.qr(qr("https://example.org/too/short"));
        // A URL with too few path parts is refused with the reason after the prefix.
        assertTrue(device.newToasts().get(0).startsWith("Invalid provisioning QR code: "));
        device.tap("QR Code");
        // A well-formed URL for a site the server does not know fails only on the server, and the
        // app stays unprovisioned.
        device.qr(qr("https://ssd.provisioning.example/ssdserver/provision/NOSUCHSITE/alice/1234567890"));
        assertEquals(Arrays.asList("Provisioning failed"), device.newToasts());
        assertFalse(ProvisionManager.getProvisioned());
    }

    @Test
    public void linkAsksThenProvisionsAndAnotherHostIsRefused() {
        // A link with host "complete" only asks first, with user and site taken from the path. The
        // later link with another host is refused with error 5040.
        device.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("swivel://complete/1001/bob/2345678901")));
        assertTrue(device.screen().contains("Provision this device for user \"bob\" on \"1001\"?"));
        device.waitSeconds(1);
        device.tap("Yes");
        device.waitSeconds(3);
        assertEquals("Security Code", device.current().getTitle().toString());
        assertTrue(device.screen().contains("drawer (Hello bob)"));

        device.kill();
        device.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("swivel://elsewhere/1001/bob/2345678901")));
        assertEquals(Arrays.asList("Error 5040: invalid provisioning link"), device.newToasts());
    }

    @Test
    public void formTakesAnAppCodePrefixOnlyWhenKnown() {
        // The prefix "ZZZZZZZZ" is not known, so the whole value is sent and fails. With the known
        // "ABCDEFGH", only the ten digits after it are kept, as the stored code shows.
        provisionByForm("1004", "alice", "ZZZZZZZZ1234567890");
        assertEquals(Arrays.asList("Provisioning failed"), device.newToasts());
        device.type("etCodeId", "ABCDEFGH1234567890");
        device.tap("Provision");
        assertEquals(Arrays.asList("Provisioning successful"), device.newToasts());
        assertEquals("1234567890", ProvisionManager.getProvisionCode());
    }

    @Test
    public void pinPadMapsDigitsToTheCurrentStringAndShowsTheCodeInPairs() {
        // Site 1003 opens the PIN screen. OK without digits shows the PIN length hint.
        provisionByForm("1003", "alice", "1234567890");
        assertEquals("Security Code", device.current().getTitle().toString());
        device.tap("OK");
        assertEquals(Arrays.asList("Provisioning successful", "Enter a PIN of 1 to 9 digits"), device.newToasts());
        device.tap("1");
        device.tap("0");
        device.tap("9");
        device.tap("OK");
        String current = localStrings("1234567890").get(0);
        // Each PIN digit d picks character d of the current string, with 0 as the tenth. For the
        // string "ABCDEFGHIJ", the PIN 109 gives "AJI", shown in pairs with index 00 as "AJ I0 0".
        assertEquals("" + current.charAt(0) + current.charAt(9) + " " + current.charAt(8) + "0 0", text(R.id.textViewOTC));
        // next asks for the PIN again, on the next string
        device.tap("nextOTC");
        assertEquals("Security Code", device.current().getTitle().toString());
        assertEquals(Integer.valueOf(1), ProvisionManager.getSecurityStringIndex());
    }

    @Test
    public void otcScreenStepsByPolicyAndCopiesTheCode() {
        // Site 1001 works in server mode, so the strings come from the server and not from local
        // derivation.
        provisionByForm("1001", "alice", "1234567890");
        List<String> strings = Arrays.asList(server.securityStrings("alice").split(";"));
        assertEquals(spaced(strings.get(0), "00"), text(R.id.textViewOTC));
        // At index 0 the remaining count is 99, and at index 1 it is 98.
        assertEquals("99", text(R.id.textViewIndexRemains));
        assertEquals(0xFF669900, ((TextView) device.current().findViewById(R.id.textViewIndexRemains)).getCurrentTextColor());
        assertTrue(device.screen().contains("image imageViewInternet: ic_cloud_green_24dp"));
        device.tap("Previous");
        // Previous at index 0 only shows a toast.
        assertEquals(Arrays.asList("There is no previous code"), device.newToasts());
        device.tap("Next");
        assertEquals(spaced(strings.get(1), "01"), text(R.id.textViewOTC));
        assertEquals("98", text(R.id.textViewIndexRemains));
        device.tap("Previous");
        assertEquals(spaced(strings.get(0), "00"), text(R.id.textViewOTC));
        device.longTap("textViewOTC");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the bare string, without the spaces and index shown on screen.
        assertEquals(strings.get(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void syncIndexTakesTheServersTokenIndex() {
        // The server reports index 5, so the screen starts at string 5 with 95 remaining.
        server.setTokenIndex("carol", 5);
        provisionByForm("1001", "carol", "3456789012");
        List<String> strings = Arrays.asList(server.securityStrings("carol").split(";"));
        assertEquals(spaced(strings.get(5), "05"), text(R.id.textViewOTC));
        assertEquals("95", text(R.id.textViewIndexRemains));
        // Sets the index back to 0 after the test.
        server.setTokenIndex("carol", 0);
    }

    @Test
    public void localModeRegeneratesFromTheLastStringAndKeepsIt() {
        // Site 1004 works in local mode, shown by the red cloud icon.
        provisionByForm("1004", "alice", "1234567890");
        assertTrue(device.screen().contains("image imageViewInternet: ic_cloud_red_24dp"));
        String last = localStrings("1234567890").get(99);
        // Jumping to the last index makes the next step run past the end, which regenerates the
        // codes.
        ProvisionManager.setSecurityStringIndex(99);
        device.tap("Next");
        assertTrue(device.newToasts().contains("Codes updated"));
        // The new set is derived from the last string, and its first code is shown at index 00.
        assertEquals(spaced(localStrings(last).get(0), "00"), text(R.id.textViewOTC));
        device.kill();
        device.launch(null);
        // After a restart the stored provision code is that last string.
        assertEquals(last, ProvisionManager.getProvisionCode());
    }

    @Test
    public void oathScreenShowsTheTimeBasedCode() throws Exception {
        // Set through reflection before the form, so the code computed next comes from the same
        // provision code as the screen.
        ReflectionHelpers.setStaticField(ProvisionManager.class, "provisionCode", "3456789012");
        String before = new OathCodeGenerator().currentCode();
        provisionByForm("1005", "carol", "3456789012");
        assertEquals("OATH", device.current().getTitle().toString());
        // the code shown was made between the two, which may fall on both sides of a minute
        assertTrue(Arrays.asList(before, new OathCodeGenerator().currentCode()).contains(text(R.id.otcOath)));
        // The progress reads x/60, a 60-second period.
        assertTrue(text(R.id.textProgress).endsWith("/60"));
        device.longTap("otcOath");
        assertTrue(device.newToasts().contains("OATH Code copied to the clipboard memory"));
        // leaving and coming back at once leaves one update thread
        device.home();
        device.launch(null);
        // Real time, so the update threads of the resumed fragment get to run before they are
        // counted.
        Thread.sleep(2000);
        // Counts the live threads that have OathFragment in their stack.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> Arrays.toString(thread.getStackTrace()).contains("OathFragment")).count());
    }

    @Test
    public void configurationSurvivesARestart() {
        device.launch(null);
        device.waitSeconds(3);
        // provisioned before the push service hands over a token
        RuntimeEnvironment.getApplication().getSharedPreferences("_", Context.MODE_PRIVATE).edit().remove("fb").commit();
        device.provision("1001", "alice", "1234567890");
        // kill drops the in-memory state, so provisioned is false until the next launch reloads it
        // from storage.
        device.kill();
        assertFalse(ProvisionManager.getProvisioned());
        device.launch(null);
        device.waitSeconds(3);
        assertTrue(ProvisionManager.getProvisioned());
        assertEquals("alice", ProvisionManager.getUserName());
        assertEquals("One Time Code", device.current().getTitle().toString());
    }

    @Test
    public void theCacheServesWhenTheEncryptedDatabaseRefusesTheKey() {
        provisionByForm("1004", "alice", "1234567890");
        device.kill();
        // a new instance id derives another database key, which the database refuses
        RuntimeEnvironment.getApplication().getSharedPreferences("instance_id", 0).edit().putString("id", "another").commit();
        device.launch(null);
        // Provisioned and the user name still come back, from the cache.
        assertTrue(ProvisionManager.getProvisioned());
        assertEquals("alice", ProvisionManager.getUserName());
    }

    @Test
    public void updateCodesReportsSuccessAndServerErrors() {
        provisionByForm("1001", "alice", "1234567890");
        // newToasts returns the toasts seen so far, so draining them here keeps the next
        // assertions to the toasts of the menu actions.
        device.newToasts();
        device.menu("Update Codes");
        assertEquals(Arrays.asList("Codes updated"), device.newToasts());
        // The server does not know this id, so the update fails with its error text.
        ProvisionManager.setProvisionId("999");
        device.menu("Update Codes");
        assertEquals(Arrays.asList("Error at verify your identity.\nA new provisioning should fix this."), device.newToasts());
    }

    @Test
    public void supportActionsUseThePoliciesOrSayWhatIsMissing() {
        provisionByForm("1001", "carol", "3456789012");
        device.newToasts();
        device.menu("Call Support");
        // No phone number is set for this user, so Call Support only reports that.
        assertEquals(Arrays.asList("No support phone number is configured"), device.newToasts());
        device.menu("Email Support");
        String screen = device.screen();
        // Email Support hands a SEND intent to the system, with the address from the policies in
        // its extras.
        assertTrue(screen.contains("opened outside the app: android.intent.action.SEND"));
        assertTrue(screen.contains("android.intent.extra.EMAIL=[help@example.com]"));
    }

    @Test
    public void failedSyncOffersToDeleteTheConfiguration() {
        provisionByForm("1001", "bob", "2345678901");
        device.menu("Server Settings");
        // Nothing answers on this port, so the PIN sync fails and the app offers to delete the
        // settings.
        device.type("etPortId", "18099");
        device.tap("Save");
        device.menu("Security Code");
        device.tap("1");
        device.tap("OK");
        assertTrue(device.screen().contains("Alert!\nAll settings will be deleted"));
        device.tap("Yes");
        // Yes deletes the configuration and closes the app, and the next start shows Not
        // Provisioned.
        assertFalse(device.isRunning());
        device.launch(null);
        device.waitSeconds(3);
        assertEquals("Not Provisioned", device.current().getTitle().toString());
    }

    @Test
    public void rootedDeviceShowsOnlyTheRootedScreenAndRefusesProvisioning() {
        // Rooted before launch, so the app shows only the rooted screen and a reduced drawer.
        device.root();
        device.launch(null);
        device.waitSeconds(3);
        assertEquals("Rooted Device", device.current().getTitle().toString());
        assertTrue(device.screen().contains("drawer (Authenticator): [Rooted Device] [Configuration] [Migration] [Information] [About]"
                + " [Email Support] [Call Support]"));
        // Provisioning is refused directly through ProvisionManager as well.
        assertFalse(ProvisionManager.getInstance().provisionFromSsd(device.current(), "1001", "alice", "1234567890"));
    }
}
