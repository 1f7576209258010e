/*
 * Stand-in for Play services' CommonStatusCodes (Play services don't run here): the status a
 * scanner returns on success.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
}
