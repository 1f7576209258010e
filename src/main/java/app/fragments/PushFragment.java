/*
 * Shows an incoming push request and lets the user approve, deny or close it. onCreateView hides
 * the action bar, locks the drawer, stores the application context and runs setupViews. That
 * copies four values from FirebaseMsgService into the PushDataStore singleton, resets provisioning
 * and binds the buttons. onStart then calls updateMessage, which chooses the visible buttons from
 * the store's display text. Approve and deny send their request through ProvisionManager, clear
 * the stored push fields and hand control back to MainActivity; onDestroy restores the action bar
 * and drawer.
 */
package app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;
import com.cylalor.authcontrolmobile.service.FirebaseMsgService;

import app.provision.ProvisionManager;
import app.push.PushDataStore;
import app.exceptions.AuthException;

public class PushFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it outlives instances; it is set in onCreateView before setupViews reads from it.
     */
    private static Context appContext;
    /**
     * Taken from the singleton when the fragment is built; used for the reset in setupViews and
     * the replies in onClick.
     */
    private ProvisionManager provisionManager = ProvisionManager.getInstance();
    private TextView messageView;
    private Button noButton;
    private Button yesButton;
    private Button closeButton;

    private void setupViews(View view) {
        try {
            // The push values are copied into PushDataStore before provisioning is reset; an
            // exception at any step skips the remaining steps of the try block.
            PushDataStore.getInstance().setContentAvailable(FirebaseMsgService.getContentAvailable(appContext));
            PushDataStore.getInstance().setMsg(FirebaseMsgService.getMsg(appContext));
            PushDataStore.getInstance().setMessage(FirebaseMsgService.getMessage(appContext));
            PushDataStore.getInstance().setConfKey(FirebaseMsgService.getConfKey(appContext));
            provisionManager.resetProvisioning(appContext);
            messageView = view.findViewById(R.id.tvMessageId);
            noButton = view.findViewById(R.id.bNoId);
            noButton.setOnClickListener(this);
            yesButton = view.findViewById(R.id.bYesId);
            yesButton.setOnClickListener(this);
            closeButton = view.findViewById(R.id.bCloseId);
            closeButton.setOnClickListener(this);
        } catch (AuthException e) {
            e.printStackTrace();
            Toast.makeText(super.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Other failures while reading the push data are ignored
        } finally {
            // Runs whether setup succeeded or not, removing KEY_BG from the private preferences
            // file named "_".
            SharedPreferences prefs = getActivity().getSharedPreferences("_", Context.MODE_PRIVATE);
            prefs.edit().remove("KEY_BG").apply();
        }
    }

    private void updateMessage() {
        try {
            // Empty display text means there is nothing to confirm, so a general authenticated
            // message is shown with only the close button. Otherwise the text is shown with yes
            // and no, and close is hidden.
            if ("".equals(PushDataStore.getInstance().getDisplayText())) {
                messageView.setText(R.string.app_generalAuthenticated);
                yesButton.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
            } else {
                messageView.setText(PushDataStore.getInstance().getDisplayText());
                closeButton.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            // Failures while showing the message are ignored
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hide keyboard
        InputMethodManager imm = (InputMethodManager) super.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Dismisses any open soft keyboard using the window token of the fragment's view.
        imm.hideSoftInputFromWindow(super.getView().getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_push, viewGroup, false);
        // Hide the action bar and lock the sidebar menus
        ((AppCompatActivity)super.getActivity()).getSupportActionBar().hide();
        ((MainActivity)super.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        appContext = this.getActivity().getApplicationContext();
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restore sidebar menus and sidebar menus toggle
        ((AppCompatActivity)super.getActivity()).getSupportActionBar().show();
        ((MainActivity)super.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.bCloseId:
                ((MainActivity)super.getActivity()).showFragment(ProvisionManager.getProvisioningState());
                return;
            case R.id.bYesId:
                // Yes sends the response request and no sends the deny request; both then continue
                // past the switch to clear the store.
                provisionManager.sendResponseRequest(super.getContext());
            break;
            case R.id.bNoId:
                provisionManager.sendDenyRequest(super.getContext());
            break;
            default:
                return;
        }
        // All four push fields are emptied before MainActivity chooses the next fragment.
        PushDataStore.getInstance().setConfKey("");
        PushDataStore.getInstance().setContentAvailable("");
        PushDataStore.getInstance().setMessage("");
        PushDataStore.getInstance().setMsg("");
        ((MainActivity)super.getActivity()).showFragment(ProvisionManager.getProvisioningState());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, after onCreateView has filled the store and bound the views.
        updateMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
