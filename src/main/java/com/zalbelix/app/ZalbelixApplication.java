package com.zalbelix.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalbelix.app.utils.UserUtils;

import io.rong.imkit.RongIM;

/**
 * Start of the app: what the code needs before its first screen.
 */
public class ZalbelixApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// UserUtils reads and writes its preferences through this context.
		UserUtils.getInstance().setContext(this);
		// org.dortefen.photolib.util.ImageLoader displays through Universal Image Loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
	}
}
