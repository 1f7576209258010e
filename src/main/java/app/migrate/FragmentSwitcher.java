/*
 * Places fragments in the activity's content_frame container, either adding one alongside what is
 * there or replacing it.
 */
package app.migrate;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.R;

public class FragmentSwitcher {

    public static void addFragment(androidx.fragment.app.FragmentActivity activity, Fragment fragment) {
        // add keeps the fragments already in the container; commit schedules the transaction
        // rather than running it at once.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
    }

    public static void replaceFragmentIfNeeded(androidx.fragment.app.FragmentActivity activity, Fragment fragment, boolean dontReplace) {

        // Nothing happens when dontReplace is true or the activity is null; addFragment has no
        // such null check.
        if (!dontReplace && activity != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }

    }

}
