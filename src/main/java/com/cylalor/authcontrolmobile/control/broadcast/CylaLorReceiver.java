/*
 * Reacts to a received broadcast by storing a background flag in private preferences, then
 * alerting the user with the default notification sound, a short vibration and a notification from
 * PushNotifier. The sound and vibration helpers each catch their own exceptions, so a failure in
 * one does not stop the steps after it.
 */
package com.cylalor.authcontrolmobile.control.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import app.migrate.PushNotifier;

public class CylaLorReceiver extends BroadcastReceiver {
    private void playDefaultRingtone(Context context) {
        try {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), soundUri);
            r.play();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    private void vibrate(Context context) {
        try {
            Vibrator v = ((Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE));
            v.vibrate(500);
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPref = context.getSharedPreferences("_", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The flag is set before any alert, and apply() updates the in-memory preferences at once
        // while writing to disk in the background.
        editor.putBoolean("KEY_BG", true);
        editor.apply();
        playDefaultRingtone(context);
        vibrate(context);
        PushNotifier.showNotification(context);
    }
}
