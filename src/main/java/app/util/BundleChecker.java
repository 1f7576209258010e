/*
 * Reports whether a Bundle exists and holds at least one entry.
 */
package app.util;

import android.os.Bundle;

public class BundleChecker {

    public static boolean hasContent(Bundle bundle) {
        return bundle != null && !bundle.isEmpty();
    }
}
