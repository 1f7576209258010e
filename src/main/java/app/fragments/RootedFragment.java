package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network.ProvisionState;
import app.provision.ProvisionManager;
import com.cylalor.authcontrolmobile.R;

/**
 * Present an unmistakable notification that the user's device has been either rooted or jailbroken
 */
public class RootedFragment extends Fragment {

  private TextView versionText;

  /**
   * Inflates the rooted-state layout.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_rooted, container, false);

    initViews(view);

    return view;
  }

  /**
   * Records the rooted state as the target provisioning state.
   */
  @Override
  public void onResume() {
    super.onResume();

    // Each time this fragment pauses, the rooted state is recorded as the target state.
    ProvisionManager.setTargetState(ProvisionState.ROOTED.getValue());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The title is set in onViewCreated, when the hosting activity is present.
    super.getActivity().setTitle(R.string.rooted_title);
  }

  /**
   * Resolves the rooted-state views from the inflated layout.
   */
  private void initViews(View v) {
    try {
      // If the lookup or cast fails, versionText stays null and appendVersion quietly does
      // nothing.
      versionText = v.findViewById(R.id.tvVersionAboutId);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  /**
   * Adds the application version suffix to the rooted-state message.
   */
  private void appendVersion() {
    try {
      // onStart runs on every return to the screen, so the suffix is appended only when missing.
      if (!this.versionText.getText().toString().endsWith(" V5 - 7.0.3")) {
        this.versionText.setText(this.versionText.getText() + " V5 - 7.0.3");
      }
    } catch (Exception e) {
      e.getMessage();
    }
  }

  /**
   * Appends the version suffix to the rooted-state message.
   */
  @Override
  public void onStart() {
    super.onStart();
    appendVersion();
  }
}
