// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: the kit entry point over
// the in-process RongIMClient store. The list and chat screens are opened with the SDK's view intents
// (rong://<package>/conversationlist and rong://<package>/conversation/private?targetId=..&title=..),
// which the app's manifest routes to its own activities.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	/** Nothing to set up: the store lives in this process. */
	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		RongIMClient.getInstance().setCurrentUserInfo(userInfo);
	}

	public void startConversationList(Context context) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversationlist").build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	/** Opens a conversation as the kit does: the view intent rong://<package>/conversation/<type>. */
	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath(type.name().toLowerCase(java.util.Locale.ROOT))
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
