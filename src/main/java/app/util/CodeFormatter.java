/*
 * Groups a string's characters into runs joined by single spaces.
 */
package app.util;

/**
 * Splits a code into space-separated groups, e.g. format("123456", 2) gives "12 34 56".
 */
public class CodeFormatter {

    public static String format(String text, int groupSize) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i += groupSize) {
            if (i > 0) {
                out.append(' ');
            }
            // Math.min shortens the final group, so format("12345", 2) gives "12 34 5", and empty
            // text gives an empty string.
            out.append(text, i, Math.min(text.length(), i + groupSize));
        }
        return out.toString();
    }
}
