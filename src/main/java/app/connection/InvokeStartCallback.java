/*
 * Runnable that calls handleStart on the given Client, for posting to a handler.
 */
package app.connection;

final class InvokeStartCallback
  implements Runnable
{
  
  InvokeStartCallback(ApiManager.Client callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void run()
  {
    callback.handleStart();
  }
  
  private final ApiManager.Client callback;
}
