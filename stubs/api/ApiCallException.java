/*
 * Stand-in for Play services' ApiException, under the renamed package of minified code (Play
 * services don't run here): a call failed with a status.
 */
package api;

import com.google.android.gms.common.api.Status;

public class ApiCallException extends Exception {

    private final Status status;

    public ApiCallException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
