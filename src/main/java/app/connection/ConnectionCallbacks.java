package app.connection;

import android.os.Bundle;

/**
 * Callbacks for a connection becoming ready or suspended.
 */
public abstract interface ConnectionCallbacks
{
  public abstract void onConnected(Bundle bundle);
  
  public abstract void onConnectionSuspended(int reason);
}
