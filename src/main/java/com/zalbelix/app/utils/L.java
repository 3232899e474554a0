/*
 * Converts between dp and pixels using the display density, and reads the screen's width and
 * height in pixels from the context's display metrics.
 */
package com.zalbelix.app.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit and screen-size helpers: d2p/dip2px turn dp into px, p2d turns px into dp.
 */
public class L {
	public static int d2p(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 5dp at density 1.5 is 7.5,
		// giving 8.
		return (int) (dp * scale + 0.5f);
	}

	public static int dip2px(Context context, int dp) {
		return d2p(context, dp);
	}

	public static int p2d(Context context, int px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
