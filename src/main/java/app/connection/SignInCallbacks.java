package app.connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * Receives either the resolved account with the granted scopes or a failure result.
 */
public abstract interface SignInCallbacks
{
	public abstract void onAccountResolved(IAccountAccessor account, Set<Scope> scopes);

	public abstract void onFailed(ConnectionResult connectionResult);
}
