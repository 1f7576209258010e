/*
 * Drives one sign-in attempt at a time. connect builds a fresh SignInApiClient and connects it.
 * onConnected then requests sign-in with this object as the response handler. The response is
 * posted to the handler, and handleSignInResponse reports success with the scopes or failure, then
 * disconnects. client and callbacks are null until connect runs, so the connection callbacks
 * depend on it having been called first. Scopes are read once from the settings at construction.
 */
package app.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

import api.ApiConnection;
import api.Api;
import common.Checks;
import common.ClientConfig;
import remote.SignInResponseHandler;
import signin.SignInApiClient;
import signin.SignInDefaults;
import signin.SignInSettings;

public final class SignInClient
extends SignInResponseHandler
implements ApiConnection.Callbacks, ApiConnection.FailureListener
{
	private Set<Scope> scopes;

	private SignInApiClient client;

	private ClientConfig settings;

	private final Context context;

	private final Handler handler;

	private final Api.ClientBuilder<? extends SignInApiClient, SignInSettings> clientBuilder;

	SignInCallbacks callbacks;

	/**
	 * Builder used by the three-argument constructor.
	 */
	private static Api.ClientBuilder<? extends SignInApiClient, SignInSettings> defaultClientBuilder = SignInDefaults.defaultBuilder;

	public SignInClient(Context context, Handler handler, ClientConfig settings)
	{
		this(context, handler, settings, defaultClientBuilder);
	}

	public SignInClient(Context context, Handler handler, ClientConfig settings, Api.ClientBuilder<? extends SignInApiClient, SignInSettings> clientBuilder)
	{
		this.context = context;
		this.handler = handler;
		// Settings are checked before getScopes dereferences them on the next line.
		this.settings = Checks.checkNotNull(settings, "ClientSettings must not be null");
		scopes = settings.getScopes();
		this.clientBuilder = clientBuilder;
	}

	final void handleSignInResponse(zak response)
	{
		// Two results are checked in turn. For example, a successful outer result with a failed
		// resolve-account result is logged with a stack trace and reported through onFailed with
		// the inner result.
		ConnectionResult connectionResult = response.getConnectionResult();
		if (connectionResult.isSuccess())
		{
			ResolveAccountResponse accountResponse = response.getResolveAccountResponse();
			connectionResult = accountResponse.getConnectionResult();
			if (connectionResult.isSuccess()) {
				callbacks.onAccountResolved(accountResponse.getAccountAccessor(), scopes);
			}
			else {
				Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + connectionResult, new Exception());
				callbacks.onFailed(connectionResult);
			}
		}
		else {
			callbacks.onFailed(connectionResult);
		}
		// Runs after every branch, so each response ends the connection once callbacks have been
		// told.
		client.disconnect();
	}

	@Override
	public final void onSignInComplete(zak response)
	{
		// Posting moves the handling onto the handler's looper rather than the calling thread.
		handler.post(new HandleSignInResponseTask(this, response));
	}

	@Override
	public final void onConnected(Bundle bundle)
	{
		// Passing this makes onSignInComplete receive the response.
		client.signIn(this);
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult)
	{
		callbacks.onFailed(connectionResult);
	}

	@Override
	public final void onConnectionSuspended(int reason)
	{
		// A suspension ends the attempt without telling the callbacks.
		client.disconnect();
	}

	public final void connect(SignInCallbacks signInCallbacks)
	{
		// A repeated connect first disconnects the previous client before replacing it.
		if (client != null) {
			client.disconnect();
		}
		// The session id is derived from this instance's identity hash.
		settings.setSessionId(System.identityHashCode(this));
		// This object is passed twice: once as connection callbacks and once as failure listener.
		client = clientBuilder.buildClient(context, handler.getLooper(), settings, settings.getSignInSettings(), this, this);
		callbacks = signInCallbacks;
		// With null or empty scopes, the client is built but never connected. Failure is posted,
		// so the callback arrives after connect returns.
		if ((scopes == null) || (scopes.isEmpty()))
		{
			handler.post(new NotifyConnectionFailed(this));
			return;
		}
		client.connect();
	}

	public final void disconnect()
	{
		if (client != null) {
			client.disconnect();
		}
	}
}
