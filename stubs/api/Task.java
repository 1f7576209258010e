/*
 * Stand-in for Play services' Task, under the renamed package of minified code: the same Task as
 * com.google.android.gms.tasks.Task (Play services don't run here).
 */
package api;

public class Task<T> extends com.google.android.gms.tasks.Task<T> {
}
