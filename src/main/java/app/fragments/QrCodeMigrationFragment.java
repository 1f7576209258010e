package app.fragments;

import app.qr.QrEncoder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.migrate.DigitCodec;
import com.cylalor.authcontrolmobile.R;
import com.cylalor.authcontrolmobile.to.ConfParcel;
import app.util.BundleChecker;
import app.database.ConfParcelBuilder;
import app.config.ConfigCrypto;
import app.config.ConfigStore;
import app.exceptions.AuthException;

/**
 * Displays a QR code for migrating provisioned account data.
 *
 * <p>The fragment reads an account string and the QR type from its arguments
 * and renders either an encrypted or a plain payload as a scaled QR bitmap using QrEncoder.</p>
 */
public class QrCodeMigrationFragment extends Fragment {

    /**
     * Views are resolved in onCreateView; showQrCode and updateInfoText assume they are set before
     * they run.
     */
    private TextView infoText;
    private ImageView qrImageView;
    private ProgressBar progressBar;

    private QrEncoder qrEncoder;
    private Bitmap qrBitmap;
    private ConfParcel confParcel;
    private final Handler handler = new Handler();

    /**
     * Inflates the fragment layout and loads configuration data required by the migration fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadConfig runs before initViews, so confParcel is ready before any later callback reads
        // it.
        View view = inflater.inflate(R.layout.fragment_qr_code_migration, container, false);
        loadConfig();
        initViews(view);
        return view;
    }

    /**
     * Reads the fragment arguments and schedules QR code rendering after the loading delay.
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            Bundle args = getArguments();
            if (BundleChecker.hasContent(args)) {
                final String accountToken = args.getString("STRING_KEY");
                final boolean encryptedQr = args.getBoolean("TYPE_KEY");
                // The 2000 ms delay gives the loading indicator time to show; the arguments are
                // copied into finals first so the delayed call does not read the bundle again.
                // onStop cancels it, and the next onStart schedules it again.
                handler.postDelayed(() -> showQrCode(encryptedQr, accountToken), 2000);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Updates migration help text with the current migration mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateInfoText();
    }

    /**
     * Loads migration views from the inflated fragment layout.
     */
    private void initViews(View v) {
        qrImageView = v.findViewById(R.id.ivImageId);
        infoText = v.findViewById(R.id.tvInfoId);
        progressBar = v.findViewById(R.id.pbLoadingId);
    }

    /**
     * Loads the saved configuration and resets its security strings, push id and browse setting.
     */
    private void loadConfig() {
        try {
            confParcel = new ConfParcelBuilder(getContext()).loadConfiguration();
            // Security strings and the push id are cleared before the configuration is serialized,
            // so neither appears in the encrypted QR payload.
            confParcel.setJsonSecurityStrings(null);
            confParcel.setPushId(null);
            // The value -1 is written over the stored browse setting before the configuration is
            // serialized.
            confParcel.setAllowUserToBrowseStrings(-1);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds either an encrypted or plain migration QR code and hides the progress indicator.
     */
    private void showQrCode(boolean isEncryptedQR, String accountToken) {

        if (isEncryptedQR) {
            buildEncryptedQr(accountToken);
        } else {
            buildPlainQr(accountToken);
        }

        progressBar.setVisibility(View.GONE);

    }

    /**
     * Replaces the migration help text placeholder with the selected migration mode.
     */
    private void updateInfoText() {

        try {

            // Any non-zero oath or local flag selects the "AMS or AMM" wording; only both at zero
            // gives "AMA".
            if (confParcel.getOath() != 0 || confParcel.getLocal() != 0) {

                // Only the first "#" placeholder matters; if the layout text has none, the text
                // stays unchanged.
                infoText.setText(infoText.getText().toString().replace("#", "AMS or AMM"));

            } else {
                infoText.setText(infoText.getText().toString().replace("#", "AMA"));
            }

        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * Encrypts the migration configuration and displays it inside the generated QR bitmap.
     */
    public void buildEncryptedQr(String accountToken) {

        try {

            // A configuration that could not be loaded is reported, not encoded.
            if (this.confParcel == null) {
                throw AuthException.withMessage(getString(R.string.error_configuration_5001));
            }
            String accountText = ConfigStore.getInstance().getSerializer().toJson(this.confParcel);

            Display display = ((WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point pt = new Point();

            display.getSize(pt);

            int width = pt.x;
            int height = pt.y;
            // The QR code uses the shorter screen side so a square bitmap fits in either
            // orientation.
            int smallerDimension = width < height ? width : height;

            // For a 1080x1920 display, 1080 * 3 / 4 = 810 pixels; multiplying before dividing
            // keeps integer precision.
            smallerDimension = smallerDimension * 3 / 4;

            // The account token is passed as the second argument to encrypt, so the plain
            // configuration JSON does not go into the QR payload.
            accountText = ConfigCrypto.encrypt(accountText, accountToken);

            this.qrEncoder = new QrEncoder(accountText, null,
                    "TEXT_TYPE", smallerDimension);

            this.qrBitmap = this.qrEncoder.encodeAsBitmap();
            this.qrImageView.setImageBitmap(this.qrBitmap);

        } catch (Exception e) {
            e.getMessage();
            // Any failure during serialization, encryption or encoding is shown to the user as a
            // long toast, and no bitmap is set.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }


    }

    /**
     * Builds the plain-text migration payload and displays it as a QR bitmap.
     */
    public void buildPlainQr(String accountToken) {


        try {

            String accountText = "ss://";

            accountText = accountText + accountToken + ":";

            // A value of -1 means "N"; any other value, including 0, gives "Y".
            String yn = this.confParcel.getOath() == -1 ? "N" : "Y";

            accountText = accountText + yn;

            accountText = accountText + "PON";
            accountText = accountText + DigitCodec
                    .encode(this.confParcel.getSiteId());
            accountText = accountText + "KLM";
            // The user name is upper-cased; a null user name throws and ends in the toast below.
            accountText = accountText + this.confParcel
                    .getUserName().toUpperCase();
            accountText = accountText + "KLM";
            accountText = accountText + DigitCodec
                    .encode(this.confParcel.getProvisionCode());
            accountText = accountText + "PON";

            // The local flag uses the same rule as the oath flag: only -1 gives "N".
            yn = this.confParcel.getLocal() == -1 ? "N" : "Y";

            accountText += yn;

            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point pt = new Point();

            display.getSize(pt);

            int width = pt.x;
            int height = pt.y;
            int smallerDimension = width < height ? width : height;

            smallerDimension = smallerDimension * 3 / 4;

            this.qrEncoder = new QrEncoder(accountText, null,
                    "TEXT_TYPE", smallerDimension);

            this.qrBitmap = this.qrEncoder.encodeAsBitmap();
            this.qrImageView.setImageBitmap(this.qrBitmap);

        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }

    }


}
