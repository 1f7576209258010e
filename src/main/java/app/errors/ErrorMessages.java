/*
 * Maps a numeric status code to fixed English text for display.
 */
package app.errors;

/**
 * Readable text for the status codes a scanner result may carry.
 */
public class ErrorMessages {

    public static String getMessage(int code) {
        switch (code) {
            case 0:
                return "Success";
            case 7:
                return "Network error";
            case 8:
                return "Internal error";
            case 13:
                return "Error";
            case 14:
                return "Interrupted";
            case 15:
                return "Timeout";
            case 16:
                return "Canceled";
            // Any code not listed, such as 3, falls through to text that quotes the number:
            // "Unknown status code: 3".
            default:
                return "Unknown status code: " + code;
        }
    }
}
