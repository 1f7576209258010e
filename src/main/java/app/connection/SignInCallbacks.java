package app.connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Receives either the resolved account with the granted scopes or a failure result.
 */
public abstract interface SignInCallbacks
{
	public abstract void onAccountResolved(com.google.android.gms.common.internal.e_2 account, Set<Scope> scopes);

	public abstract void onFailed(ConnectionResult connectionResult);
}
