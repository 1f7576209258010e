/*
 * Checks the cold start: the splash first, then the not-provisioned main screen with its drawer
 * entries, and that back from that screen closes the app.
 */
package com.cylalor.authcontrolmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsSplashThenNotProvisionedScreenAndMenu() {
        Device device = new Device().launch(null);
        assertTrue(device.screen().contains("© Authenticator. Version 7.0.3\n"));
        // left during the splash, the app goes on from the splash when it is back
        device.home();
        device.waitSeconds(3);
        device.launch(null);
        device.waitSeconds(3);
        String screen = device.screen();
        assertTrue(screen.startsWith("== MainActivity: Not Provisioned\n"));
        assertTrue(screen.contains("[QR Code]\n[Manual]\n"));
        assertTrue(screen.endsWith("drawer (Authenticator): [Not Provisioned] [Manual Provisioning] [Configuration] [Migration]"
                + " [Information] [About]\n"));
        // Back from the top screen is expected to finish MainActivity, so the device reports that
        // it is no longer running.
        device.back();
        assertEquals(false, device.isRunning());
    }
}
