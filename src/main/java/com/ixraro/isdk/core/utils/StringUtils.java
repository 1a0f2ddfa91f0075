package com.ixraro.isdk.core.utils;

public class StringUtils {

	/**
	 * Null, "" and the "null" that a StringBuilder makes of a null value all count as empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || "null".equals(str);
	}
}
