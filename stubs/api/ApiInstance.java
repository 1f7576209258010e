/*
 * Stand-in for Play services' GoogleApi, under the renamed package of minified code (Play services
 * don't run here): runs calls against its client on its looper's thread.
 */
package api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.BaseImplementation;

public class ApiInstance<O extends Api.ApiOptions> {

    private final Looper looper;

    private final Api.AnyClient client;

    public ApiInstance(Looper looper, Api.AnyClient client) {
        this.looper = looper;
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends ApiResult, A>> T execute(T call) {
        // Runs at once on the calling thread; GoogleApi queues the call.
        call.run((A) client);
        return call;
    }

    public Looper getLooper() {
        return looper;
    }
}
