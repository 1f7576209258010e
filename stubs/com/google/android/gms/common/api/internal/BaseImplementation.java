/*
 * Stand-in for Play services' BaseImplementation (Play services don't run here): its API method
 * implementation, a pending result that runs against a client, or is failed with a status.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import api.ApiConnection;
import api.ApiResult;
import api.Api;

public class BaseImplementation {

    public abstract static class ApiMethodImpl<R extends ApiResult, A extends Api.AnyClient> extends BasePendingResult<R> {

        protected ApiMethodImpl(ApiConnection connection) {
            super(connection);
        }

        /** The call's work against the client; it sets the result. */
        protected abstract void doExecute(A client);

        /** Runs the call against the client. */
        public final void run(A client) {
            doExecute(client);
        }

        /** Fails the call with the status. */
        public final void setFailedResult(Status status) {
            forceFailureUnlessReady(status);
        }
    }
}
