// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: the body of a message,
// which may carry the sender's user info. Each message type encodes itself to bytes and writes
// itself to a Parcel.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

	private UserInfo mUserInfo;

	/** The content as the bytes sent for it. */
	public abstract byte[] encode();

	public UserInfo getUserInfo() {
		return mUserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		mUserInfo = userInfo;
	}
}
