/*
 * When sign-out completes, posts a DisconnectRunnable to the outer manager's handler. The
 * disconnect then runs on that handler's looper instead of inside the callback.
 */
package app.connection;

import com.google.android.gms.common.internal.BaseGmsClient;

final class DisconnectScheduler
  implements BaseGmsClient.SignOutCallbacks
{
  DisconnectScheduler(ApiManager.Client client)
  {
    owner = client;
  }
  
  @Override
  public final void onSignOutComplete()
  {
    owner.outer.handler.post(new DisconnectRunnable(this));
  }
  
  final ApiManager.Client owner;
}
