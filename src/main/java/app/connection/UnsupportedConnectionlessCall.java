/*
 * Connection that forwards enqueued method calls and looper requests to an ApiInstance. It carries
 * a fixed message for operations a connectionless client does not support. enqueue returns
 * whatever the instance's execute returns.
 */
package app.connection;

import android.os.Looper;

import com.google.android.gms.common.api.internal.BaseImplementation;

import api.ApiInstance;
import api.ApiResult;
import api.Api;

public final class UnsupportedConnectionlessCall<O extends Api.ApiOptions>
  extends UnsupportedOperationClient
{
  
  public UnsupportedConnectionlessCall(ApiInstance<O> client)
  {
    super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
    this.client = client;
  }
  
  @Override
  public final <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends ApiResult, A>> T enqueue(T call)
  {
    return client.execute(call);
  }
  
  @Override
  public final Looper getLooper()
  {
    return client.getLooper();
  }
  
  private final ApiInstance<O> client;
}
