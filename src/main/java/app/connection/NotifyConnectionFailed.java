/*
 * Runnable that reports a ConnectionResult with code 4 to the SignInClient's callbacks. connect
 * posts it when no scopes are set.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

final class NotifyConnectionFailed
  implements Runnable
{
  
  NotifyConnectionFailed(SignInClient signInClient)
  {
    owner = signInClient;
  }
  
  @Override
  public final void run()
  {
    owner.callbacks.onFailed(new ConnectionResult(4));
  }
  
  private final SignInClient owner;
}
