/*
 * Push authentication tests. Setup provisions a user on site 1001 and drains the toasts, and each
 * test sends a push through the Device and answers it, checking the screen and the answers
 * recorded on the server. In the background the notification opens MainActivity, and in the
 * foreground it opens PushAuthenticationActivity. Each test also covers the storage and the error
 * notification of the messaging service, and the handling of a new token.
 */
package com.cylalor.authcontrolmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.cylalor.authcontrolmobile.push.PushAuthenticationActivity;
import com.cylalor.authcontrolmobile.service.FirebaseMsgService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.provision.ProvisionManager;
import app.push.PushDataStore;
import services.AuthService;
import standin.StandInServer;

/**
 * Push authentication from the push service to the user's answer on the stand-in SAS server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StandInServer server;

    private Device device;

    @Before
    public void provision() throws Exception {
        server = Device.servers();
        device = new Device().launch(null);
        device.waitSeconds(3);
        device.provision("1001", "alice", "1234567890");
        // Drains the provisioning toast so the tests see only their own toasts.
        device.newToasts();
    }

    @After
    public void stop() {
        device.quit();
    }

    /**
     * Takes key, value pairs in order. An odd count throws on pairs[i + 1].
     */
    private static Map<String, String> data(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void inTheBackgroundTheNotificationOpensThePushScreenAndYesReachesTheServer() {
        // With the app in the background, the notification leads into MainActivity.
        device.home();
        device.push(data("confKey", "REQ-1", "message", "Log in to the portal?", "msg", "m", "content-available", "1"));
        device.openNotification();
        assertTrue(device.current() instanceof MainActivity);
        assertTrue(device.screen().contains("Log in to the portal?\n[No]\n[Yes]\n"));
        device.tap("Yes");
        // The server records an answer as user:answer:confKey.
        assertTrue(server.answers().contains("alice:yes:REQ-1"));
        assertEquals(Arrays.asList("Authentication accepted"), device.newToasts());
        // Answering clears the stored question text, and the code screen returns.
        assertEquals("", PushDataStore.getInstance().getDisplayText());
        assertEquals("One Time Code", device.current().getTitle().toString());
    }

    @Test
    public void inTheForegroundThePushActivityAsksAndNoIsRecorded() {
        device.push(data("confKey", "REQ-2", "message", "Approve payment?"));
        device.openNotification();
        assertTrue(device.current() instanceof PushAuthenticationActivity);
        device.tap("No");
        // A No is recorded with "null" in place of the confKey.
        assertTrue(server.answers().contains("alice:no:null"));
        assertEquals(Arrays.asList("Authentication denied"), device.newToasts());
        assertTrue(device.current() instanceof MainActivity);
    }

    @Test
    public void aPushWithoutQuestionShowsAuthenticatedAndClose() {
        // A push with only confKey has no question. In the foreground only "You are authenticated"
        // is shown, and in the background it comes with a Close button.
        device.push(data("confKey", "REQ-3"));
        device.openNotification();
        assertTrue(device.current() instanceof PushAuthenticationActivity);
        assertEquals("== PushAuthenticationActivity: Authenticator\nYou are authenticated\n", device.screen());
        device.back();
        device.home();
        device.push(data("confKey", "REQ-3"));
        device.openNotification();
        assertTrue(device.screen().contains("You are authenticated\n[Close]\n"));
        device.tap("Close");
        assertEquals("One Time Code", device.current().getTitle().toString());
    }

    @Test
    public void anAnswerForAUserTheServerDoesNotKnowShowsTheError() {
        ProvisionManager.setProvisionId("999");
        // The server does not know id 999, so sending the answer fails with a toast.
        ProvisionManager.getInstance().sendResponseRequest(device.current());
        assertEquals(Arrays.asList("The authentication answer could not be sent"), device.newToasts());
    }

    @Test
    public void onlyMessagesWithConfKeyAreStoredAndAnEmptyPayloadRaisesTheErrorNotification() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMsgService service = Robolectric.setupService(FirebaseMsgService.class);
        // This message has no confKey, so its message is not stored in the "_" preferences.
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage("push", data("message", "no key"), null));
        SharedPreferences prefs = app.getSharedPreferences("_", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("message"));
        // An empty payload raises notification 1 with the error text.
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage("push", new HashMap<>(), null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Error in push notification",
                shadowOf(manager).getNotification(1).extras.getCharSequence("android.text").toString());
    }

    @Test
    public void aNewTokenIsStoredAndStartsTheAuthService() {
        // The token is stored in the preferences and in ProvisionManager, and AuthService is
        // started.
        device.token("token-7");
        assertEquals("token-7", FirebaseMsgService.getFbToken(RuntimeEnvironment.getApplication()));
        assertEquals("token-7", ProvisionManager.getPushId());
        assertEquals(AuthService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
