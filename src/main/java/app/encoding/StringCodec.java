/*
 * Null-safe conversions between strings and bytes: null in gives null out, encoding uses UTF-8 and
 * decoding uses US-ASCII or UTF-8.
 */
package app.encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringCodec {

	private static byte[] encode(String str, Charset charset) {
		return str == null ? null : str.getBytes(charset);
	}


	public static byte[] toUtf8Bytes(String str) {
		return encode(str, StandardCharsets.UTF_8);
	}

	private static String decode(byte[] bytes, Charset charset) {
		return (bytes == null ? null : new String(bytes, charset));
	}


	/**
	 * Bytes outside the ASCII range decode to the replacement character rather than failing.
	 */
	public static String toAsciiString(byte[] bytes) {
		return decode(bytes, StandardCharsets.US_ASCII);
	}

	public static String toUtf8String(byte[] bytes) {
		return decode(bytes, StandardCharsets.UTF_8);
	}

}
