/*
 * Subclass of DialogLifecycleCallback that adds no members of its own.
 */
package app.connection;

public class DialogLifecycleHelper extends DialogLifecycleCallback {
}
