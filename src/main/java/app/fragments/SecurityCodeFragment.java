/*
 * Collects a PIN of up to nine digits through an on-screen keypad, showing one asterisk per digit,
 * and on submit turns it into an agent name stored in ProvisionManager. Each digit picks one
 * character from the security string at the current security string index, and that index, padded
 * to two digits, is added at the end. Keypad buttons go through onClick and handleKey, which keep
 * pin and maskedPin the same length. The submit button has its own listener: it builds the name
 * and moves to OtcFragment, or else clears the PIN or starts a new provisioning when it fails.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.migrate.FragmentSwitcher;
import app.network.NetworkClient;
import app.network.ProvisionState;
import app.provision.ProvisionManager;
import app.provision.SasEntry;
import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;

import java.util.Arrays;
import java.util.List;

/**
 * The Class SecurityCodeFragment allows the user to enter their PIN by masking
 * the digits entered (up to 9 digits); the PIN is then converted to
 * the agent name using the user's security strings.
 */
public class SecurityCodeFragment extends Fragment implements View.OnClickListener {

  Button clearButton;
  Button submitButton;
  private TextView pinDisplay;
  /**
   * Holds the raw digits in the order they were entered. maskedPin grows with it, one asterisk per
   * digit, and Clear resets both together.
   */
  private String pin = "";
  private String maskedPin = "";

  /**
   * Maps each PIN digit to a security string character using 1-based lookup.
   */
  private String mapPinDigits(String pin) {
    StringBuilder agentName = new StringBuilder();

    for (int i = 0; i < pin.length(); i++) {
      Integer vPinDigit = Integer.parseInt(Character.toString(pin.charAt(i)));
      // Digit 0 is treated as 10, so digits 1-9 pick characters 1-9 and 0 picks the tenth. With a
      // security string "ABCDEFGHIJ", the PIN "305" gives "CJE". If the security string is shorter
      // than the chosen position, charAt throws IndexOutOfBoundsException, and the submit handler
      // reports this as an invalid PIN.
      vPinDigit = vPinDigit == 0 ? 10 : vPinDigit;
      // The same entry is read on every pass, so all digits of one PIN map through a single
      // security string.
      SasEntry sasEntry = ProvisionManager.getSecurityStrings().get(ProvisionManager.getSecurityStringIndex());
      agentName.append(sasEntry.getValue().charAt(vPinDigit - 1));
    }

    return agentName.toString();
  }

  /**
   * Handles keypad digit clicks and updates the visible masked PIN.
   */
  private void handleKey(String key) {
    switch (key) {
      case "1":
        this.pin += "1";
        this.maskedPin += "*";
        break;

      case "2":
        this.pin += "2";
        this.maskedPin += "*";
        break;

      case "3":
        this.pin += "3";
        this.maskedPin += "*";
        break;

      case "4":
        this.pin += "4";
        this.maskedPin += "*";
        break;

      case "5":
        this.pin += "5";
        this.maskedPin += "*";
        break;

      case "6":
        this.pin += "6";
        this.maskedPin += "*";
        break;

      case "7":
        this.pin += "7";
        this.maskedPin += "*";
        break;

      case "8":
        this.pin += "8";
        this.maskedPin += "*";
        break;

      case "9":
        this.pin += "9";
        this.maskedPin += "*";
        break;

      case "0":
        this.pin += "0";
        this.maskedPin += "*";
        break;

      case "Clear":
        this.pin = "";
        this.maskedPin = "";
        break;
    }

    // The display is refreshed for every key, including keys that match no case; those leave both
    // strings unchanged.
    this.pinDisplay.setText(this.maskedPin);
  }

  /**
   * Inflates the PIN-entry layout and attaches keypad listeners.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_security_code, container, false);

    this.pinDisplay = view.findViewById(R.id.textViewOTC);
    this.pinDisplay.setText("");

    // Clears any agent name left from an earlier entry each time the view is built, so the only
    // name present is one produced by a new submit.
    ProvisionManager.setAgentName("");

    Button buttonOne = view.findViewById(R.id.buttonOne);
    Button buttonTwo = view.findViewById(R.id.buttonTwo);
    Button buttonThree = view.findViewById(R.id.buttonThree);
    Button buttonFour = view.findViewById(R.id.buttonFour);
    Button buttonFive = view.findViewById(R.id.buttonFive);
    Button buttonSix = view.findViewById(R.id.buttonSix);
    Button buttonSeven = view.findViewById(R.id.buttonSeven);
    Button buttonEight = view.findViewById(R.id.buttonEight);
    Button buttonNine = view.findViewById(R.id.buttonNine);
    Button buttonZero = view.findViewById(R.id.buttonZero);
    this.clearButton = view.findViewById(R.id.buttonClear);
    this.submitButton = view.findViewById(R.id.buttonSubmitPin);

    buttonOne.setOnClickListener(this);
    buttonTwo.setOnClickListener(this);
    buttonThree.setOnClickListener(this);
    buttonFour.setOnClickListener(this);
    buttonFive.setOnClickListener(this);
    buttonSix.setOnClickListener(this);
    buttonSeven.setOnClickListener(this);
    buttonEight.setOnClickListener(this);
    buttonNine.setOnClickListener(this);
    buttonZero.setOnClickListener(this);
    this.clearButton.setOnClickListener(this);
    this.submitButton.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {
        try {

          // Fetch the token index from the server when it is not synced yet
          if (ProvisionManager.getSyncIndex() == 0
              && NetworkClient.isNetworkAvailable(MainActivity.getAppContext())) {
            ProvisionManager.fetchTokenIndex(MainActivity.getAppContext());
          }

          // Accepts one to nine digits. An empty PIN shows the empty-PIN message instead of
          // navigating.
          if (!pin.isEmpty() && pin.length() < 10) {

            String timeInd = "";
            // Pads the index to two digits, so 7 becomes "07" and 12 stays "12". With the mapping
            // above, PIN "305" at index 7 gives the agent name "CJE07".
            if (ProvisionManager.getSecurityStringIndex() < 10) {
              timeInd = "0" + ProvisionManager.getSecurityStringIndex().toString();
            } else {
              timeInd = ProvisionManager.getSecurityStringIndex().toString();
            }

            ProvisionManager.setAgentName(mapPinDigits(pin) + timeInd);

            FragmentSwitcher.replaceFragmentIfNeeded(getActivity(), new OtcFragment(), false);
          } else {
            Toast.makeText(getContext(), getString(R.string.security_code_pin_empty),
                Toast.LENGTH_SHORT).show();
          }

        } catch (IndexOutOfBoundsException ex) {
          // Reached when the security string is too short for a digit's position. Clicking Clear
          // goes through onClick, which resets pin and maskedPin so the user can start over.
          ex.printStackTrace();
          Toast.makeText(getContext(), "PIN Code invalid", Toast.LENGTH_SHORT)
              .show();

          clearButton.performClick();
        } catch (Exception e) {
          // Any other failure asks the activity to delete the configuration and returns to the
          // not-provisioned screen.
          e.printStackTrace();
          ((MainActivity) getActivity()).confirmDeleteConfiguration();
          Toast.makeText(getContext(), "A new provisioning was resquested.", Toast.LENGTH_SHORT)
              .show();

          FragmentSwitcher.replaceFragmentIfNeeded(getActivity(), new NotProvisionedFragment(), false);
        }

      }
    });
    return view;
  }

  /**
   * Records the PIN-entry state as the target provisioning state.
   */
  @Override
  public void onResume() {
    super.onResume();

    ProvisionManager.setTargetState(ProvisionState.SECURITY_CODE.getValue());
  }

  /**
   * Updates the title once the view is created.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    getActivity().setTitle(R.string.menu_securitycode);
  }

  /**
   * Adds the selected digit to the in-memory PIN when button input is valid.
   */
  @Override
  public void onClick(View view) {
    List<String> numList = Arrays.asList("0", "1", "2", "3", "4", "5", "6",
        "7", "8", "9");

    Button button = (Button) view;
    String buttonText = button.getText().toString();
    // && binds tighter than ||, so a digit is taken only while fewer than nine are stored, and the
    // submit button id skips that check. A tenth digit falls through to the empty-PIN toast.
    if (this.pin.length() < 9 && numList.contains(buttonText) || button.getId() == R.id.buttonSubmitPin) {
      handleKey(buttonText);
    } else if (button.getId() == R.id.buttonClear) {
      // Clear is matched by id, not by its text, so it also works when clearButton.performClick is
      // called after an invalid PIN.
      handleKey("Clear");
    } else {
      Toast.makeText(super.getContext(), getString(R.string.security_code_pin_empty), Toast.LENGTH_SHORT).show();
    }
  }

}
