/*
 * Stand-in for Play services' AvailabilityException, under the renamed package of minified code
 * (Play services don't run here): some APIs could not be reached; the results per API key.
 */
package api;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

import app.connection.ApiKey;

public class UnavailableApiException extends Exception {

    public UnavailableApiException(Map<ApiKey<?>, ConnectionResult> results) {
        super("Some APIs are not available: " + results);
    }
}
