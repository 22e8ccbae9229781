/*
 * Null-safe emptiness checks, plus a shorthand for String.format.
 */
package com.solbelor.util;

public class StringUtil {
	public static boolean isEmpty(String str) {
		// A null string counts as empty.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}
}
