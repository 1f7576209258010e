/*
 * Every public check gives the same answer, from one private root test that is rerun on each call
 * with nothing cached. The test relies on the native library's count when that library loaded.
 * Otherwise it reports root if any listed su path exists or any listed root manager package is
 * installed.
 */
package app.provision;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cylalor.authcontrolmobile.domain.configuration.AccessValidatorNative;

import java.io.File;

/**
 * Tells whether the device is rooted, before each step that reads or changes the provisioning.
 * The native checker is asked when its library loaded; otherwise the usual su binaries and root
 * manager packages are looked for.
 */
public class ProvisioningChecker {

    /**
     * The same list is handed to the native checker, so both branches test the same file paths.
     */
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    private static final String[] ROOT_PACKAGES = {"com.noshufou.android.su", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.topjohnwu.magisk"};

    private final Context context;

    public ProvisioningChecker(Context context) {
        this.context = context;
    }

    /**
     * Each of the seven checks delegates to isRooted(), so they differ only in name, and each call
     * repeats the file and package probes.
     */
    public boolean isRestrictedBeforeLoad() {
        return isRooted();
    }

    public boolean isRestrictedBeforeStore() {
        return isRooted();
    }

    public boolean isRestrictedBeforeUpdate() {
        return isRooted();
    }

    public boolean isRestrictedBeforeReset() {
        return isRooted();
    }

    public boolean isRestrictedBeforeVerify() {
        return isRooted();
    }

    public boolean isRestrictedBeforeProvision() {
        return isRooted();
    }

    public boolean isLockedOut() {
        return isRooted();
    }

    private boolean isRooted() {
        AccessValidatorNative validator = new AccessValidatorNative();
        if (validator.isLoaded()) {
            // When the native library loaded, its result alone decides: a count above zero means
            // rooted, and the Java probes are skipped.
            return validator.checkForRoot(SU_PATHS) > 0;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : ROOT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // the return means that package is installed.
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
