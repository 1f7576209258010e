/*
 * Shows a text summary of the stored provisioning, or a fixed no-user message when the device is
 * not provisioned. Subclasses change the screen by overriding title() and describe(). onCreateView
 * picks the text and onViewCreated sets the title, so both hooks are reached through the fragment
 * lifecycle.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.R;

import app.provision.ProvisionManager;

/**
 * Read-only view of the user's provisioning: user, mode, policies and remaining strings.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        TextView infoText = view.findViewById(R.id.tvInfoId);
        // describe() is called only when the device is provisioned, so the settings are read only
        // when a provisioning exists.
        infoText.setText(ProvisionManager.getProvisioned() ? describe() : getString(R.string.navigation_nousermessage));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(title());
    }

    protected int title() {
        return R.string.menu_info;
    }

    /**
     * One "label: value" line per setting; flags are on when 0.
     */
    protected String describe() {
        // OATH is checked first: an OATH flag of 0 gives "OATH" whatever the local flag is;
        // otherwise a local flag of 0 gives "Local", and any other value gives "Server".
        String mode = ProvisionManager.getOath() == 0 ? "OATH" : (ProvisionManager.getLocal() == 0 ? "Local" : "Server");
        return "User: " + ProvisionManager.getUserName()
                + "\nProvision id: " + ProvisionManager.getProvisionId()
                + "\nMode: " + mode
                + "\nPIN: " + onOff(ProvisionManager.getPin())
                + "\nPIN for each code: " + onOff(ProvisionManager.getPromptForPinOTC())
                + "\nRemaining strings: " + ProvisionManager.getSecurityStringsRemains()
                + "\nSupport email: " + ProvisionManager.getSupportEmailAddress()
                + "\nSupport phone: " + ProvisionManager.getSupportPhoneNumber();
    }

    protected static String onOff(Integer flag) {
        // The null check comes first so a missing flag reads OFF instead of being unboxed; for
        // example, 0 gives ON, while -1 or 1 gives OFF.
        return flag != null && flag == 0 ? "ON" : "OFF";
    }
}
