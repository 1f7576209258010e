/*
 * Status listener that removes its pending result from the registry once the result completes, so
 * later cancellation no longer tries to fail it.
 */
package app.connection;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.PendingCall;

final class PendingResultRemover
  implements PendingCall.StatusListener
{
  
  PendingResultRemover(PendingOperationsRegistry registry, BasePendingResult pendingResult)
  {
    owner = registry;
    pending = pendingResult;
  }
  
  @Override
  public final void onComplete(Status status)
  {
    // Removing an entry that weak-map cleanup already dropped simply does nothing.
    owner.pendingResults.remove(pending);
  }
  
  private final PendingOperationsRegistry owner;
  
   private final BasePendingResult pending;
}
