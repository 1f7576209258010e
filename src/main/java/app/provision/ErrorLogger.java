package app.provision;

import android.util.Log;

/**
 * Writes unexpected errors to the log.
 */
public class ErrorLogger {

    public static void log(Throwable throwable) {
        // Falls back to toString when there is no message, so the log line always names the
        // exception.
        Log.e("AuthControl", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), throwable);
    }
}
