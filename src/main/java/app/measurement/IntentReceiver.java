/*
 * Callback that takes the Context and Intent delivered to a receiver.
 */
package app.measurement;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {

    void onReceive(Context context, Intent intent);

}
