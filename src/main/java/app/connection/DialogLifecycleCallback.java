/*
 * Abstract LifecycleCallback that also listens for dialog cancellation, leaving both contracts to
 * subclasses.
 */
package app.connection;

import android.content.DialogInterface;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public abstract class DialogLifecycleCallback
  extends LifecycleCallback
  implements DialogInterface.OnCancelListener
{
}
