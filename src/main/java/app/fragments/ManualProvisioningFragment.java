/*
 * Collects three text inputs and hands them, trimmed, to the hosting MainActivity's
 * provisionDevice; the fragment stores nothing itself.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;

/**
 * Form for provisioning by hand: site id, user name and provision code, sent through the SSD
 * lookup like a provisioning link.
 */
public class ManualProvisioningFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_provisioning, container, false);
        // The fields are final locals so the click listener can read their text at the moment of
        // the click, not when the view is built.
        final EditText siteText = view.findViewById(R.id.etSiteId);
        final EditText userText = view.findViewById(R.id.etUserId);
        final EditText codeText = view.findViewById(R.id.etCodeId);
        // The fragment must be hosted by MainActivity, since getActivity() is cast to it.
        // Surrounding whitespace is trimmed from each value, and empty fields are passed on as
        // empty strings.
        view.findViewById(R.id.bProvisionId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).provisionDevice(siteText.getText().toString().trim(),
                        userText.getText().toString().trim(), codeText.getText().toString().trim());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_manual_provisioning);
    }
}
