/*
 * Stand-in for Play services' LifecycleCallback (Play services don't run here): a callback tied to
 * a screen's life cycle; a cancelled dialog is ignored unless a subclass handles it.
 */
package com.google.android.gms.common.api.internal;

import android.content.DialogInterface;

public abstract class LifecycleCallback {

    public void onCancel(DialogInterface dialog) {
    }
}
