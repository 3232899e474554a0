package com.zalbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zalbelix.app.R;
import com.zalbelix.app.utils.ActivityTaskManager;
import com.zalbelix.app.utils.BitmapCacheUtils;

/**
 * Base for screens that host support fragments: the FragmentActivity twin of BaseActivity, with
 * its own Volley queue, image loader and back button.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected ImageLoader imageLoader;
	// 请求队列
	protected RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保存打开的界面
		ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
		// Each screen gets its own Volley queue; the image loader shares it and caches bitmaps in
		// BitmapCacheUtils.
		mQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(mQueue, new BitmapCacheUtils());
	}

	// 初始化返回按钮
	protected void initBackBtn() {
		// The layout set before this call must contain R.id.backBtn.
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Calls finish directly rather than onBackPressed, so a subclass's onBackPressed
				// override is not run by this button.
				finish();
			}
		});
	}
}
