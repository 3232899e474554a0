// Stand-in for the outside Umeng social SDK (com.umeng.socialize), not the SDK itself: an image to
// share, given by its URL; with no share board to show it, nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
