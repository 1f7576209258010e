/*
 * Base for calls that finish by completing a TaskSource. execute runs the subclass's executeTask
 * and routes its failures. A DeadObjectException fails the source and is rethrown, so the caller
 * also learns the connection is gone. Any other RemoteException only fails the source. A
 * RuntimeException is offered to the source unchanged.
 */
package app.connection;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.ApiCallException;
import tasks.TaskSource;

abstract class TaskApiCall<T>
extends FeatureApiCall
{

	public TaskApiCall(int statusCode, TaskSource<T> completionSource)
	{
		super(statusCode);
		this.completionSource = completionSource;
	}

	/**
	 * Wraps the status in an ApiCallException so the task fails with an exception rather than a
	 * result.
	 */
	@Override
	public void setFailedResult(Status status)
	{
		completionSource.offerException(new ApiCallException(status));
	}

	@Override
	public void onException(RuntimeException exception)
	{
		completionSource.offerException(exception);
	}

@Override
public final void execute(ApiManager.Client<?> client)
throws DeadObjectException
{
	try
	{
		// never runs; declares DeadObjectException so its handler below compiles
		if (false) {
			throw (DeadObjectException) null;
		}
		executeTask(client);
		return;
	}
	catch (DeadObjectException deadObjectException)
	{
		// The source is failed before rethrowing, so the task is completed even if the caller does
		// not handle the exception.
		setFailedResult(statusFromException(deadObjectException));
		throw deadObjectException;
	}
	catch (RemoteException remoteException)
	{
		setFailedResult(statusFromException(remoteException));
		return;
	}
	catch (RuntimeException runtimeException)
	{
		onException(runtimeException);
	}


}

protected abstract void executeTask(ApiManager.Client<?> client);

protected final TaskSource<T> completionSource;
}
