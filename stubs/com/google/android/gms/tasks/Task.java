/*
 * Stand-in for Play services' Task (Play services don't run here): completes once with a result or
 * an exception and then calls its listeners; one made with a result is complete from the start.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    private boolean complete;

    private T result;

    private Exception exception;

    protected Task() {
    }

    public Task(T result) {
        complete(result, null);
    }

    /** Completes the task unless it was complete before; tells the listeners. */
    protected final boolean complete(T value, Exception failure) {
        List<OnCompleteListener<T>> toTell;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            toTell = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<T> listener : toTell) {
            listener.onComplete(this);
        }
        return true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Gives null while incomplete or failed; Play services' Task throws in both cases.
     */
    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }
}
