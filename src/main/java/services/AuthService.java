package services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cylalor.authcontrolmobile.service.FirebaseMsgService;

import app.provision.ProvisionManager;

/**
 * Started when a new push token arrives: hands the stored token to ProvisionManager and stops.
 */
public class AuthService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ProvisionManager.setPushId(FirebaseMsgService.getFbToken(this));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
