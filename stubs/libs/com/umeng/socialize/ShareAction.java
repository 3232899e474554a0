// Stand-in for the outside Umeng social SDK (com.umeng.socialize), not the SDK itself: there is no
// share board and no platform client. open() keeps the action in lastOpened, where a test can read
// what was handed to it, and answers the listener's onCancel as if the user closed the board.
package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	/** The action last opened. */
	public static ShareAction lastOpened;

	public String text;
	public String title;
	public String targetUrl;
	private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
	private UMShareListener mListener;

	public ShareAction(Context context) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	/** No board shows the image, so it is not kept. */
	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setListenerList(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void open() {
		lastOpened = this;
		if (mListener != null) {
			mListener.onCancel(mDisplayList.length > 0 ? mDisplayList[0] : SHARE_MEDIA.WEIXIN);
		}
	}
}
