/*
 * Shows the stored server, application, port and SSL flag in editable fields, and offers two
 * buttons that act on the values currently typed. Check asks ProvisionManager whether the server
 * answers and toasts the result without storing anything. Save passes the same four strings to
 * updateServerSettings and toasts whether they were stored.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.R;

import app.provision.ProvisionManager;

/**
 * Lets the user change the server settings of a provisioned device: check pings the server with
 * the values typed, save stores them. SSL is kept as "0" when checked and "-1" otherwise.
 */
public class ManualConfigurationFragment extends Fragment {

    /**
     * These widgets are set in onCreateView and read later by the click listeners and sslValue(),
     * so they always refer to the current view.
     */
    private EditText serverText;
    private EditText applicationText;
    private EditText portText;
    private CheckBox sslBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manual_configuration, container, false);
        serverText = view.findViewById(R.id.etServerId);
        applicationText = view.findViewById(R.id.etApplicationId);
        portText = view.findViewById(R.id.etPortId);
        sslBox = view.findViewById(R.id.cbSslId);
        serverText.setText(ProvisionManager.getServer());
        applicationText.setText(ProvisionManager.getAppSwivel());
        // A missing port shows an empty field rather than the text "null".
        portText.setText(ProvisionManager.getPort() == null ? "" : ProvisionManager.getPort().toString());
        // The box is ticked only for a stored SSL value of 0, matching the "0" / "-1" encoding
        // that sslValue() sends back.
        sslBox.setChecked(ProvisionManager.getSsl() != null && ProvisionManager.getSsl() == 0);
        view.findViewById(R.id.bCheckId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The port goes in as typed text, and the reachability result is only shown in a
                // toast, never saved.
                boolean reachable = ProvisionManager.getInstance().checkServerStatus(getContext(), serverText.getText().toString(),
                        applicationText.getText().toString(), portText.getText().toString(), sslValue());
                Toast.makeText(getContext(), reachable ? R.string.settings_reachable : R.string.settings_unreachable, Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.bSaveId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int message;
                // A NumberFormatException thrown by updateServerSettings is reported with the
                // bad-port message; any other exception propagates.
                try {
                    message = ProvisionManager.getInstance().updateServerSettings(getContext(), serverText.getText().toString(),
                            applicationText.getText().toString(), portText.getText().toString(), sslValue())
                            ? R.string.settings_saved : R.string.settings_notsaved;
                } catch (NumberFormatException e) {
                    message = R.string.settings_badport;
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    private String sslValue() {
        return sslBox.isChecked() ? "0" : "-1";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_manual_configuration);
    }
}
