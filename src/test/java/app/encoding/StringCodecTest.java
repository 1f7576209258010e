/*
 * Checks StringCodec's UTF-8 and ASCII conversions, including null passing through unchanged.
 */
package app.encoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringCodecTest {

    @Test
    public void convertsBothWaysAndPassesNullThrough() {
        // é encodes to the two UTF-8 bytes C3 A9.
        assertArrayEquals(new byte[]{(byte) 0xC3, (byte) 0xA9}, StringCodec.toUtf8Bytes("é"));
        assertEquals("é", StringCodec.toUtf8String(new byte[]{(byte) 0xC3, (byte) 0xA9}));
        // 0xE9 lies outside ASCII, so it decodes to the replacement character U+FFFD.
        assertEquals("a\uFFFD", StringCodec.toAsciiString(new byte[]{'a', (byte) 0xE9}));
        assertNull(StringCodec.toUtf8Bytes(null));
        assertNull(StringCodec.toAsciiString(null));
    }
}
