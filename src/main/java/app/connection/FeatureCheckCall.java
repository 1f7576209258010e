/*
 * TaskApiCall created with status code 4 that works on the client's listener records by key. When
 * executeTask finds and removes no record under the key, the Boolean source is completed with
 * false.
 */
package app.connection;

import com.google.android.gms.common.Feature;

import tasks.TaskSource;

public final class FeatureCheckCall
extends TaskApiCall<Boolean>
{

	public FeatureCheckCall(ListenerKey<?> listenerKey, TaskSource<Boolean> completionSource)
	{
		super(4, completionSource);
		this.listenerKey = listenerKey;
	}

	/**
	 * This is a no-op, so the call never enters PendingOperationsRegistry. cancelAll and
	 * forceCancelAll therefore never reach it through the registry.
	 */
	@Override
	public final void deliverResult(PendingOperationsRegistry registry, boolean force) {}

	@Override
	public final Feature[] getRequiredFeatures(ApiManager.Client<?> client)
	{
		if (client.getListenerRecords().get(listenerKey) != null) {
			throw null;
		}
		return null;
	}

	@Override
	public final boolean canRun(ApiManager.Client<?> client)
	{
		if (client.getListenerRecords().get(listenerKey) != null) {
			throw null;
		}
		return false;
	}

	@Override
	public final void executeTask(ApiManager.Client<?> client)
	{
		if (client.getListenerRecords().remove(listenerKey) != null)
		{
			client.getApiClient();
			throw null;
		}
		super.completionSource.offerResult(false);
	}

	private final ListenerKey<?> listenerKey;
}
