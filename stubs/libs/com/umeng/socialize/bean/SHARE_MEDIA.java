// Stand-in for the outside Umeng social SDK (com.umeng.socialize), not the SDK itself: the platforms
// the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
