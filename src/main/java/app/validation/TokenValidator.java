package app.validation;

import android.util.Patterns;

/**
 * Checks that a provisioning link starts as a well-formed web URL.
 */
public class TokenValidator {

    public static boolean isValid(String url) {
        // Null is invalid, and matches() requires the whole string to match, not only a prefix.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }
}
