/*
 * Pending result whose failed result is the Status itself, so a failure needs no separate result
 * object.
 */
package app.connection;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.ApiConnection;
import api.ApiResult;

public class StatusPendingResult
  extends BasePendingResult
{
  
  public StatusPendingResult(ApiConnection connection)
  {
    super(connection);
  }
  
  @Override
  protected ApiResult createFailedResult(Status status)
  {
    return status;
  }
}
