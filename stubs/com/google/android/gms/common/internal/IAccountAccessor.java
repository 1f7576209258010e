/*
 * Stand-in for Play services' account accessor type (Play services don't run here).
 */
package com.google.android.gms.common.internal;

public interface IAccountAccessor {
}
