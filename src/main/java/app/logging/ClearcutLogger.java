/*
 * Declares an upload of a zze event whose result arrives as a Task of Status.
 */
package app.logging;

import com.google.android.gms.clearcut.zze;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public interface ClearcutLogger {

    Task<Status> upload(zze event);

}
