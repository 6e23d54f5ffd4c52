/*
 * escape walks the string one UTF-16 char at a time and picks one of three output forms for each
 * char; unescape scans left to right, tries the six-char %uXXXX form before the three-char %XX
 * form, and copies anything else unchanged.
 */
package com.obdera.lib.crypto;

/**
 * JavaScript escape/unescape: escape keeps ASCII letters, digits and @*_+-./ and writes other
 * characters as %XX (below 256) or %uXXXX; unescape reverses it and leaves malformed sequences
 * as they are.
 */
public class Encoder {

	private static final String SAFE = "@*_+-./";

	public static String escape(String src) {
		if (src == null) {
			return null;
		}
		// Sized for the common %XX case; %uXXXX output makes the builder grow.
		StringBuilder sb = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| SAFE.indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				// A space (0x20) becomes "%20", and a newline (10) takes the zero pad to become
				// "%0A".
				sb.append('%');
				if (c < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(c).toUpperCase());
			} else {
				// U+4E2D becomes "%u4E2D" and U+0100 is padded to "%u0100"; a supplementary
				// character is two chars and so gives two %u groups.
				String hex = Integer.toHexString(c).toUpperCase();
				sb.append("%u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				// Needs six chars from i; lowercase hex is accepted too, so "%u00e9" decodes to
				// U+00E9.
				if (i + 5 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
					sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (i + 2 < src.length() && isHex(src, i + 1, 2)) {
					sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			// A '%' that starts neither form, as in "%zz" or a trailing "%4", is copied as it is
			// and the scan moves to the next char.
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int len) {
		if (from + len > s.length()) {
			return false;
		}
		for (int i = from; i < from + len; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
