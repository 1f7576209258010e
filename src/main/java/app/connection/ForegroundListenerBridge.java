package app.connection;

/**
 * Forwards foreground changes to the manager's handler as message 1 carrying the background flag.
 */
final class ForegroundListenerBridge
  implements ForegroundTracker.ForegroundListener
{
  
  ForegroundListenerBridge(ApiManager apiManager)
  {
    owner = apiManager;
  }
  
  @Override
  public final void onForegroundChanged(boolean background)
  {
    // Posting keeps handling on the handler's thread instead of the tracker's lock-holding caller.
    owner.handler.sendMessage(owner.handler.obtainMessage(1, background));
  }
  
  private final ApiManager owner;
}
