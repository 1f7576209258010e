/*
 * Tests OathCodeGenerator two ways. The static generate method is checked against the RFC 6238
 * HMAC-SHA1 vectors for a given counter and digit count. The instance method deriveCodes is
 * checked for the shape of its output, and for giving the same output for the same input.
 */
package oath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class OathCodeGeneratorTest {

    /** RFC 6238 appendix B, HMAC-SHA1 rows: the counter is the time over the step. */
    @Test
    public void generateMatchesTheRfc6238Vectors() {
        byte[] secret = "12345678901234567890".getBytes(StandardCharsets.US_ASCII);
        // 20000000000 is past the int range, so the times are long; its counter, 20000000000 / 30
        // = 666666666, is exact by integer division.
        long[] times = {59L, 1111111109L, 1111111111L, 1234567890L, 2000000000L, 20000000000L};
        String[] codes = {"94287082", "07081804", "14050471", "89005924", "69279037", "65353130"};
        for (int i = 0; i < times.length; i++) {
            // For example, time 59 gives counter 59 / 30 = 1, whose 8-digit code is 94287082.
            assertEquals(codes[i], OathCodeGenerator.generate(secret, times[i] / 30, 8));
        }
        // The same counter 1 with 6 digits yields the last six digits of 94287082.
        assertEquals("287082", OathCodeGenerator.generate(secret, 1, 6));
    }

    @Test
    public void derivedStringsAreAHundredTenDigitStringsFixedByTheCode() {
        OathCodeGenerator generator = new OathCodeGenerator();
        // The output is expected to be 100 ten-digit strings joined by semicolons.
        String[] strings = generator.deriveCodes("1234567890").split(";");
        assertEquals(100, strings.length);
        for (String value : strings) {
            assertTrue(value.matches("\\d{10}"));
        }
        assertEquals(generator.deriveCodes("1234567890"), generator.deriveCodes("1234567890"));
        // A one-digit change in the input must change the derived output.
        assertNotEquals(generator.deriveCodes("1234567890"), generator.deriveCodes("1234567891"));
    }
}
