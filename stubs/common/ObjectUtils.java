/*
 * Stand-in for Play services' Objects helper, under the renamed package of minified code:
 * java.util.Objects does the work.
 */
package common;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
