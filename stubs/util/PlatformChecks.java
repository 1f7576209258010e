/*
 * Stand-in for Play services' platform version checks, cut from minified code under a renamed
 * package (Play services don't run here).
 */
package util;

import android.os.Build;

public final class PlatformChecks {

    public static boolean hasTransactionTooLargeException() {
        return Build.VERSION.SDK_INT >= 15;
    }

    public static boolean isAtLeastJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
