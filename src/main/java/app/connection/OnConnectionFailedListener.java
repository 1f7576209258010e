package app.connection;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result when a connection attempt fails.
 */
public abstract interface OnConnectionFailedListener
{
  public abstract void onConnectionFailed(ConnectionResult connectionResult);
}
