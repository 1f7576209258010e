package app.exceptions;

/**
 * Unchecked error of the authentication and provisioning flow; its message is shown to the user.
 */
public class AuthException extends RuntimeException {

    public AuthException(String message) {
        super(message);
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw
     * AuthException.withMessage(...).
     */
    public static AuthException withMessage(String message) {
        return new AuthException(message);
    }
}
