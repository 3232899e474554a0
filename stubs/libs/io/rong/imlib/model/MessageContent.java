// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: the body of a message,
// which may carry the sender's user info.
package io.rong.imlib.model;

public abstract class MessageContent {

	private UserInfo mUserInfo;

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}
}
