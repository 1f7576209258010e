/*
 * Stand-in for Play services' minified base client (Play services don't run here): only its
 * sign-out callback type.
 */
package com.google.android.gms.common.internal;

public abstract class b_2 {

    /** Told when the client is signed out. */
    public interface e_2 {
        void a();
    }
}
