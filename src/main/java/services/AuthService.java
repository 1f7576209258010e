package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when a new push token arrives. FirebaseMsgService has already stored the token and
 * handed it to ProvisionManager, so the service has nothing left to do and stops.
 */
public class AuthService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops only if no later start has arrived. START_NOT_STICKY keeps the
        // system from recreating the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
