/*
 * Looks up the installed package's versionName through the app context that MainActivity exposes,
 * and returns empty text if the package lookup fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cylalor.authcontrolmobile.MainActivity;

/**
 * The versionName of the installed app.
 */
public class AppVersion {

    public static String getVersion() {
        Context context = MainActivity.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
