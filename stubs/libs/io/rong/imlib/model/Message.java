// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: a message in a
// conversation, with its sender and content.
package io.rong.imlib.model;

public class Message {

	private Conversation.ConversationType mConversationType;
	private String mTargetId;
	private String mSenderUserId;
	private MessageContent mContent;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.mTargetId = targetId;
		message.mConversationType = type;
		message.mContent = content;
		return message;
	}

	public Conversation.ConversationType getConversationType() {
		return mConversationType;
	}

	public String getTargetId() {
		return mTargetId;
	}

	public String getSenderUserId() {
		return mSenderUserId;
	}

	public void setSenderUserId(String senderUserId) {
		mSenderUserId = senderUserId;
	}

	public MessageContent getContent() {
		return mContent;
	}

	public void setContent(MessageContent content) {
		mContent = content;
	}
}
