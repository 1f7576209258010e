/*
 * Gathers one ConnectionResult and message per API key and completes a TaskSource when the pending
 * count reaches zero. A single failed result turns the whole outcome into an
 * UnavailableApiException carrying every recorded result. Otherwise the callback receives the map
 * of messages.
 */
package app.connection;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.Set;

import api.UnavailableApiException;
import tasks.TaskSource;

public final class AvailabilityBarrier
{

	private ArrayMap<ApiKey<?>, ConnectionResult> results;

	private ArrayMap<ApiKey<?>, String> errorMessages;

	private TaskSource<Map<ApiKey<?>, String>> resultCallback;

	private int pendingCount;

	private boolean hasError;

	/**
	 * Expects one result for each key; the callback gets the messages, or the results as an
	 * UnavailableApiException when any failed.
	 */
	public AvailabilityBarrier(Set<ApiKey<?>> apiKeys, TaskSource<Map<ApiKey<?>, String>> resultCallback)
	{
		results = new ArrayMap<>();
		errorMessages = new ArrayMap<>();
		this.resultCallback = resultCallback;
		// The count comes from the key set size. Each recordResult call decrements it, even for a
		// key already recorded, while the maps keep only the last entry for that key.
		pendingCount = apiKeys.size();
	}

	public final void recordResult(ApiKey<?> apiKey, ConnectionResult connectionResult, String message)
	{
		results.put(apiKey, connectionResult);
		errorMessages.put(apiKey, message);
		pendingCount -= 1;
		if (!connectionResult.isSuccess()) {
			hasError = true;
		}
		// Example with keys {A, B}: the count starts at 2. A fails, which sets hasError. B
		// succeeds, the count drops to 0, and the callback gets an exception holding both results.
		if (pendingCount == 0)
		{
			if (hasError)
			{
				resultCallback.setException(new UnavailableApiException(results));
				return;
			}
			resultCallback.setResult(errorMessages);
		}
	}

	/**
	 * Returns the keys that have already recorded a result, taken from the results map.
	 */
	public final Set<ApiKey<?>> getPendingClients()
	{
		return results.keySet();
	}
}
