/*
 * Two buttons choose the QR type, and then a keypad dialog builds the migration code one key at a
 * time. On confirm, a non-empty code and the chosen type are passed as arguments to a new
 * QrCodeMigrationFragment, which replaces this screen. The chosen type is kept in a field between
 * the button press and the confirm.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.R;

import app.migrate.FragmentSwitcher;
import app.migrate.MigrationDialog;

/**
 * Starts a migration: the user picks the encrypted or the plain QR, types the migration code on
 * the MigrationDialog keypad, and QrCodeMigrationFragment shows the code.
 */
public class MigrationFragment extends Fragment {

    /**
     * Set by askCode before the dialog opens, and read by showQrCode after the user confirms.
     */
    private boolean encrypted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_migration, container, false);
        view.findViewById(R.id.bEncryptedQrId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCode(true);
            }
        });
        view.findViewById(R.id.bPlainQrId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askCode(false);
            }
        });
        return view;
    }

    private void askCode(boolean encryptedQr) {
        encrypted = encryptedQr;
        MigrationDialog.show(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View key) {
                // Keys are told apart by view id: clear empties the code, confirm finishes, and
                // every other key is treated as a Button whose label is appended.
                if (key.getId() == R.id.bClearId) {
                    MigrationDialog.clearCode();
                } else if (key.getId() == R.id.bConfirmId) {
                    String code = MigrationDialog.getCode();
                    // An empty code leaves the dialog open, so confirm does nothing until another
                    // key has been pressed.
                    if (code.isEmpty()) {
                        return;
                    }
                    MigrationDialog.dismissDialog();
                    showQrCode(code);
                } else {
                    // For example, the code "12" plus a key labelled "3" becomes "123".
                    MigrationDialog.setCode(MigrationDialog.getCode() + ((Button) key).getText());
                }
            }
        });
    }

    private void showQrCode(String code) {
        Bundle args = new Bundle();
        args.putString("STRING_KEY", code);
        args.putBoolean("TYPE_KEY", encrypted);
        Fragment fragment = new QrCodeMigrationFragment();
        fragment.setArguments(args);
        FragmentSwitcher.replaceFragmentIfNeeded(getActivity(), fragment, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.menu_migration);
    }
}
