package com.zalbelix.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.SystemMsgActivity;
import com.zalbelix.app.activity.WatchLiveActivity;
import com.zalbelix.app.fragment.HomeFragment;
import com.zalbelix.app.im.HandleChatroomMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Watch a live stream or a replay, from the live list, a post and a system message. */
public class WatchLiveTest extends AppTestCase {

	/** Starts the WatchLiveActivity the given screen started last; the controller can close it as the system would. */
	static ActivityController<WatchLiveActivity> watch(Activity from) {
		// Each call takes the next started intent, so a second call on the same screen reads the
		// next start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WatchLiveActivity.class.getName(), intent.getComponent().getClassName());
		// Built through a controller so the test can drive pause, stop and destroy as the system
		// would.
		ActivityController<WatchLiveActivity> c = Robolectric.buildActivity(WatchLiveActivity.class, intent).setup();
		settle();
		return c;
	}

	/** The join/leave notice last sent to the broadcast's chat room. */
	static HandleChatroomMessage lastInRoom(long liveId) {
		// Reads only the latest message; the cast fails if that message is not a join/leave
		// notice.
		return (HandleChatroomMessage) RongIMClient.getInstance()
				.getLatestMessages(Conversation.ConversationType.CHATROOM, String.valueOf(liveId), 1).get(0).getContent();
	}

	@Test
	public void watchesFromTheListAPostAndASystemMessage() {
		long broadcaster = LiveListTest.member();
		String tag = String.valueOf(System.nanoTime());
		// Made before signing in, by the broadcaster, so the replay is not mine.
		LiveListTest.replay(broadcaster, "回看" + tag);
		signIn();
		post("member/follow.jhtml", "memberId", String.valueOf(myId()), "followId", String.valueOf(broadcaster));
		// a 创益 live: a post carrying the broadcast; followers get a notice
		long liveId = LiveListTest.map(post("trony_circle/add_circle2.jhtml", "memberId", String.valueOf(broadcaster),
				"type", "broadcast", "broadcastName", "看" + tag, "broadcastImage", "c.jpg", "content", "看" + tag, "url", ""))
				.get("id").getAsLong();

		// from the live list: the viewer is counted, chats and likes
		MainActivity main = start(MainActivity.class);
		ListView lives = LiveListTest.liveTab(main);
		LiveListTest.row(lives, "看" + tag).performClick();
		ActivityController<WatchLiveActivity> c = watch(main);
		WatchLiveActivity watch = c.get();
		assertEquals("看" + tag, text(watch, R.id.tvTitle));
		waitFor(() -> text(watch, R.id.tvCount).equals("1人"));
		// Watching from the list sends a type "1" notice to the room.
		assertEquals("1", lastInRoom(liveId).getType()); // the broadcaster's card for me
		TextMessage hello = TextMessage.obtain("欢迎");
		hello.setUserInfo(new UserInfo(String.valueOf(broadcaster), "主播", null));
		Message said = Message.obtain(String.valueOf(liveId), Conversation.ConversationType.CHATROOM, hello);
		said.setSenderUserId(String.valueOf(broadcaster));
		RongIMClient.receiveMessage(said);
		((EditText) watch.findViewById(R.id.etChat)).setText("来了" + tag);
		watch.findViewById(R.id.btnSend).performClick();
		String chat = LiveListTest.texts((ListView) watch.findViewById(R.id.listView));
		assertTrue(chat, chat.contains("主播: 欢迎") && chat.contains(": 来了" + tag));
		watch.findViewById(R.id.btnLike).performClick();
		waitFor(() -> LiveListTest.liked(myId(), liveId));
		watch.findViewById(R.id.btnClose).performClick();
		assertTrue(watch.isFinishing());
		// Finishing alone runs no lifecycle; taking the controller through destroy sends the leave
		// notice, type "0".
		c.pause().stop().destroy();
		settle();
		assertEquals("0", lastInRoom(liveId).getType());
		// I left: another viewer coming in sees only himself
		long other = LiveListTest.member();
		// begin_view answers with the viewers now in the room.
		String viewers = post("video/begin_view.jhtml", "broadcastId", String.valueOf(liveId), "memberId", String.valueOf(other));
		assertTrue(viewers, viewers.contains("\"userId\":" + other) && !viewers.contains("\"userId\":" + myId()));
		// the lists count who has watched: both of us (one like)
		assertEquals(2, LiveListTest.entry(myId(), liveId).get("memberCount").getAsInt());

		// a replay from the list: played without chat
		LiveListTest.row(lives, "回看" + tag).performClick();
		// Takes the intent started after the earlier one from the same main screen.
		WatchLiveActivity replay = watch(main).get();
		assertEquals("回看" + tag, text(replay, R.id.tvTitle));
		// A replay hides both the chat input and the chat list.
		assertEquals(View.GONE, replay.findViewById(R.id.viewEt).getVisibility());
		assertEquals(View.GONE, replay.findViewById(R.id.listView).getVisibility());

		// from the post on the home tab: its page shows the broadcast, tapping it plays
		ListView home = LiveListTest.tab(main, R.id.home, HomeFragment.class);
		LiveListTest.rowWith(home, "看" + tag).performClick();
		DynaActivity dyna = next(main, DynaActivity.class);
		ListView thread = (ListView) dyna.findViewById(android.R.id.list);
		waitFor(() -> LiveListTest.rowWith(thread, "看" + tag) != null);
		LiveListTest.rowWith(thread, "看" + tag).performClick();
		assertEquals("看" + tag, text(watch(dyna).get(), R.id.tvTitle));

		// from the live notice among my system messages
		SystemMsgActivity messages = start(SystemMsgActivity.class);
		ListView notices = (ListView) messages.findViewById(android.R.id.list);
		waitFor(() -> LiveListTest.rowWith(notices, "看" + tag) != null);
		LiveListTest.rowWith(notices, "看" + tag).performClick();
		assertEquals("看" + tag, text(watch(messages).get(), R.id.tvTitle));
	}
}
