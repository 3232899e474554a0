// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: an in-process message
// store with no network. The app's backend asks the cloud for a user's token (issueToken); connect
// succeeds as that token's user and reports onTokenIncorrect for a token the cloud never issued.
// Sent messages are stored in their conversation and reported sent; joining a chat room and sending
// need a connection.
// receiveMessage lets a test deliver an incoming message: it is stored, counted unread (chat room
// messages are not, and chat rooms are not listed, as in the SDK) and handed to the receive listener.
package io.rong.imlib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIMClient {

	public enum ErrorCode {
		RC_NET_UNAVAILABLE
	}

	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public abstract static class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public abstract static class SendMessageCallback {
		public abstract void onSuccess(Integer messageId);

		public abstract void onError(Integer messageId, ErrorCode errorCode);
	}

	public abstract static class GetNotificationQuietHoursCallback {
		public abstract void onSuccess(String startTime, int spanMinutes);

		public abstract void onError(ErrorCode errorCode);
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	private static final RongIMClient INSTANCE = new RongIMClient();

	private static OnReceiveMessageListener sReceiveMessageListener;

	/** Conversations, the most recently active first. */
	private final List<Conversation> mConversations = new ArrayList<Conversation>();
	private final Map<Conversation, List<Message>> mMessages = new HashMap<Conversation, List<Message>>();
	private final Map<String, String> mTokenUsers = new HashMap<String, String>();
	private String mConnectedUserId;
	private boolean mConnected;
	private int mLastMessageId;
	private String mQuietStartTime;
	private int mQuietSpanMinutes;

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/** The cloud's server side: the app's backend gets a user's token here. */
	public static synchronized String issueToken(String userId) {
		String token = UUID.randomUUID().toString();
		INSTANCE.mTokenUsers.put(token, userId);
		return token;
	}

	/**
	 * This stub answers the callback before returning, unlike the SDK, which reports the outcome
	 * later, once the server replies.
	 */
	public static synchronized RongIMClient connect(String token, ConnectCallback callback) {
		String userId = INSTANCE.mTokenUsers.get(token);
		if (userId == null) {
			callback.onTokenIncorrect();
			return INSTANCE;
		}
		INSTANCE.mConnected = true;
		INSTANCE.mConnectedUserId = userId;
		callback.onSuccess(userId);
		return INSTANCE;
	}

	public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		sReceiveMessageListener = listener;
	}

	/** Delivers an incoming message, as the IM server would: stores it and calls the receive listener. */
	public static void receiveMessage(Message message) {
		Conversation conversation = INSTANCE.store(message);
		if (message.getConversationType() != Conversation.ConversationType.CHATROOM) {
			conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
		}
		if (sReceiveMessageListener != null) {
			sReceiveMessageListener.onReceived(message, 0);
		}
	}

	/** The kit shows this user's name and avatar in its screens; the user who connects comes from the token. */
	public void setCurrentUserInfo(UserInfo userInfo) {
	}

	public int getTotalUnreadCount() {
		int count = 0;
		for (Conversation conversation : getConversationList()) {
			count += conversation.getUnreadMessageCount();
		}
		return count;
	}

	public List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		for (Conversation conversation : mConversations) {
			if (conversation.getConversationType() != Conversation.ConversationType.CHATROOM) {
				list.add(conversation);
			}
		}
		return list;
	}

	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Boolean> callback) {
		Conversation conversation = find(type, targetId);
		if (conversation != null) {
			conversation.setUnreadMessageCount(0);
		}
		if (callback != null) {
			callback.onSuccess(true);
		}
	}

	/** The latest count messages of the conversation, the newest first. */
	public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
		List<Message> latest = new ArrayList<Message>();
		Conversation conversation = find(type, targetId);
		if (conversation != null) {
			List<Message> messages = mMessages.get(conversation);
			for (int i = messages.size() - 1; i >= 0 && latest.size() < count; i--) {
				latest.add(messages.get(i));
			}
		}
		return latest;
	}

	public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
		if (!mConnected) {
			callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
			return;
		}
		callback.onSuccess();
	}

	public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
			String pushContent, String pushData, SendMessageCallback callback, ResultCallback<Message> resultCallback) {
		Message message = Message.obtain(targetId, type, content);
		message.setSenderUserId(mConnectedUserId);
		store(message);
		int messageId = ++mLastMessageId;
		if (resultCallback != null) {
			resultCallback.onSuccess(message);
		}
		if (callback != null) {
			if (mConnected) {
				callback.onSuccess(messageId);
			} else {
				callback.onError(messageId, ErrorCode.RC_NET_UNAVAILABLE);
			}
		}
	}

	public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
		mQuietStartTime = startTime;
		mQuietSpanMinutes = spanMinutes;
		callback.onSuccess();
	}

	public void removeNotificationQuietHours(OperationCallback callback) {
		mQuietStartTime = null;
		mQuietSpanMinutes = 0;
		callback.onSuccess();
	}

	/** Answers the quiet hours set, or a null start time when there are none. */
	public void getNotificationQuietHours(GetNotificationQuietHoursCallback callback) {
		callback.onSuccess(mQuietStartTime, mQuietSpanMinutes);
	}

	private Conversation find(Conversation.ConversationType type, String targetId) {
		for (Conversation conversation : mConversations) {
			if (conversation.getConversationType() == type && TextUtils.equals(conversation.getTargetId(), targetId)) {
				return conversation;
			}
		}
		return null;
	}

	/** Adds the message to its conversation, made first in the list. */
	private Conversation store(Message message) {
		Conversation conversation = find(message.getConversationType(), message.getTargetId());
		if (conversation == null) {
			conversation = new Conversation(message.getConversationType(), message.getTargetId());
			mMessages.put(conversation, new ArrayList<Message>());
		} else {
			mConversations.remove(conversation);
		}
		mConversations.add(0, conversation);
		mMessages.get(conversation).add(message);
		return conversation;
	}
}
