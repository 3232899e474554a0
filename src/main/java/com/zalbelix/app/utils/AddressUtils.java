/*
 * Returns the string as given, or "" when StringUtils.isEmpty deems it empty.
 */
package com.zalbelix.app.utils;

public class AddressUtils {
	public static String getAddress(String str) {
		String result = "";
		if (StringUtils.isEmpty(str)) {
			result = "";
		} else {
			result = str;
		}
		return result;
	}
}
