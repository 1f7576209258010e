package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Disk work runs on a background thread of a small pool; main-thread work is posted to the main
 * looper.
 */
public class DiskTaskExecutor extends BaseTaskExecutor {

    private final ExecutorService diskIo = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "disk_io");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIo.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
