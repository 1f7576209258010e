/*
 * Stand-in for Play services' minified sign-in response (Play services don't run here).
 */
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class zak {

    private final ConnectionResult connectionResult;

    private final ResolveAccountResponse accountResponse;

    public zak(ConnectionResult connectionResult, ResolveAccountResponse accountResponse) {
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    /** How sign-in ended. */
    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    /** The account resolution that followed a successful sign-in. */
    public ResolveAccountResponse getResolveAccountResponse() {
        return accountResponse;
    }
}
