/*
 * Receives Firebase Cloud Messaging events and keeps their data for the rest of the app. A message
 * with data or a notification goes to storeMessageData. If it has a confKey, that method copies
 * the confKey, content-available, msg and message values into the PushDataStore singleton and into
 * the private SharedPreferences file "_", where the static getters read them back. Any other
 * message posts an error notification instead. A new token is saved under "fb" and handed to
 * ProvisionManager, and AuthService is started.
 */
package com.cylalor.authcontrolmobile.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cylalor.authcontrolmobile.R;

import app.provision.ProvisionManager;

import app.push.PushDataStore;

import services.AuthService;

public class FirebaseMsgService extends FirebaseMessagingService {

	/**
	 * Each static getter opens the same preferences file the writers in this class use, and
	 * returns "" when the key was never stored.
	 */
	public static String getConfKey(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("_", MODE_PRIVATE);
        return prefs.getString("confKey", "");
	}

	public static String getContentAvailable(Context context) {
	    SharedPreferences prefs = context.getSharedPreferences("_", MODE_PRIVATE);
        return prefs.getString("content-available", "");
	}

	public static String getMessage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("_", MODE_PRIVATE);
	    return prefs.getString("message", "");
	}

	public static String getMsg(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("_", MODE_PRIVATE);
	    return prefs.getString("msg", "");
	}

	/**
	 * Returns "empty" rather than "" before onNewToken has stored a token.
	 */
	public static String getFbToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("_", MODE_PRIVATE);
        return prefs.getString("fb", "empty");
	}

	/**
	 * Returns true only when the data has a confKey and every value was stored. A message without
	 * confKey, or any exception, gives false; for example, data holding only msg stores nothing at
	 * all.
	 */
	private boolean storeMessageData(RemoteMessage remoteMessage) {

        try {

            if (remoteMessage.getData().get("confKey") != null) {

				// The other three keys may be absent from the data map, in which case null is
				// passed on to PushDataStore and to the preferences.
				PushDataStore.getInstance().setContentAvailable(remoteMessage.getData().get("content-available"));
				PushDataStore.getInstance().setMsg(remoteMessage.getData().get("msg"));
				PushDataStore.getInstance().setMessage(remoteMessage.getData().get("message"));
				PushDataStore.getInstance().setConfKey(remoteMessage.getData().get("confKey"));

                // Each putString is applied asynchronously as its own edit, so the five writes are
                // separate edits rather than one atomic change.
                getSharedPreferences("_", MODE_PRIVATE).edit().putString("content-available", remoteMessage.getData().get("content-available")).apply();
                getSharedPreferences("_", MODE_PRIVATE).edit().putString("msg", remoteMessage.getData().get("msg")).apply();
                getSharedPreferences("_", MODE_PRIVATE).edit().putString("message", remoteMessage.getData().get("message")).apply();
                getSharedPreferences("_", MODE_PRIVATE).edit().putString("confKey", remoteMessage.getData().get("confKey")).apply();
                // Records the current user name under "dto" alongside the push data.
                getSharedPreferences("_", MODE_PRIVATE).edit().putString("dto", ProvisionManager.getUserName()).apply();

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
		return false;
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		// Check if message contains a data payload or a notification.
		if (remoteMessage.getData().size() > 0 || remoteMessage.getNotification() != null) {
			// A data message without confKey also takes this branch and is stored nowhere.
			this.storeMessageData(remoteMessage);

		} else {
			// Notification channels exist only from API 26. On older versions NotificationCompat
			// ignores the channel id given to the builder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				CharSequence name = this.getString(R.string.app_name);
				String description = this.getString(R.string.app_name);
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				String channelId = "1";
				NotificationChannel mChannel = new NotificationChannel (channelId, name, importance);
				mChannel.setDescription(description);

				NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
				notificationManager.createNotificationChannel(mChannel);
			}

			// The builder posts to channel "1", the channel made above.
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "1")
					.setSmallIcon(R.drawable.ic_swivel_icon)
					.setContentTitle(this.getString(R.string.app_name))
					.setContentText("Error in push notification")
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);

			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
			// The notification id is fixed at 1, so a later error notification replaces an earlier
			// one that is still shown.
			notificationManagerCompat.notify(1, notificationBuilder.build());
		}
	}

	@Override
	public void onNewToken(String pushId) {
		super.onNewToken(pushId);

		// AuthService is started on every token change, before the token is stored.
		this.startService(new Intent(this, AuthService.class));

        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", pushId).apply();
        // The token is both persisted under "fb", where getFbToken reads it, and passed to
        // ProvisionManager for the running process.
        ProvisionManager.setPushId(pushId);
	}
}
