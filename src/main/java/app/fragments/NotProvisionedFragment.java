/*
 * Shows the screen for a device with no provisioning yet and offers two ways forward: one button
 * swaps in ManualProvisioningFragment, and the other launches BarcodeCaptureActivity to scan a QR
 * code. The scan result comes back through onActivityResult. It Base64-decodes the raw value,
 * splits it on slashes, checks it with isValidProvisioning and passes three of the segments to
 * ProvisionManager.provisionFromSsd. On success the menu state and navigation menu are refreshed
 * and MainActivity picks the next fragment from the provisioning state; failures are reported by
 * toast.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;
import com.cylalor.authcontrolmobile.barcode.BarcodeCaptureActivity;

import app.network.ProvisionState;
import app.provision.ProvisionManager;
import app.validation.TokenValidator;
import app.util.AppVersion;
import app.errors.ErrorMessages;
import app.exceptions.AuthException;

public class NotProvisionedFragment extends Fragment {

    private TextView copyrightView;
    private Button manualButton;
    private Button qrCodeButton;

    /**
     * Requires exactly 8 slash-separated segments and that the first 41 characters pass
     * TokenValidator. substring throws StringIndexOutOfBoundsException when the decoded text is
     * shorter than 41 characters. That is a RuntimeException, so the caller's catch turns it into
     * the bad-QR toast.
     */
    private Boolean isValidProvisioning(String[] segments, String baseUrl){
        // Check if is valid provisioning QR Code
        String url = baseUrl.substring(0, 41);
        if (segments.length == 8 && TokenValidator.isValid(url)) return true;
        else return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ProvisionManager provisionManager = ProvisionManager.getInstance();
        // 9001 is the request code the QR button passes to startActivityForResult, so only results
        // from that scan are handled here.
        if (requestCode == 9001) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (intent != null) {
                    Barcode barcode = intent.getParcelableExtra("Barcode");
                    // An empty raw value is skipped with no toast at all.
                    if (barcode.rawValue.length() > 0) {
                        try {
                            byte[] data = Base64.decode(barcode.rawValue, Base64.DEFAULT);
                            String baseUrl = new String(data);
                            String[] segments = baseUrl.split("/");
                            if (!isValidProvisioning(segments, baseUrl)) {
                                throw new RuntimeException(getString(R.string.not_provisionedbadqrcode));
                            }
                            try {
                                // Only "%20" in segment 6 is turned into a space; other escapes
                                // pass through unchanged. AuthException from provisioning is
                                // caught here, so its own message is shown instead of the bad-QR
                                // text.
                                if (provisionManager.provisionFromSsd(MainActivity.getAppContext(), segments[5], segments[6].replace("%20", " "), segments[7])) {
                                    Toast.makeText(MainActivity.getAppContext(), getString(R.string.provisioning_success), Toast.LENGTH_LONG).show();
                                    // The menu state is refreshed before the navigation menu is
                                    // rebuilt and before showFragment reads the provisioning
                                    // state, so the next fragment reflects the finished
                                    // provisioning.
                                    ProvisionManager.refreshMenuState();
                                    ((MainActivity) getActivity()).updateNavigationMenu();
                                    // Make new decision for fragment
                                    ((MainActivity) getActivity()).showFragment(ProvisionManager.getProvisioningState());
                                } else {
                                    Toast.makeText(MainActivity.getAppContext(), getString(R.string.provisioning_error), Toast.LENGTH_LONG).show();
                                }
                            } catch(AuthException e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.getAppContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (RuntimeException e) {
                            // Catches Base64.decode's IllegalArgumentException on malformed input,
                            // the short-text case of isValidProvisioning, and the bad-QR exception
                            // thrown above.
                            Toast.makeText(MainActivity.getAppContext(), getString(R.string.not_provisionedbadqrcode)+": "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.getAppContext(), getString(R.string.barcode_noqrcode), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A non-success scanner result code is turned into text by ErrorMessages and
                // inserted into the barcode_error format string.
                Toast.makeText(MainActivity.getAppContext(), String.format(getString(R.string.barcode_error), ErrorMessages.getMessage(resultCode)), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_not_provisioned, viewGroup, false);
        copyrightView = view.findViewById(R.id.tvCopyrightId);
        copyrightView.setText(copyrightView.getText() + " " + AppVersion.getVersion());
        manualButton = view.findViewById(R.id.buttonManual);
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the fragment in content_frame without adding a back-stack entry.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                Fragment fragment = new ManualProvisioningFragment();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
            }
        });

        qrCodeButton = view.findViewById(R.id.buttonQRCode);
        qrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), BarcodeCaptureActivity.class);
                // Configures the capture activity: autofocus on, automatic capture on, flash off.
                i.putExtra("AutoFocus", true);
                i.putExtra("AutoCapture", true);
                i.putExtra("UseFlash", false);
                // Without a camera feature the scanner is not started and only a toast is shown.
                Boolean hasCamera = ProvisionManager.hasCameraFeature();
                if (hasCamera) {
                    startActivityForResult(i, 9001);
                }else {
                    Toast.makeText(MainActivity.getAppContext(), getString(R.string.barcode_nocamera), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records NOT_PROVISIONED as the target state each time this screen resumes.
        ProvisionManager.setTargetState(ProvisionState.NOT_PROVISIONED.getValue());
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)super.getActivity()).refreshHook();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        super.getActivity().setTitle(R.string.not_provisionedtitle);
    }
}
