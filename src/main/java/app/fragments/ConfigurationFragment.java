/*
 * Reuses InfoFragment's layout and its provisioned check, overriding only the title and the text,
 * which lists the stored server settings.
 */
package app.fragments;

import com.cylalor.authcontrolmobile.R;

import app.provision.ProvisionManager;

/**
 * Read-only view of the server this device was provisioned against.
 */
public class ConfigurationFragment extends InfoFragment {

    @Override
    protected int title() {
        return R.string.menu_configuration;
    }

    @Override
    protected String describe() {
        // Each flag shows ON only when its stored value is 0, and a null flag shows OFF; a null
        // server or port prints as "null" through string concatenation.
        return "Server: " + ProvisionManager.getServer()
                + "\nPort: " + ProvisionManager.getPort()
                + "\nApplication: " + ProvisionManager.getAppSwivel()
                + "\nSSL: " + onOff(ProvisionManager.getSsl())
                + "\nSync index: " + onOff(ProvisionManager.getSyncIndex())
                + "\nBrowse strings: " + onOff(ProvisionManager.getAllowUserToBrowseStrings());
    }
}
