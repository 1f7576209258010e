package app.connection;

import api.ApiInstance;

/**
 * Immutable bundle of a queued call, its index and the API it belongs to.
 */
public final class PendingOperation
{
  public final ApiCallBase call;
  
  public PendingOperation(ApiCallBase call, int index, ApiInstance<?> api)
  {
    this.call = call;
    this.index = index;
    this.api = api;
  }
  
  public final int index;
  
  public final ApiInstance<?> api;
}
