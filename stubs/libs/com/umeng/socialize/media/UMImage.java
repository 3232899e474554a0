// Stand-in for the outside Umeng social SDK (com.umeng.socialize), not the SDK itself: an image to
// share, given by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public String toUrl() {
		return mUrl;
	}
}
