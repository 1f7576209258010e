/*
 * Stand-in for Play services' BasePendingResult (Play services don't run here): holds a result
 * once set, tells its status listeners, and can be failed with a status while not ready.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import api.ApiConnection;
import api.ApiResult;
import api.PendingCall;

public abstract class BasePendingResult<R extends ApiResult> extends PendingCall<R> {

    private final List<StatusListener> listeners = new ArrayList<>();

    private R result;

    private Status status;

    protected BasePendingResult(ApiConnection connection) {
    }

    /** The result standing for a failure with the status. */
    protected abstract R createFailedResult(Status status);

    public final synchronized boolean isReady() {
        return status != null;
    }

    public final synchronized R getResult() {
        return result;
    }

    /** Sets the result unless one was set before, and tells the listeners. */
    public final void setResult(R value, Status resultStatus) {
        List<StatusListener> toTell;
        synchronized (this) {
            // A second result is dropped silently here, where the real BasePendingResult throws.
            if (status != null) {
                return;
            }
            result = value;
            status = resultStatus;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (StatusListener listener : toTell) {
            listener.onComplete(resultStatus);
        }
    }

    /** Fails the result with the status unless it is ready. */
    public final void forceFailureUnlessReady(Status failure) {
        setResult(createFailedResult(failure), failure);
    }

    @Override
    public final void addStatusListener(StatusListener listener) {
        Status ready;
        synchronized (this) {
            ready = status;
            if (ready == null) {
                listeners.add(listener);
            }
        }
        if (ready != null) {
            listener.onComplete(ready);
        }
    }
}
