/*
 * Opens a private chat from another user's page, reached through a post in the Found tab's feed,
 * and sends a message. It then feeds in that user's reply through RongIMClient.receiveMessage and
 * checks the Me tab's conversation list, along with the unread count once the conversation is
 * opened again. listed, listView and editText each search a screen's decor view depth first and
 * take the first matching widget, so every screen checked here is read through the first list and
 * the first input it contains.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.ConversationListActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.UserInfoActivity;

import io.rong.imkit.ConversationActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;

/** A private chat from another user's page, and the conversation list from the Me tab. */
public class ChatTest extends PostsCase {

	@Test
	public void chatsPrivatelyAndListsConversations() {
		long x = otherUser("小林");
		personalPostBy(x, "一起做志愿者吗");
		signIn();
		MainActivity main = start(MainActivity.class);
		ListView feed = foundTab(main, R.id.tvTab3);
		// Waits until the other user's post has a row, so its avatar can be tapped.
		waitFor(() -> rowOfPost(feed, "一起做志愿者吗") > 0);
		row(feed, rowOfPost(feed, "一起做志愿者吗")).findViewById(R.id.ivAvatar).performClick();
		UserInfoActivity page = next(main, UserInfoActivity.class);

		page.findViewById(R.id.btnMessage).performClick();
		ConversationActivity chat = next(page, ConversationActivity.class);
		editText(chat.getWindow().getDecorView()).setText("你好");
		findText(chat.getWindow().getDecorView(), "发送").performClick();
		assertTrue(listed(chat.getWindow().getDecorView(), "你好"));

		// The reply's target id and sender id are both the other user's id, so it belongs to the
		// same private conversation as the one just opened.
		Message reply = Message.obtain(String.valueOf(x), Conversation.ConversationType.PRIVATE, TextMessage.obtain("好的"));
		reply.setSenderUserId(String.valueOf(x));
		RongIMClient.receiveMessage(reply);

		main.findViewById(R.id.me).performClick();
		settle();
		// On the Me tab, btn3 opens the conversation list.
		main.findViewById(R.id.btn3).performClick();
		ConversationListActivity conversations = next(main, ConversationListActivity.class);
		// A row shows the sender id, the last message's text and the unread count; here that count
		// is 1, for the reply.
		assertTrue(listed(conversations.getWindow().getDecorView(), x + ": 好的 (1)"));
		ListView rows = listView(conversations.getWindow().getDecorView());
		// Position 0 is taken to be the only conversation.
		rows.performItemClick(null, 0, 0);
		ConversationActivity again = next(conversations, ConversationActivity.class);
		assertTrue(listed(again.getWindow().getDecorView(), "你好"));
		assertTrue(listed(again.getWindow().getDecorView(), "好的"));
		// Reopening the conversation leaves nothing unread.
		assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
	}

	/** Whether a list under root holds that row. */
	private static boolean listed(View root, String row) {
		ListView list = listView(root);
		// Each item is compared by String.valueOf, so a match depends on how the adapter's items
		// turn into text.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (row.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				return true;
			}
		}
		return false;
	}

	private static ListView listView(View root) {
		// Depth first: the root itself, then each child's subtree in order; the first ListView
		// found wins, and null means there is none.
		if (root instanceof ListView) {
			return (ListView) root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			ListView found = listView(((android.view.ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static EditText editText(View root) {
		if (root instanceof EditText) {
			return (EditText) root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			EditText found = editText(((android.view.ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
