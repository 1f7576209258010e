/*
 * Displays the current OATH code with a seconds counter and fetches a new code when the counter
 * reaches 60. onResume seeds the counter from the clock's second, reads the code from
 * ProvisionManager and calls startCodeUpdates. That starts a background thread which ticks once
 * per second and posts each change to the UI through uiHandler and toastHandler. The loop runs
 * while ProvisionManager.getEnabled() is false; onResume sets that and onStop reverses it, so the
 * thread lives while the fragment is shown. A long press copies the displayed code to the
 * clipboard.
 */
package app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cylalor.authcontrolmobile.MainActivity;
import com.cylalor.authcontrolmobile.R;

import java.util.Calendar;

import app.network.ProvisionState;
import app.network.ViewTagger;
import app.provision.ProvisionManager;
import app.migrate.MigrationHelper;

public class OathFragment extends Fragment implements View.OnLongClickListener {
    /**
     * Counter shown on the progress bar; it is written by the update thread and read by runnables
     * posted to the main thread.
     */
    private int secondsElapsed = 0;
    private TextView oathCodeView;
    private TextView progressText;
    private TextView codeView;
    private String currentCode = "";
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted runnables run there.
     */
    private Handler uiHandler = new Handler();
    private Handler toastHandler = new Handler();
    private ProgressBar progressBar;
    /** The one update thread that may run; an older one ends at its next check. */
    private static volatile Thread updateThread;

    /**
     * Returns 0 to 59 from the device clock, so the counter lines up with the minute boundary.
     */
    private Integer currentSecond() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.SECOND);
    }

    private void startCodeUpdates() {
        // Runs on the UI thread. The new thread is stored in updateThread before start, so it
        // passes its own identity check from the first iteration.
        super.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                updateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop stops once ProvisionManager.getEnabled() becomes true, which
                        // onStop sets, or once onResume has started a newer thread.
                        while(!ProvisionManager.getEnabled() && updateThread == Thread.currentThread()){
                            // Example: resumed at second 57, the counter shows 58, 59, 60. The
                            // next pass sees 60, resets to 0, fetches a new code and shows 1.
                            if (secondsElapsed == 60) {
                                secondsElapsed = 0;
                                // currentCode is replaced before both posts, so the toast and the
                                // next UI update show the new code.
                                currentCode = ProvisionManager.getOathDisplay();
                                toastHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.getAppContext(), "OATH Code Updated: " + currentCode, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            secondsElapsed += 1;
                            // Views are changed only on the main thread, so the update is posted;
                            // the runnable reads secondsElapsed when it runs, not when it is
                            // posted.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    codeView.setText(currentCode);
                                    progressBar.setProgress(secondsElapsed);
                                    progressText.setText(secondsElapsed+"/"+progressBar.getMax());
                                }
                            });
                            try {
                                // An interrupt only cuts this sleep short; the loop condition, not
                                // the interrupt, ends the thread.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                updateThread.start();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_oath, viewGroup, false);
        oathCodeView = view.findViewById(R.id.otcOath);
        oathCodeView.setOnLongClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the agent name and re-checks stored provisioning; any exception is printed and
        // ignored so the pause continues.
        try {
            ProvisionManager.setAgentName("");
            ProvisionManager.isProvisionStored(MainActivity.getAppContext());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) super.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("OTC",oathCodeView.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(super.getContext(), "OATH Code copied to the clipboard memory", Toast.LENGTH_LONG).show();
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ProvisionManager.setEnabled(false);
        // Seeds the counter from the clock before the thread starts, so the first tick continues
        // from the real second.
        secondsElapsed = currentSecond();
        ProvisionManager.setTargetState(ProvisionState.OATH.getValue());
        currentCode = ProvisionManager.getOathDisplay();
        startCodeUpdates();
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
        // Setting the flag to true makes the update loop leave at its next check, within about one
        // sleep of a second.
        ProvisionManager.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewTagger.tag(view, this);
        super.getActivity().setTitle(R.string.oath_title);
        // These views are looked up through the activity; codeView uses the same id as
        // oathCodeView.
        progressBar = getActivity().findViewById(R.id.progressOath);
        progressText = getActivity().findViewById(R.id.textProgress);
        codeView = getActivity().findViewById(R.id.otcOath);
        codeView.setText(ProvisionManager.getOathDisplay());
    }
}
