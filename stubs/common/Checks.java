/*
 * Stand-in for Play services' Preconditions, under the renamed package of minified code.
 */
package common;

public final class Checks {

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
