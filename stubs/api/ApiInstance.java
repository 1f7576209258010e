/*
 * Stand-in for Play services' GoogleApi, under the renamed package of minified code (Play services
 * don't run here): runs calls against its client on its looper's thread.
 */
package api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.BaseImplementation;

public class ApiInstance<O extends ProvisionStatusChecker.ApiOptions> {

    private final Looper looper;

    private final ProvisionStatusChecker.AnyClient client;

    public ApiInstance(Looper looper, ProvisionStatusChecker.AnyClient client) {
        this.looper = looper;
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public <A extends ProvisionStatusChecker.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends ApiResult, A>> T execute(T call) {
        call.run((A) client);
        return call;
    }

    public Looper getLooper() {
        return looper;
    }
}
