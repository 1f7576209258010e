/*
 * Stand-in for Play services' Preconditions, under the renamed package of minified code; the same
 * check as Checks.
 */
package common;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        return Checks.checkNotNull(reference, "null reference");
    }
}
