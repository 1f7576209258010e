/*
 * Stand-in for Firebase's minified component dependency (Firebase can't be had here).
 */
package d3;

public final class n_2 {

    final Class<?> type;

    private n_2(Class<?> type) {
        this.type = type;
    }

    /** A dependency on the set of every instance of the type. */
    public static n_2 h(Class<?> type) {
        return new n_2(type);
    }
}
