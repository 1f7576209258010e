/*
 * Stand-in for Firebase's FirebaseInstanceId (Firebase's servers can't be reached here): the
 * instance id and the push token are made on the device and kept in the app's preferences, so
 * they last until the app data is cleared.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getId() {
        return stored("id");
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Already complete here; the real task finishes later, after a server call.
        return new Task<>(new InstanceIdResult(stored("token")));
    }

    private synchronized String stored(String key) {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("instance_id", 0);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }
}
