package app.network;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Tags a fragment's root view with the fragment's class name.
 */
public class ViewTagger {

    public static void tag(View view, Fragment fragment) {
        // Uses the simple name, so fragments with the same class name in different packages get
        // the same tag.
        view.setTag(fragment.getClass().getSimpleName());
    }
}
