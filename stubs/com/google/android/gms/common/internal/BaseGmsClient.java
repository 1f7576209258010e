/*
 * Stand-in for Play services' BaseGmsClient (Play services don't run here): only its sign-out
 * callback type.
 */
package com.google.android.gms.common.internal;

public abstract class BaseGmsClient {

    /** Told when the client is signed out. */
    public interface SignOutCallbacks {
        void onSignOutComplete();
    }
}
