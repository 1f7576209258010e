/*
 * Shows one security string at a time from ProvisionManager's list, with its two-digit index, the
 * number of strings remaining and an online/offline icon, and lets the user step forward or back.
 * State lives in ProvisionManager statics: the current index, a token index marking the furthest
 * string reached, the remaining count and a sync index. A forward press may fetch the token index,
 * resync with the server or reprovision from the last string instead of stepping. Some paths leave
 * for SecurityCodeFragment when getPromptForPinOTC() is 0; paths that stay redraw through
 * updateOtcDisplay.
 */
package app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;

import app.network.NetworkClient;
import app.network.ProvisionState;
import app.provision.ProvisioningChecker;
import app.provision.ProvisionManager;
import app.migrate.MigrationHelper;
import app.util.CodeFormatter;
import app.exceptions.AuthException;

public class OtcFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    private Button previousButton;
    private Button nextButton;
    private View spaceView;
    private TextView otcView;

    private void refreshOtcDisplay() {
        // Check if provisioning is locked out
        ProvisioningChecker pc = new ProvisioningChecker(getActivity().getApplicationContext());
        // On lockout the manager is marked restricted and not provisioned and syncLock is called,
        // before anything is drawn.
        if (pc.isLockedOut()) {
            ProvisionManager.setRestricted(true);
            ProvisionManager.setProvisioned(false);
            ProvisionManager provisionManager = ProvisionManager.getInstance();
            provisionManager.syncLock(getActivity().getApplicationContext());
        }
        // With a sync index of 0 and network available, fetchTokenIndex runs first, so the icon
        // and string drawn next use the fetched index.
        try {
            ((TextView) getActivity().findViewById(R.id.textViewIndexRemains)).setText(ProvisionManager.getSecurityStringsRemains().toString());
            // Check if syncIndex is 0 and the network is up,
            if(ProvisionManager.getSyncIndex()==0 && NetworkClient.isNetworkAvailable(MainActivity.getAppContext()))
                ProvisionManager.fetchTokenIndex(MainActivity.getAppContext());
            updateInternetIcon();
            updateOtcDisplay();
        } catch(AuthException e) {
            e.printStackTrace();
            // Any AuthException from fetching or drawing, for example an index of -1, ends in a
            // configuration-error toast.
            Toast.makeText(super.getContext(), getString(R.string.error_configuration_5000), Toast.LENGTH_SHORT).show();
        }

    }

    private void syncCodes() {
        ProvisionManager provisionManager = ProvisionManager.getInstance();
        try {
            // On verified identity the configuration is marked ready and the menu state is
            // rebuilt; a false result or an AuthException only shows a toast.
            if (provisionManager.verifyIdentity(MainActivity.getAppContext())) {
                ProvisionManager.setConfigReady(true);
                ProvisionManager.refreshMenuState();
                Toast.makeText(MainActivity.getAppContext(), getString(R.string.app_successupdatecodes), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MainActivity.getAppContext(), getString(R.string.app_errorupdatecodes), Toast.LENGTH_SHORT).show();
            }
        } catch (AuthException e) {
            e.printStackTrace();
            Toast.makeText(super.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts a space after every character except the one at position 9. Example: "ABCDEFGHIJ"
     * becomes "A B C D E F G H I J", "123" becomes "1 2 3 " with a trailing space, and
     * "ABCDEFGHIJK" becomes "A B C D E F G H I JK ".
     */
    private String formatWithSpaces(String value) {
        String otciString = "";
        for (int i = 0; i < value.length(); i++) {
            if (i == 9) {
                otciString += value.charAt(i);
            } else {
                otciString += value.charAt(i) + " ";
            }
        }

        return otciString;
    }

    private void showNextOtc(){
        // Check if provisioning is locked out
        ProvisioningChecker pc = new ProvisioningChecker(getActivity().getApplicationContext());
        // Same lockout handling as refreshOtcDisplay; the step below still runs afterward.
        if (pc.isLockedOut()) {
            ProvisionManager.setRestricted(true);
            ProvisionManager.setProvisioned(false);
            ProvisionManager provisionManager = ProvisionManager.getInstance();
            provisionManager.syncLock(getActivity().getApplicationContext());
        }
        try {
            // Step or sync
            ProvisionManager provisionManager = ProvisionManager.getInstance();
            // Stepping is possible only below the last position. At the last string the else
            // branch renews the list instead.
            if(ProvisionManager.getSecurityStringIndex() < ProvisionManager.getSecurityStrings().size()-1){
                // With no sync index yet and a network, the token index is fetched instead of
                // stepping, so the index does not move on this press.
                if(ProvisionManager.getSyncIndex()==0 && NetworkClient.isNetworkAvailable(MainActivity.getAppContext())) {
                    ProvisionManager.fetchTokenIndex(MainActivity.getAppContext());
                    if(ProvisionManager.getPromptForPinOTC() == 0){
                        openHomeScreen();
                        return;
                    }
                    else Toast.makeText(MainActivity.getAppContext(), getString(R.string.otc_usethisotc), Toast.LENGTH_SHORT).show();
                } else {
                    // Example: index 4, token index 4, remains 20. The index becomes 5, which
                    // exceeds 4, so the token index becomes 5 and remains becomes 19. Stepping
                    // back to 4 and forward to 5 again leaves remains at 19, so each string is
                    // counted once.
                    ProvisionManager.setSecurityStringIndex(ProvisionManager.getSecurityStringIndex()+1);
                    // If added index is bigger than syncIndex, then adjust syncIndex and decrement Remains
                    if (ProvisionManager.getSecurityStringIndex() > ProvisionManager.getTokenIndex()) {
                        ProvisionManager.setTokenIndex(ProvisionManager.getSecurityStringIndex());
                        ProvisionManager.setSecurityStringsRemains(ProvisionManager.getSecurityStringsRemains() - 1);
                    }
                    // With strings left and getPromptForPinOTC() equal to 0, the user is sent to
                    // SecurityCodeFragment instead of seeing the new string.
                    if(ProvisionManager.getSecurityStringsRemains() > 0 && ProvisionManager.getPromptForPinOTC() == 0) {
                        openHomeScreen();
                        return;
                    }
                }
            } else {
                // If getLocal() is not 0, the list is renewed through the server via syncCodes; if
                // it is 0, the list is renewed from the last stored string.
                if(ProvisionManager.getLocal() != 0) {
                    syncCodes();
                }
                else {
                    if (provisionManager.provisionFromLastSecurityString(MainActivity.getAppContext())) {
                        ProvisionManager.setConfigReady(true);
                        ProvisionManager.refreshMenuState();
                        Toast.makeText(MainActivity.getAppContext(), getString(R.string.app_successupdatecodes), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.getAppContext(), getString(R.string.app_errorupdatecodes), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            updateInternetIcon();
            updateOtcDisplay();

        }
        catch(AuthException e){
            // An AuthException here is only printed, so the screen keeps what it showed before.
            e.printStackTrace();
        }
    }

    private void showPreviousOtc() {
        try {
            // Index 0 is the floor. Going back never changes the token index or the remaining
            // count.
            if (ProvisionManager.getSecurityStringIndex() > 0) {
                ProvisionManager.setSecurityStringIndex(ProvisionManager.getSecurityStringIndex()-1);
                if(ProvisionManager.getPromptForPinOTC() == 0) {
                    openHomeScreen();
                    return;
                }
            } else
                Toast.makeText(MainActivity.getAppContext(), getString(R.string.otc_no_previous_otc), Toast.LENGTH_SHORT).show();
            updateOtcDisplay();
        } catch (AuthException e) {
            e.printStackTrace();
        }
    }

    private void openHomeScreen(){
        // Replaces the content frame without a back-stack entry.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new SecurityCodeFragment();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    private void updateInternetIcon() {
        ImageView imageView = getActivity().findViewById(R.id.imageViewInternet);
        // Being offline and getLocal() equal to 0 both count as unable to reach the server.
        if (!NetworkClient.isNetworkAvailable(MainActivity.getAppContext()) || ProvisionManager.getLocal() == 0) {
            // Set flag when we can't contact the server
            ProvisionManager.setCheckPassed(false);
            imageView.setImageResource(R.drawable.ic_cloud_red_24dp);
        } else {
            imageView.setImageResource(R.drawable.ic_cloud_green_24dp);
            // A sync runs only when the flag changes from false to true; null, meaning the flag
            // was never set, skips it. Example: going offline sets false, and the next online
            // refresh calls syncCodes once and then sets true.
            if (ProvisionManager.getCheckPassed() != null && !ProvisionManager.getCheckPassed()) {
                // Trigger sync to server if flag is set to false
                syncCodes();
            }
            ProvisionManager.setCheckPassed(true);
        }
    }

    private void updateOtcDisplay() throws AuthException{
        TextView textViewIndexRemains = getActivity().findViewById(R.id.textViewIndexRemains);
        textViewIndexRemains.setText(ProvisionManager.getSecurityStringsRemains().toString());
        // Three tints by remaining count: below 15, 15 to 30, and 31 or more. Example: 20
        // remaining selects the middle tint.
        int colorTint = (ProvisionManager.getSecurityStringsRemains() < 31)?((ProvisionManager.getSecurityStringsRemains()<15)?0xFFCC0000:0xFFFF8800):0xFF669900;
        textViewIndexRemains.setTextColor(colorTint);
        TextView guide = getActivity().findViewById(R.id.textViewGuide);
        TextView textViewOTC = getActivity().findViewById(R.id.textViewOTC);
        // With getPromptForPinOTC() equal to 0 and an agent name present, the formatted agent name
        // replaces the security string and the guide is hidden.
        if(ProvisionManager.getPromptForPinOTC() == 0 && ProvisionManager.getAgentName().length() > 0) {
            guide.setText("");
            guide.setVisibility(View.GONE);
            textViewOTC.setText(CodeFormatter.format(ProvisionManager.getAgentName(), 2));
        }
        else {
            try {
                // Pads single-digit indices to two digits, so 7 becomes "07"; an index of 100 or
                // more gives three digits.
                String numberIndex = ProvisionManager.getSecurityStringIndex() < 10 ? "0" + ProvisionManager.getSecurityStringIndex().toString() : ProvisionManager.getSecurityStringIndex().toString();
                // -1 means no string is selected. The AuthException thrown here is caught by the
                // generic catch below, which shows a toast and rethrows.
                if(ProvisionManager.getSecurityStringIndex() == -1) throw AuthException.withMessage("teste");
                String otci = formatWithSpaces(ProvisionManager.getSecurityStrings().get(ProvisionManager.getSecurityStringIndex()).getValue());
                Spannable s = new SpannableString(otci + " " + numberIndex);
                // Only the last two characters, the index, get the highlight colour; with a
                // three-digit index the first digit stays uncoloured.
                s.setSpan(new ForegroundColorSpan(Color.rgb(2, 155, 255)), s.length() - 2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textViewOTC.setText(s);
                // The guide is shown only when the string at position 1 has 10 or more characters.
                if(ProvisionManager.getSecurityStrings().get(1).getValue().length() < 10)
            {
                guide.setText("");
                guide.setVisibility(View.GONE);
            }
            else
            {
                guide.setText(R.string.otc_guide);
                guide.setVisibility(View.VISIBLE);
            }
            }
            catch (ArrayIndexOutOfBoundsException e) {
                /**
                 * Throw exception to show caller that the data requested was not a valid position.
                 */
                e.printStackTrace();
                throw AuthException.withMessage(e.getMessage());
            }
            catch (Exception e) {
                Toast.makeText(super.getContext(), "Error", Toast.LENGTH_LONG).show();
                throw AuthException.withMessage(e.getMessage());
            }
        }
        // The previous button and its spacer are shown only when getAllowUserToBrowseStrings()
        // returns 0.
        if(ProvisionManager.getAllowUserToBrowseStrings() == 0) {
            previousButton.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
        }
        else {
            previousButton.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_otc, viewGroup, false);
        previousButton = view.findViewById(R.id.previousOTC);
        previousButton.setOnClickListener(this);
        nextButton = view.findViewById(R.id.nextOTC);
        nextButton.setOnClickListener(this);
        otcView = view.findViewById(R.id.textViewOTC);
        otcView.setOnLongClickListener(this);
        spaceView = view.findViewById(R.id.vSpaceButtonId);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the agent name and re-checks stored provisioning; exceptions are printed and
        // ignored.
        try {
            ProvisionManager.setAgentName("");
            ProvisionManager.isProvisionStored(MainActivity.getAppContext());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.nextOTC:
                showNextOtc();
                break;
            case R.id.previousOTC:
                showPreviousOtc();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) super.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String code = otcView.getText().toString();
        // An indexed string is shown with its two-digit index after it, which is not copied.
        if (ProvisionManager.getPromptForPinOTC() != 0 || ProvisionManager.getAgentName().length() == 0) {
            code = code.replaceFirst(" \\d\\d$", "");
        }
        // Spaces from formatWithSpaces are stripped, so "A B C D E F G H I J 07" is copied as
        // "ABCDEFGHIJ".
        ClipData clip = ClipData.newPlainText("OTC",code.replace(" ",""));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(super.getContext(), "OTC Code copied to the clipboard memory", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Strings are shown only when a PIN prompt applies or an agent name is set; otherwise the
        // screen is replaced by SecurityCodeFragment at once. The migration check runs in both
        // cases.
        if(ProvisionManager.getPromptForPinOTC() != 0 || ProvisionManager.getAgentName().length()>0) {
            updateInternetIcon();
            refreshOtcDisplay();
            // The target state is recorded only when the strings are shown.
            ProvisionManager.setTargetState(ProvisionState.OTC.getValue());
        }
        else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = new SecurityCodeFragment();
            transaction.replace(R.id.content_frame, fragment);
            transaction.commit();
        }
        MigrationHelper mh = new MigrationHelper();
        mh.checkMigration(super.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        super.getActivity().setTitle(R.string.otc_title);
    }
}
