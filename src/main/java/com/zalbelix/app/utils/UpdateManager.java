package com.zalbelix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalbelix.app.model.dto.BaseDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Version check: asks the backend for the newest version and, when it is newer than the installed one,
 * offers to open its download address.
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * @param isManual true when the user tapped the check, false for the silent check at start
	 * @param view the view the caller passes along; the dialog shows over the context's window
	 */
	public void checkUpdate(final boolean isManual, View view) {
		// A GET with no query fields. Only a "success" answer is acted on, and errors are only
		// logged.
		GsonRequest<BaseDto> request = new GsonRequest<BaseDto>(Request.Method.GET, API.getRoot(API.CHECK_VERSION),
				new HashMap<String, String>(), BaseDto.class, new Response.Listener<BaseDto>() {
			public void onResponse(BaseDto data) {
				if (!data.getType().equals("success")) {
					return;
				}
				// Gson decodes untyped JSON numbers as Double.
				Map<String, Object> map = (Map) data.getMap();
				// An update is offered only for a strictly higher versionCode.
				if (((Double) map.get("versionCode")).intValue() > installedVersionCode()) {
					showUpdate((String) map.get("versionName"), (String) map.get("url"));
				} else if (isManual) {
					ToastUtil.show("已是最新版本", context);
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
			}
		});
		NetWork.getInstance().getRequestQueue().add(request);
	}

	private int installedVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 when the package cannot be found, so any positive server versionCode offers an
			// update.
			return 0;
		}
	}

	private void showUpdate(String versionName, final String url) {
		// The dialog helper is shared, so its context is set each time before building.
		final DialogUtil dialog = DialogUtil.getInstance();
		dialog.setContext(context);
		dialog.createAlertDiaog("发现新版本", "版本 " + versionName, 0, "立即更新", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismissAlertDialog();
				// Hands the url to whatever app handles it, such as a browser.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}, "以后再说", new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismissAlertDialog();
			}
		});
	}
}
