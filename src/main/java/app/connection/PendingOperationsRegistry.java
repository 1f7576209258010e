/*
 * Tracks outstanding pending results and task sources, each with a Boolean flag, in synchronized
 * weak maps. Entries disappear once nothing else references their keys. addPending registers a
 * result and attaches a PendingResultRemover that drops it when its status arrives. cancelAll
 * fails only entries flagged true, using the manager's cancel status. forceCancelAll fails every
 * entry with the force-cancel status.
 */
package app.connection;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import api.ApiCallException;
import api.ApiResult;
import tasks.TaskSource;

public final class PendingOperationsRegistry
{
  
  /**
   * Package-private so PendingResultRemover can remove entries. Because keys are weak, a result
   * nobody holds is dropped without ever being failed.
   */
  final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());
  
  private final Map<TaskSource<?>, Boolean> pendingTasks = Collections.synchronizedMap(new WeakHashMap<TaskSource<?>, Boolean>());
  
  public PendingOperationsRegistry() {}
  
  // Fails pending results and tasks; without force only those registered with true.
  private final void cancelPending(boolean force, Status status)
  {
    Map<BasePendingResult<?>, Boolean> resultsCopy;
    // Iterating a synchronizedMap needs manual locking, so each map is copied under its own lock.
    // Failing entries from the copies, outside the locks, lets status listeners such as
    // PendingResultRemover modify the maps during the loop. The copies also hold strong
    // references, so no entry vanishes mid-loop.
    synchronized (pendingResults)
    {
      resultsCopy = new HashMap<BasePendingResult<?>, Boolean>(pendingResults);
    }
    Map<TaskSource<?>, Boolean> tasksCopy;
    synchronized (pendingTasks)
    {
      tasksCopy = new HashMap<TaskSource<?>, Boolean>(pendingTasks);
    }
    for (Map.Entry<BasePendingResult<?>, Boolean> entry : resultsCopy.entrySet())
    {
      // The Boolean unboxes safely because addPending stores a primitive boolean, which is never
      // null.
      if ((force) || (entry.getValue())) {
        entry.getKey().forceFailureUnlessReady(status);
      }
    }
    for (Map.Entry<TaskSource<?>, Boolean> entry : tasksCopy.entrySet())
    {
      if ((force) || (entry.getValue())) {
        entry.getKey().offerException(new ApiCallException(status));
      }
    }
  }
  
  final void addPending(BasePendingResult<? extends ApiResult> pendingResult, boolean force)
  {
    // The entry is stored before the listener is attached. If the listener fires at once for an
    // already-ready result, the removal finds the entry instead of leaving it behind.
    pendingResults.put(pendingResult, force);
    pendingResult.addStatusListener(new PendingResultRemover(this, pendingResult));
  }
  
  final boolean hasPending()
  {
    // True while either map still holds an entry that has not been removed or collected.
    return (!pendingResults.isEmpty()) || (!pendingTasks.isEmpty());
  }
  
  public final void cancelAll()
  {
    cancelPending(false, ApiManager.cancelStatus);
  }
  
  public final void forceCancelAll()
  {
    cancelPending(true, StatusConstants.forceCancelStatus);
  }
}
