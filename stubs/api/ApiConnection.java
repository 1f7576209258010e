/*
 * Stand-in for Play services' GoogleApiClient, under the renamed package of minified code (Play
 * services don't run here): a connection that queues calls; this one supports neither call.
 */
package api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.BaseImplementation;

import app.connection.ConnectionCallbacks;
import app.connection.OnConnectionFailedListener;

public abstract class ApiConnection {

    public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends ApiResult, A>> T enqueue(T call) {
        throw new UnsupportedOperationException();
    }

    public Looper getLooper() {
        throw new UnsupportedOperationException();
    }

    /** Connection callbacks, as ConnectionCallbacks. */
    public interface Callbacks extends ConnectionCallbacks {
    }

    /** Connection failure listener, as OnConnectionFailedListener. */
    public interface FailureListener extends OnConnectionFailedListener {
    }
}
