package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.migrate.FragmentSwitcher;
import app.provision.ProvisionManager;
import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;
import app.util.AppVersion;

/**
 * A simple splash fragment
 */
public class SplashFragment extends Fragment {

  private TextView copyrightText;

  /**
   * Bound to the thread that creates the fragment, so the delayed navigation runs there. onStop
   * empties its queue.
   */
  private final Handler handler = new Handler();

  /**
   * Inflates the splash view.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_splash, container, false);

    initViews(view);

    return view;
  }

  /**
   * Hides the soft keyboard.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // "input_method" is the input method service name. getView is set here because onCreateView
    // has already returned the inflated layout.
    super.onActivityCreated(savedInstanceState);

    ((InputMethodManager) super.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(super.getView().getWindowToken(), 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Restores the action bar and unlocks the navigation drawer.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    ((MainActivity) getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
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
  public void onResume() {
    super.onResume();

    onPauseCleanup();
  }

  /**
   * Schedules the next navigation step.
   */
  @Override
  public void onStart() {
    super.onStart();
    navigateNext();
  }

  /**
   * Cancels the pending navigation step; onStart schedules it again.
   */
  @Override
  public void onStop() {
    super.onStop();
    handler.removeCallbacksAndMessages(null);
  }

  private void onPauseCleanup() {
  }

  /**
   * Resolves the copyright text view and appends the application version to it.
   */
  private void initViews(View v) {
    try {
      this.copyrightText = v.findViewById(R.id.tvCopyrightId);
      this.copyrightText.setText(this.copyrightText.getText() + " " + AppVersion.getVersion());
    } catch (Exception e) {
      e.getMessage();
    }
  }

  /**
   * Hides the action bar, locks the drawer and starts the post-splash navigation delay.
   */
  private void navigateNext() {
    try {
      ((AppCompatActivity) super.getActivity()).getSupportActionBar().hide();

      ((MainActivity) super.getActivity()).getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


      boolean push = false;
      if (super.getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
        Bundle bundle = getActivity().getIntent().getExtras();
        // The push extra is read here only to choose the delay: 0 ms for a push launch and 3000 ms
        // otherwise.
        push = bundle.get("push") == null ? false : (Boolean) bundle.get("push");
      }

      handler.postDelayed(new Runnable() {

        @Override
        public void run() {

          // The intent is read again when the step runs, so the destination follows the extras
          // present at that moment, not the value used to choose the delay.
          if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            boolean push = bundle.get("push") == null ? false : (Boolean) bundle.get("push");

            // Returning here skips the provisioning-state screen once the push screen has been
            // shown.
            if (push) {
              FragmentSwitcher.replaceFragmentIfNeeded(getActivity(), new PushFragment(), false);
              return;
            }
          }

          ((MainActivity) getActivity()).showFragment(ProvisionManager.getProvisioningState());


        }

      }, push ? 0 : 3000);
    } catch (Exception e) {
      // A failure while changing the bars or reading the extras is swallowed here, and no
      // navigation step is scheduled.
      e.getMessage();
    }
  }

}
