/*
 * Stand-in for Firebase's minified component container (Firebase can't be had here).
 */
package d3;

import java.util.Set;

public interface e_2 {

    /** The instances of every component that provides the type. */
    <T> Set<T> b(Class<T> type);
}
