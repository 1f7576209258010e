/*
 * Listener for events given their origin, name, parameters and millisecond timestamp.
 */
package app.measurement;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String origin, String name, Bundle params, long timestampMillis);

}
