/*
 * Receives SignInClient's outcome: the resolved account accessor with the requested scopes, or the
 * failing ConnectionResult.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public interface SignInCallbacks
{
	void onAccountResolved(IAccountAccessor account, Set<Scope> scopes);

	void onFailed(ConnectionResult connectionResult);
}
