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

	public SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	public String text;
	public String title;
	public UMImage media;
	public String targetUrl;
	public UMShareListener listener;

	public ShareAction(Context context) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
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

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction setListenerList(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void open() {
		lastOpened = this;
		if (listener != null) {
			listener.onCancel(displayList.length > 0 ? displayList[0] : SHARE_MEDIA.WEIXIN);
		}
	}
}
