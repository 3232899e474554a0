// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: a conversation with one
// target (a user, a chat room or the system's notices), its unread count and latest message.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, CHATROOM, SYSTEM
	}

	private final ConversationType mConversationType;
	private final String mTargetId;
	private int mUnreadMessageCount;
	private Message mLatestMessage;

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

	public Message getLatestMessage() {
		return mLatestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		mLatestMessage = latestMessage;
	}
}
