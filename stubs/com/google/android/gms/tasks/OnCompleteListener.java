/*
 * Stand-in for Play services' OnCompleteListener (Play services don't run here).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
