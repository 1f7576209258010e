/*
 * Stand-in for Play services' ResolveAccountResponse (Play services don't run here): the outcome
 * of resolving the signed-in account.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

public final class ResolveAccountResponse {

    private final ConnectionResult connectionResult;

    private final IAccountAccessor account;

    public ResolveAccountResponse(ConnectionResult connectionResult, IAccountAccessor account) {
        this.connectionResult = connectionResult;
        this.account = account;
    }

    /** The resolved account. */
    public IAccountAccessor getAccountAccessor() {
        return account;
    }

    /** How the resolution ended. */
    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
