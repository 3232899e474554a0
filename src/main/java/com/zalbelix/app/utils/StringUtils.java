package com.zalbelix.app.utils;

import android.text.Editable;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String checks used across the app.
 */
public class StringUtils {
	/**
	 * 11 digits: a 1, then a digit from 3 to 9, then nine more.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * True for null, "" and text made of blanks only.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(Editable editable) {
		return editable == null || isEmpty(editable.toString());
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isMobileNO(String mobile) {
		// Surrounding blanks are trimmed first; null gives false.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * A random UUID without its dashes.
	 */
	public static String getUUIDString() {
		// 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
