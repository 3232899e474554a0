/*
 * Shows the versionName from this app's own package info, prefixed with the label. If the lookup
 * throws NameNotFoundException, the trace is printed and the version text is left as the layout
 * set it.
 */
package com.zalbelix.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbelix.app.R;

/**
 * 关于我们: the installed version of the app.
 */
public class IntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);
		initBackBtn();
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tvVersion)).setText("版本 " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
