/*
 * Gives the app one shared instance of the androidx arch TaskExecutor contract, which passes disk
 * I/O, main-thread checks and main-thread posts straight to a delegate executor. getInstance
 * creates the instance lazily under a class lock. Each override reads the delegate field that the
 * private constructor set. Two static Executor adapters turn plain execute calls into
 * postToMainThread or executeOnDiskIO by looking up the instance through getInstance at call time.
 */
package app.executor;

import androidx.arch.core.executor.DefaultTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Process-wide singleton that forwards every call to a delegate, currently always a
 * DefaultTaskExecutor.
 */
public class TaskExecutor extends androidx.arch.core.executor.TaskExecutor {

    /**
     * volatile makes the fully built instance visible to threads that take the unlocked fast path
     * in getInstance.
     */
    private static volatile TaskExecutor instance;

    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.getInstance().postToMainThread(command);
        }
    };

    private static final Executor diskIoExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.getInstance().executeOnDiskIO(command);
        }
    };

    private androidx.arch.core.executor.TaskExecutor defaultExecutor;

    private androidx.arch.core.executor.TaskExecutor delegate;

    private TaskExecutor() {
        defaultExecutor = new DefaultTaskExecutor();
        delegate = defaultExecutor;
    }

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
