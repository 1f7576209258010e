/*
 * Adapts an ApiMethodImpl to ApiCallBase. execute runs the method on the client's api client. A
 * RuntimeException from that run becomes a failed result on the method rather than propagating.
 * deliverResult registers the method with the registry so a later cancellation can fail it.
 */
package app.connection;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import api.ApiResult;
import api.Api;

public final class ApiMethodCall<A extends BaseImplementation.ApiMethodImpl<? extends ApiResult, Api.AnyClient>>
extends ApiCallBase
{
	
	public ApiMethodCall(int statusCode, A method)
	{
		super(statusCode);
		this.method = method;
	}

	@Override
	public final void setFailedResult(Status status)
	{
		method.setFailedResult(status);
	}

	@Override
	public final void deliverResult(PendingOperationsRegistry registry, boolean force)
	{
		// With force true, both cancelAll and forceCancelAll fail this result. With false, only
		// forceCancelAll does.
		registry.addPending(method, force);
	}

	@Override
	public final void onException(RuntimeException exception)
	{
		String simpleName = exception.getClass().getSimpleName();
		String message = exception.getLocalizedMessage();
		// Exceptions become status 10 with "SimpleName: message".
		method.setFailedResult(new Status(10, simpleName + ": " + message));
	}

	@Override
	public final void execute(ApiManager.Client<?> client)
	throws DeadObjectException
	{
		try
		{
			method.run(client.getApiClient());
			return;
		}
		catch (RuntimeException exception)
		{
			// Routing through onException makes the caller see a failed method result rather than
			// a thrown exception.
			onException(exception);
		}
	}

	private final A method;
}
