package app.executor;

/**
 * Runs work off the main thread and posts work to it.
 */
public abstract class BaseTaskExecutor {

    public abstract void executeOnDiskIO(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToMainThread(Runnable runnable);
}
