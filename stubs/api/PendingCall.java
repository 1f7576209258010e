/*
 * Stand-in for Play services' PendingResult, under the renamed package of minified code (Play
 * services don't run here): a result still to come, whose listeners hear its status.
 */
package api;

import com.google.android.gms.common.api.Status;

public abstract class PendingCall<R extends ApiResult> {

    /** Adds a listener told the status once the result is set. */
    public abstract void addStatusListener(StatusListener listener);

    public interface StatusListener {
        void onComplete(Status status);
    }
}
