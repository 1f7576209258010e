/*
 * Process-wide singleton that tracks whether the app's UI is in the background and tells listeners
 * when this changes. Creating or resuming an activity clears the background flag and notifies
 * listeners with false. A UI_HIDDEN trim sets the flag and notifies with true. Each notification
 * fires only on an actual transition, because both paths use compareAndSet. Callbacks arrive only
 * after register is called with the Application. The listener list and registration flag are
 * guarded by the INSTANCE lock.
 */
package app.connection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.concurrent.GuardedBy;

import util.PlatformChecks;

public final class ForegroundTracker
  implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
  
  private static final ForegroundTracker INSTANCE = new ForegroundTracker();
  
  private final AtomicBoolean inBackground = new AtomicBoolean();
  
  /**
   * Set once any state is known. After that, checkForeground stops querying the process memory
   * state and simply returns inBackground.
   */
  private final AtomicBoolean resumed = new AtomicBoolean();
  
  @GuardedBy("INSTANCE")
  private final ArrayList<ForegroundListener> listeners = new ArrayList<ForegroundListener>();
  
  @GuardedBy("INSTANCE")
  private boolean registered = false;
  
  private ForegroundTracker() {}
  
  public static ForegroundTracker getInstance()
  {
    return INSTANCE;
  }
  
  /**
   * Idempotent: once registered, later calls do nothing, even with a different Application.
   * Holding the INSTANCE lock keeps concurrent callers from registering twice.
   */
  public static void register(Application application)
  {
    synchronized (INSTANCE)
    {
      if (!INSTANCE.registered)
      {
        application.registerActivityLifecycleCallbacks(INSTANCE);
        application.registerComponentCallbacks(INSTANCE);
        INSTANCE.registered = true;
      }
      return;
    }
  }
  
  /**
   * Listeners are called while the INSTANCE lock is held. Because the size is read before the
   * loop, a listener added during this pass, even by a callback on the same thread, is not
   * notified until the next change. Index-based access avoids a ConcurrentModificationException.
   */
  private final void notifyListeners(boolean background)
  {
    synchronized (INSTANCE)
    {
      ArrayList<ForegroundListener> current = listeners;
      int size = current.size();
      int index = 0;
      while (index < size) {
        ForegroundListener listener = current.get(index);
        index++;
        listener.onForegroundChanged(background);
      }
    }
  }
  
  public final void addListener(ForegroundListener listener)
  {
    synchronized (INSTANCE)
    {
      listeners.add(listener);
      return;
    }
  }
  
  public final boolean isInBackground()
  {
    return inBackground.get();
  }
  
  /**
   * Returns the background flag, not a foreground flag. defaultValue is returned only when no
   * state is known yet and the platform is below Jelly Bean. Otherwise the first caller seeds the
   * state: an importance numerically above IMPORTANCE_FOREGROUND marks the app as backgrounded.
   * getAndSet keeps a caller that loses the race from overwriting state set meanwhile.
   */
  @TargetApi(16)
  public final boolean checkForeground(boolean defaultValue)
  {
    if (!resumed.get()) {
      if (!PlatformChecks.isAtLeastJellyBean()) {
        return defaultValue;
      }
      ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
      ActivityManager.getMyMemoryState(processInfo);
      if (!resumed.getAndSet(true)
          && processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        inBackground.set(true);
      }
    }
    return isInBackground();
  }
  
  @Override
  public final void onActivityCreated(Activity activity, Bundle savedState)
  {
    // compareAndSet notifies only on a transition from background to foreground, so repeated
    // creations send nothing.
    boolean wasInBackground = inBackground.compareAndSet(true, false);
    resumed.set(true);
    if (wasInBackground) {
      notifyListeners(false);
    }
  }
  
  @Override
  public final void onActivityDestroyed(Activity activity) {}
  
  @Override
  public final void onActivityPaused(Activity activity) {}
  
  @Override
  public final void onActivityResumed(Activity activity)
  {
    boolean wasInBackground = inBackground.compareAndSet(true, false);
    resumed.set(true);
    if (wasInBackground) {
      notifyListeners(false);
    }
  }
  
  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
  
  @Override
  public final void onActivityStarted(Activity activity) {}
  
  @Override
  public final void onActivityStopped(Activity activity) {}
  
  @Override
  public final void onConfigurationChanged(Configuration configuration) {}
  
  @Override
  public final void onLowMemory() {}
  
  @Override
  public final void onTrimMemory(int level)
  {
    // Only TRIM_MEMORY_UI_HIDDEN counts, and other trim levels are ignored. Repeated UI_HIDDEN
    // trims notify once, because compareAndSet succeeds only when the app was in the foreground.
    if (level == TRIM_MEMORY_UI_HIDDEN) {
      if (inBackground.compareAndSet(false, true))
      {
        resumed.set(true);
        notifyListeners(true);
      }
    }
  }
    /**
     * Receives true on entering the background and false on returning to the foreground.
     */
    public interface ForegroundListener
    {
      void onForegroundChanged(boolean background);
    }
}
