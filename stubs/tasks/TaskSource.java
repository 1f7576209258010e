/*
 * Stand-in for Play services' TaskCompletionSource, under the renamed package of minified code
 * (Play services don't run here): completes its task once, with a result or an exception.
 */
package tasks;

import com.google.android.gms.tasks.Task;

public class TaskSource<T> {

    private final SourceTask<T> task = new SourceTask<>();

    private static final class SourceTask<T> extends Task<T> {
        boolean finish(T result, Exception exception) {
            return complete(result, exception);
        }
    }

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        if (!task.finish(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception exception) {
        if (!task.finish(null, exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean offerResult(T result) {
        return task.finish(result, null);
    }

    public boolean offerException(Exception exception) {
        return task.finish(null, exception);
    }
}
