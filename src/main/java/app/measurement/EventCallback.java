/*
 * Receives an event's origin, name, parameters and timestamp in milliseconds.
 */
package app.measurement;

import android.os.Bundle;

public interface EventCallback {

    void onEventCallback(String origin, String name, Bundle params, long timestampMillis);

}
