/*
 * Single-method callback receiving the ConnectionResult of a failed connection.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public interface OnConnectionFailedListener
{
  void onConnectionFailed(ConnectionResult connectionResult);
}
