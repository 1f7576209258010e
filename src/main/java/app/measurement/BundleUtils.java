/*
 * Reads typed values out of a Bundle with a fallback default, and writes one value under the fixed
 * key "value" with a type chosen from its runtime class.
 */
package app.measurement;

import android.os.Bundle;

public final class BundleUtils {

    public static <T> T getBundleValue(Bundle bundle, String name, Class<T> type, T defaultValue) {

        final Object value = bundle.get(name);

        if (value == null) {
            return defaultValue;
        }

        // isAssignableFrom accepts subclasses, so asking for Number matches a stored Long; a
        // mismatch throws instead of returning the default.
        if (!type.isAssignableFrom(value.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                    name,
                    type.getCanonicalName(),
                    value.getClass().getCanonicalName()));
        }

        return (T) value;

    }


    public static void putBundleValue(Bundle bundle, Object value) {

        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
            return;
        }
        if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
            return;
        }
        // Any other type, such as Integer 5, is stored as the string "5"; a null value throws
        // NullPointerException here.
        bundle.putString("value", value.toString());

    }

}
