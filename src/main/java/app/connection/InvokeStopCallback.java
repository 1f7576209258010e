/*
 * Runnable that calls handleStop on the given Client, for posting to a handler.
 */
package app.connection;

final class InvokeStopCallback
  implements Runnable
{
  InvokeStopCallback(ApiManager.Client callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void run()
  {
    callback.handleStop();
  }
  
  private final ApiManager.Client callback;
}
