package org.dortefen.photolib.util;

/**
 * String checks of the picker.
 */
public class StringUtils {

	/**
	 * True for null as well as for a string of length zero; a string of spaces is not empty.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
