/*
 * Hashes a string to a 32-character lower-case hex MD5 digest.
 */
package uk.prilavel.vibelock.util;

import java.security.MessageDigest;

public class Md5Util {

	/**
	 * Lower-case hex MD5 of the string's UTF-8 bytes, or null when it cannot be made.
	 */
	public static String toMD5(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255, so each byte prints as exactly two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
