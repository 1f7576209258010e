/*
 * Looks up a key in one array and returns the entry at the same index in a second array.
 */
package app.measurement;

import common.Preconditions;

public final class ArrayUtils {

    public static String findMapped(String key,
                                    String[] mapping,
                                    String[] replaced) {

        Preconditions.checkNotNull(mapping);
        Preconditions.checkNotNull(replaced);

        // Only indices present in both arrays are searched; with mapping {"a","b"} and replaced
        // {"x"}, key "b" is never reached and null is returned.
        int length = Math.min(mapping.length, replaced.length);

        for (int i = 0; i < length; i++) {

            String string = mapping[i];

            boolean bEquals;

            // A null key matches a null mapping entry, and the first match wins.
            if (key == null && string == null) {
                bEquals = true;
            } else if (key == null) {
                bEquals = false;
            } else {
                bEquals = key.equals(string);
            }

            if (bEquals) {
                return replaced[i];
            }

        }

        return null;

    }

}
