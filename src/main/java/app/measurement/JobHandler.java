/*
 * Handles a job by int argument, dispatches intents and reports job completion with its
 * JobParameters.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobHandler {

    boolean handleJob(int arg);

    void dispatchIntent(Intent intent);

    void onJobDone(JobParameters arg, boolean bSim);

}
