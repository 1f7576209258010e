/*
 * Stand-in for Play services' minified clearcut log event (Play services don't run here).
 */
package com.google.android.gms.clearcut;

public final class zze {
}
