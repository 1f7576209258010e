/*
 * Callbacks for a connection that is established with a Bundle or suspended with a reason.
 */
package app.connection;

import android.os.Bundle;

public interface ConnectionCallbacks
{
  void onConnected(Bundle bundle);
  
  void onConnectionSuspended(int reason);
}
