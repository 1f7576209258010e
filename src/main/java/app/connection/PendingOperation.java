package app.connection;

import api.ApiInstance;

/**
 * Immutable bundle of a queued call, its index and the codec it belongs to.
 */
public final class PendingOperation
{
  public final ApiCallBase call;
  
  public PendingOperation(ApiCallBase call, int index, ApiInstance<?> codec)
  {
    this.call = call;
    this.index = index;
    this.codec = codec;
  }
  
  public final int index;
  
  public final ApiInstance<?> codec;
}
