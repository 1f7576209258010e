/*
 * Posts a fixed push notification whose tap opens one of two activities, chosen from a stored
 * foreground flag. The flag is read from the "_" preferences file, and an intent carrying
 * push=true is wrapped in a PendingIntent. On Android O or later, a high-importance channel is
 * created and assigned before the notification is built and posted.
 */
package app.migrate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;
import com.cylalor.authcontrolmobile.push.PushAuthenticationActivity;
import androidx.core.app.NotificationCompat;

public class PushNotifier {

    public static void showNotification(Context context) {

        Class<?> activity;

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "_", Context.MODE_PRIVATE);

        // A missing KEY_FG reads as false, so MainActivity is opened by default.
        boolean bFg = sharedPreferences.getBoolean(
                "KEY_FG", false);
        if (bFg) {
            activity = PushAuthenticationActivity.class;
        } else {
            activity = MainActivity.class;
        }

        Intent intent = new Intent(context, activity);
        intent.putExtra("push", true);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity, which then
        // gets the intent through onNewIntent instead of being recreated.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0, intent, 0);

        String channelId = context.getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.drawable.ic_swivel_icon);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText("Push notification");
        builder.setContentIntent(pendingIntent);

        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String id = "10001";
            String name = "SWIVEL SECURE";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // This channel id replaces the one the builder got from resources, so on Android O and
            // later notifications post to this channel.
            builder.setChannelId(id);

            notificationManager.createNotificationChannel(mChannel);

        }

        final Notification notification = builder.build();

        int id = 1;

        // The constant id 1 makes each call replace the previous notification instead of adding
        // another.
        notificationManager.notify(id, notification);

    }

}
