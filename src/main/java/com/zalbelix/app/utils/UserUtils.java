/*
 * Keeps the signed-in user's session and app settings in the private SharedPreferences file
 * "Zalbelix", reached through one shared instance. setContext must be called before any instance
 * accessor, because each accessor opens the file from the stored context. Every setter writes one
 * key and commits; every getter reads one key with a fixed default. Static helpers copy the stored
 * user id into request parameter maps and open UserInfoActivity for a given user id.
 */
package com.zalbelix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zalbelix.app.activity.UserInfoActivity;
import com.zalbelix.app.model.Member;

import io.rong.imlib.model.UserInfo;

import java.util.Map;

/**
 * sp类
 */

public class UserUtils {

	/**
	 * Created on the first getInstance call and then reused by every caller, including the static
	 * helpers below.
	 */
	private static UserUtils instance;
	/**
	 * Null until setContext is called; each preference accessor dereferences it, so calling one
	 * earlier throws NullPointerException.
	 */
	private Context context;

	public static UserUtils getInstance() {
		if (instance == null)
			instance = new UserUtils();
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * All values share the private preferences file "Zalbelix"; commit writes synchronously on
	 * the calling thread.
	 */
	public void setUserId(long userId) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// isLogin treats any nonzero id as signed in, so storing 0 here marks the user as signed
		// out.
		editor.putLong("userId", userId);
		editor.commit();
	}

	public long getUserId() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		// 0 means nothing was stored, the same value isLogin reads as signed out.
		long userId = sp.getLong("userId", 0L);
		return userId;
	}

	public void setToken(String token) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * A UserInfo without a portrait is stored with an empty portrait URI.
	 */
	public void setUserInfo(UserInfo userInfo) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("info_name", userInfo.getName());
		editor.putString("info_userid", userInfo.getUserId());
		editor.putString("info_uri", userInfo.getPortraitUri() != null
				? userInfo.getPortraitUri().toString() : "");
		editor.commit();

	}

	public UserInfo getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		String info_nama = sp.getString("info_name", "");
		String info_userid = sp.getString("info_userid", "");
		String info_uri = sp.getString("info_uri", "");
		UserInfo userInfo = null;
		// A UserInfo comes back only if all three values are non-empty; because setUserInfo stores
		// "" for a missing portrait, a user saved without one reads back as null.
		if (!StringUtils.isEmpty(info_nama) && !StringUtils.isEmpty(info_userid)
				&& !StringUtils.isEmpty(info_uri)) {
			userInfo = new UserInfo(info_userid, info_nama,
					Uri.parse(info_uri));
		}
		return userInfo;
	}

	public String getToken() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		String token = sp.getString("token", "");
		return token;
	}

	/**
	 * 看看是否当前已经登录了
	 */
	public boolean isLogin() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		long userId = sp.getLong("userId", 0L);
		// Only the stored id is checked; the token plays no part, so a stored id of 5 with an
		// empty token still counts as signed in.
		return (userId != 0 ? true : false);
	}
	
	public void setMsgOn(boolean isMsgOn) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("msgflag", isMsgOn);
		editor.commit();
	}
	
	public boolean getMsgState() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		// Defaults to true, so message delivery counts as on until setMsgOn(false) is stored.
		boolean isMsgOn = sp.getBoolean("msgflag", true);
		return isMsgOn;
	}
	
	/**
	 * Despite the parameter name, this writes "notifyflag", which is separate from the "msgflag"
	 * key that setMsgOn writes.
	 */
	public void setNotifyState(boolean isMsgOn){
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("notifyflag", isMsgOn);
		editor.commit();
	}
	
	public boolean getNotifyState(){
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		boolean b = sp.getBoolean("notifyflag", true);
		return b;
	}

	/**
	 * Adds "memberId" only when the map is non-null and a user is signed in; for example, user id
	 * 42 adds "memberId"="42". Otherwise the map is left unchanged.
	 */
	public static void putUserIdParams(Map<String, String> params) {
		if (params != null) {
			if (UserUtils.getInstance().isLogin()) {
				params.put("memberId",
						String.valueOf(UserUtils.getInstance().getUserId()));
			}

		}
	}

	/**
	 * Same as the one-argument form, but the id goes under the caller's key.
	 */
	public static void putUserIdParams(Map<String, String> params,
			String userIdKey) {
		if (params != null) {
			if (UserUtils.getInstance().isLogin()) {
				params.put(userIdKey,
						String.valueOf(UserUtils.getInstance().getUserId()));
			}

		}
	}

	/**
	 * The history is kept as a single string under one key; any list format inside it is up to the
	 * caller.
	 */
	public void setSearchHistory(String search) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("searchhistory", search);
		editor.commit();
	}

	public String getSearchHistory() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		String text = sp.getString("searchhistory", "");
		return text;
	}

	/**
	 * Passes the id as the long extra "userId" to UserInfoActivity.
	 */
	public static void toInfoActivity(Context context, long userid) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("userId", userid);
		context.startActivity(intent);
	}

	public static void toInfoActivity(Context context, Member member) {
		// member must be non-null; only its user id is forwarded.
		toInfoActivity(context, member.getUserId());
	}
	public void setLastAdIndex(int index) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("adindex", index);
		editor.commit();
	}

	public int getLastAdIndex() {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		// Defaults to 0 when no index has been stored.
		int index = sp.getInt("adindex", 0);
		return index;
	}

	
	/**
	 * This shares the file with the fixed keys above, so a key such as "token" overwrites that
	 * stored value.
	 */
	public void setString(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key) {
		SharedPreferences sp = context.getSharedPreferences("Zalbelix",
				Activity.MODE_PRIVATE);
		// A missing key returns "", so callers can't tell an absent value from a stored empty one.
		String value = sp.getString(key, "");
		return value;
	}
}
