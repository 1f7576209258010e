/*
 * Turns a digit string into letters by replacing each digit with the two-letter code at that
 * digit's index in a fixed table.
 */
package app.migrate;

import java.util.Arrays;
import java.util.List;

public class DigitCodec {
    private static String codes[] = {"JQ", "IR", "HS", "GT", "FU", "EV", "DW", "CX", "BY", "AZ"};

    // Replaces every digit with its two-letter code.
    public static String encode(String text) {
        final List<String> codeList = Arrays.asList(codes);
        String buf = "";
        for (int i = 0; i < text.length(); i++) {
            // getNumericValue gives the list index, so '3' becomes codes[3]. Letters yield 10 or
            // more and other characters yield negative values; both throw an
            // IndexOutOfBoundsException.
            final String digit = codeList.get(Character.getNumericValue(text.charAt(i)));
            buf += digit;
        }
        return buf;

    }
}
