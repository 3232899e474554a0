/*
 * Treats the user as logged in when the username entry in the private preferences file named by
 * API.APPLICATION_NAME is non-empty. A missing entry defaults to "" and so counts as logged out.
 */
package com.zalbelix.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MemberUtils {
	/**
	 * 判断是否登陆
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(API.APPLICATION_NAME, Context.MODE_PRIVATE);
		String name = settings.getString("username", "");
		if (StringUtils.isEmpty(name)){
			return false;
		} else {
			return true;
		}
	}
}
