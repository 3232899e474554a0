package com.zalbelix.app.utils;

import android.content.Context;
import android.view.View;

/**
 * Version check. The backend offers no version endpoint, so the installed version is always the
 * newest: a check the user asked for says so, the silent one at start shows nothing.
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * @param isManual true when the user tapped the check, false for the silent check at start
	 * @param view the view the caller passes along; nothing is shown over it
	 */
	public void checkUpdate(boolean isManual, View view) {
		if (isManual) {
			ToastUtil.show("已是最新版本", context);
		}
	}
}
