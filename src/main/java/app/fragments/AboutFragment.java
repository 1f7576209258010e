/*
 * Inflates the about layout and fills in the version line; the activity title is set once the view
 * exists.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.R;

import app.util.AppVersion;

/**
 * Shows the application name, its version and the copyright.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView versionText = view.findViewById(R.id.tvVersionAboutId);
        // The about_version string is formatted with the installed versionName, which is empty
        // text when the package lookup fails.
        versionText.setText(getString(R.string.about_version, AppVersion.getVersion()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set after the view is created, so it changes each time this screen is
        // shown.
        getActivity().setTitle(R.string.menu_about);
    }
}
