package com.zalbelix.app.utils;

import android.content.Context;

/**
 * dp to px, like L.d2p.
 */
public class LUtils {
	public static int d2p(Context context, int dp) {
		// Delegates so both helpers round the same way.
		return L.d2p(context, dp);
	}
}
