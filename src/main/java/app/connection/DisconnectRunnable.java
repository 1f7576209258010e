/*
 * Runnable that disconnects the apiClient reached through the scheduler's Client.
 * DisconnectScheduler posts it after sign-out.
 */
package app.connection;

final class DisconnectRunnable
  implements Runnable
{
  DisconnectRunnable(DisconnectScheduler disconnectScheduler)
  {
    owner = disconnectScheduler;
  }
  
  @Override
  public final void run()
  {
    owner.owner.apiClient.disconnect();
  }
  
  private final DisconnectScheduler owner;
}
