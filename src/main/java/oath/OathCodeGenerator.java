package oath;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.provision.ProvisionManager;

/**
 * Makes the codes of a provisioned device from its provision code: the security strings of local
 * mode and the time-based OATH code (RFC 6238 over HMAC-SHA1, 60-second step, 6 digits).
 */
public class OathCodeGenerator {

    private static final int STRING_COUNT = 100;

    /**
     * The ';'-separated security strings derived from a provision code: 100 strings of ten
     * digits, string i being HMAC-SHA256(code, i) reduced to ten digits.
     */
    public String deriveCodes(String code) {
        // 100 strings of ten digits plus 99 separators give 1099 characters.
        StringBuilder strings = new StringBuilder();
        for (int i = 0; i < STRING_COUNT; i++) {
            // The counter goes in as an 8-byte big-endian long, the same message layout that
            // generate uses.
            byte[] hash = hmac("HmacSHA256", code.getBytes(StandardCharsets.UTF_8), i);
            // Masking the sign bit keeps the value non-negative before the modulo, so it lies in
            // 0..9999999999. %010d pads it, e.g. 42 becomes "0000000042".
            long value = (ByteBuffer.wrap(hash).getLong() & Long.MAX_VALUE) % 10000000000L;
            if (i > 0) {
                strings.append(';');
            }
            strings.append(String.format("%010d", value));
        }
        return strings.toString();
    }

    /**
     * The OATH code of the current minute, keyed with the provision code.
     */
    public String currentCode() {
        byte[] secret = ProvisionManager.getProvisionCode().getBytes(StandardCharsets.UTF_8);
        // Seconds divided by 60 give one counter a minute, e.g. 120 s and 179 s both give counter
        // 2.
        return generate(secret, System.currentTimeMillis() / 1000 / 60, 6);
    }

    /**
     * HOTP value (RFC 4226) of a counter: dynamic truncation of HMAC-SHA1, cut to the digits.
     */
    static String generate(byte[] secret, long counter, int digits) {
        byte[] hash = hmac("HmacSHA1", secret, counter);
        // The low four bits of the last byte give an offset of 0..15. With SHA-1's 20-byte hash,
        // offset + 3 is at most 18, which stays in bounds.
        int offset = hash[hash.length - 1] & 0x0f;
        // & 0x7f drops the top bit, so binary is a non-negative 31-bit value.
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        // digits must be 1..9. 10^10 does not fit in an int, and the cast caps it at
        // Integer.MAX_VALUE.
        int modulo = (int) Math.pow(10, digits);
        // Leading zeros are kept, e.g. 1234 with 6 digits gives "001234".
        return String.format("%0" + digits + "d", binary % modulo);
    }

    private static byte[] hmac(String algorithm, byte[] key, long counter) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        } catch (GeneralSecurityException e) {
            // Java platforms must provide HmacSHA1 and HmacSHA256, so a failure here is unexpected
            // and is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
