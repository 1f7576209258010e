/*
 * Stand-in for Play services' minified API method implementation (Play services don't run here):
 * a pending result that runs against a client, or is failed with a status.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import api.ApiConnection;
import api.ApiResult;
import api.ProvisionStatusChecker;

public abstract class a_2<R extends ApiResult, A extends ProvisionStatusChecker.AnyClient> extends BasePendingResult<R> {

    protected a_2(ApiConnection connection) {
        super(connection);
    }

    /** The call's work against the client; it sets the result. */
    protected abstract void doExecute(A client);

    /** Runs the call against the client. */
    public final void p(A client) {
        doExecute(client);
    }

    /** Fails the call with the status. */
    public final void r(Status status) {
        k(status);
    }
}
