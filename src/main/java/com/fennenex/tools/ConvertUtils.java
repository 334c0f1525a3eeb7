package com.fennenex.tools;

/**
 * Number parsing that never throws: text that is null, empty or not a number gives 0.
 */
public class ConvertUtils {

	/**
	 * "12" gives 12, " 7 " gives 7, "12.5", "abc", "" and null give 0.
	 */
	public static int safeInt(String value) {
		if (value == null)
			return 0;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * "1.5" gives 1.5f, "2" gives 2f; "abc", "" and null give 0. A comma is not read as a decimal
	 * separator.
	 */
	public static float safeFloat(String value) {
		if (value == null)
			return 0;
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
