/*
 * Stand-in for Play services' ResolveAccountResponse (Play services don't run here): the outcome
 * of resolving the signed-in account.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;

public final class ResolveAccountResponse {

    private final ConnectionResult connectionResult;

    private final e_2 account;

    public ResolveAccountResponse(ConnectionResult connectionResult, e_2 account) {
        this.connectionResult = connectionResult;
        this.account = account;
    }

    /** The resolved account. */
    public e_2 J0() {
        return account;
    }

    /** How the resolution ended. */
    public ConnectionResult K0() {
        return connectionResult;
    }
}
