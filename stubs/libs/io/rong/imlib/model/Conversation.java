// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: a conversation with one
// target (a user, a chat room or the system's notices) and its unread count.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, CHATROOM, SYSTEM
	}

	private final ConversationType mConversationType;
	private final String mTargetId;
	private int mUnreadMessageCount;

	public Conversation(ConversationType conversationType, String targetId) {
		mConversationType = conversationType;
		mTargetId = targetId;
	}

	public ConversationType getConversationType() {
		return mConversationType;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public int getUnreadMessageCount() {
		return mUnreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		mUnreadMessageCount = unreadMessageCount;
	}
}
