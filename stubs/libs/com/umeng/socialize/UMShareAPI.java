// Stand-in for the outside Umeng social SDK (com.umeng.socialize), not the SDK itself: there is no
// platform client. Sign-in and user-info requests answer onCancel, unless a test set an account for
// that platform with setAccount; then they answer onComplete with a copy of that account's map.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	/** The action codes the SDK hands its listener. */
	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static final UMShareAPI INSTANCE = new UMShareAPI();
	private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts =
			new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);

	/** Sets the user data a sign-in on the platform reports; null removes it. */
	public static void setAccount(SHARE_MEDIA platform, Map<String, String> data) {
		if (data == null) {
			sAccounts.remove(platform);
		} else {
			sAccounts.put(platform, data);
		}
	}

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	/** Nothing is waiting for a platform screen, since every request is answered at once. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
		Map<String, String> data = sAccounts.get(platform);
		if (data == null) {
			listener.onCancel(platform, action);
		} else {
			listener.onComplete(platform, action, new HashMap<String, String>(data));
		}
	}
}
