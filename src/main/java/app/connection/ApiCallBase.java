/*
 * Abstract base for queued API calls. Subclasses decide how a failure Status is recorded, how
 * results are registered for cancellation, how runtime exceptions are reported and how the call
 * runs against a client. The shared helper turns remote failures into a Status.
 */
package app.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

import util.PlatformChecks;

public abstract class ApiCallBase
{
  public ApiCallBase(int statusCode)
  {
    this.statusCode = statusCode;
  }
  
  public abstract void setFailedResult(Status status);
  
  public abstract void deliverResult(PendingOperationsRegistry registry, boolean force);
  
  public abstract void onException(RuntimeException exception);
  
  public abstract void execute(ApiManager.Client<?> client)
    throws DeadObjectException;
  
  /**
   * Builds a Status with code 8 from the exception's localized message. The message is prefixed
   * "TransactionTooLargeException: " only when the platform check passes and the exception is that
   * type. TaskApiCall uses it for DeadObjectException and other RemoteException failures.
   */
  static Status statusFromException(RemoteException exception)
  {
    StringBuilder builder = new StringBuilder();
    if ((PlatformChecks.hasTransactionTooLargeException()) && ((exception instanceof TransactionTooLargeException))) {
      builder.append("TransactionTooLargeException: ");
    }
    builder.append(exception.getLocalizedMessage());
    return new Status(8, builder.toString());
  }
  
 
    private final int statusCode;
  }
