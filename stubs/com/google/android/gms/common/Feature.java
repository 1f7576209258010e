/*
 * Stand-in for Play services' Feature (Play services don't run here): a named feature a call needs.
 */
package com.google.android.gms.common;

public final class Feature {
}
