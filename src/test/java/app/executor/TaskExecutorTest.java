/*
 * Checks that TaskExecutor runs disk work on a background thread and delivers posted work on the
 * main thread.
 */
package app.executor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void diskWorkRunsOffTheMainThreadAndPostsComeBackToIt() throws InterruptedException {
        TaskExecutor executor = TaskExecutor.getInstance();
        assertTrue(executor.isMainThread());
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean onMain = new AtomicBoolean(true);
        executor.executeOnDiskIO(() -> {
            onMain.set(executor.isMainThread());
            done.countDown();
        });
        // The latch waits up to five seconds for the background task, so a task that never runs
        // fails the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(onMain.get());
        AtomicBoolean posted = new AtomicBoolean();
        executor.postToMainThread(() -> posted.set(executor.isMainThread()));
        // Robolectric runs work posted to the main looper only when the looper is idled, so the
        // check must come after this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.get());
    }
}
