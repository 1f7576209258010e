/*
 * Stand-in for Play services' minified account accessor type (Play services don't run here).
 */
package com.google.android.gms.common.internal;

public interface e_2 {
}
