/*
 * Drives a broadcaster's whole live session through the screens against the server that post()
 * talks to. It ends any running lives, opens the create form from the live tab and checks the
 * title rule. It picks a cover by posting the picker's EventBus result, starts streaming, feeds
 * chat-room messages in through the IM client, follows the viewer and then stops and deletes the
 * replay. The static helpers end lives over HTTP, write a real PNG, read private fields by
 * reflection and drain the main looper. Server lists are queried after each step to confirm what
 * the screens did.
 */
package com.zalbelix.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.CreateLiveActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.PushStreamActivity;
import com.zalbelix.app.im.HandleChatroomMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.ImageItem;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Start a live stream from the live tab, chat with a viewer, stop it. */
public class PushLiveTest extends AppTestCase {

	/** Ends every running live, so that the live tab shows its empty state with the 开播 button. */
	static void endAllLives() {
		// Each running-live entry carries the broadcaster under "member" and the broadcast under
		// "broadcast", and the end call needs both ids; an empty list ends nothing.
		for (JsonElement e : LiveListTest.map(post("video/list.jhtml")).getAsJsonArray("list")) {
			JsonObject l = e.getAsJsonObject();
			post("video/end.jhtml", "userId", l.getAsJsonObject("member").get("userId").getAsString(),
					"id", l.getAsJsonObject("broadcast").get("id").getAsString());
		}
	}

	/** A real image file, as the photo picker hands back. */
	static String imageFile() throws Exception {
		File f = File.createTempFile("cover", ".png");
		// A fresh 40×30 RGB image is written so the path points at a real, decodable PNG file, as
		// a picked photo would.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f.getAbsolutePath();
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, not its superclasses, so
		// the named field must be declared there or NoSuchFieldException is thrown.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Runs what the main looper holds: ButterKnife takes the next click only after that. */
	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void startsChatsAndStopsALive() throws Exception {
		long viewer = LiveListTest.member();
		signIn();
		endAllLives();
		MainActivity main = start(MainActivity.class);
		ListView list = LiveListTest.liveTab(main);
		View head = null;
		// The live tab's empty state puts btnLive in one of the adapter's rows; rows are inflated
		// one by one until the first that holds it.
		for (int i = 0; i < list.getAdapter().getCount() && head == null; i++) {
			head = list.getAdapter().getView(i, null, list).findViewById(R.id.btnLive);
		}
		head.performClick();
		CreateLiveActivity create = next(main, CreateLiveActivity.class);

		// the blur lies over the background alone, under the form
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		// After 50 ms of looper time the blur layer is in place; two children in viewBg and no
		// etTitle inside it show the blur covers only the background.
		assertEquals(2, ((android.view.ViewGroup) create.findViewById(R.id.viewBg)).getChildCount());
		assertNull(create.findViewById(R.id.viewBg).findViewById(R.id.etTitle));

		// no title: refused; the cover starts as the member's avatar
		create.findViewById(R.id.btnStartLive).performClick();
		// With an empty title the start button only shows this toast.
		assertEquals("请给直播起个名字吧", toast());
		// nanoTime makes the title unique, so later list lookups by title match only this run's
		// broadcast.
		String title = "开播" + System.nanoTime();
		idle();
		((EditText) create.findViewById(R.id.etTitle)).setText(title);
		// path starts as the member's avatar; it is kept so the wait below can tell when the
		// picked cover has replaced it.
		String avatar = (String) field(create, "path");
		idle();
		create.findViewById(R.id.ivAvatar).performClick();
		LiveListTest.clickItem(ShadowDialog.getLatestDialog(), "从相册中选取");
		Intent picker = shadowOf(create).getNextStartedActivity();
		assertEquals(PhotoChooseDialogActivity.class.getName(), picker.getComponent().getClassName());
		ImageLoaderResult result = new ImageLoaderResult();
		ImageItem item = new ImageItem();
		item.setImagePath(imageFile());
		result.imageItem = new ArrayList<>();
		result.imageItem.add(item);
		result.event = ImageLoaderResult.EVENT.REPLACE;
		// The result echoes the code extra from the picker intent and carries REPLACE as its
		// event, as the picker's own reply would.
		result.code = picker.getStringExtra("code");
		EventBus.getDefault().post(result);
		waitFor(() -> {
			try {
				// field() throws checked exceptions that the lambda cannot pass on, so they are
				// wrapped in an AssertionError that fails the test.
				return !avatar.equals(field(create, "path"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Whatever path the screen settled on is later compared with the broadcast's image on the
		// server.
		String cover = (String) field(create, "path");
		idle();

		create.findViewById(R.id.btnStartLive).performClick();
		waitFor(create::isFinishing);
		PushStreamActivity push = next(create, PushStreamActivity.class);
		// After endAllLives this broadcast is expected first in the running list, so entry 0 is
		// read.
		JsonObject live = LiveListTest.map(post("video/list.jhtml")).getAsJsonArray("list").get(0).getAsJsonObject();
		assertEquals(title, live.getAsJsonObject("broadcast").get("name").getAsString());
		assertEquals(cover, live.getAsJsonObject("broadcast").get("image").getAsString());
		long id = live.getAsJsonObject("broadcast").get("id").getAsLong();
		// mStreaming, reached through the private mStreamer, shows the camera stream has started.
		assertTrue((Boolean) field(field(push, "mStreamer"), "mStreaming"));

		// a viewer comes in and writes; the streamer answers
		Message join = Message.obtain(String.valueOf(id), Conversation.ConversationType.CHATROOM, new HandleChatroomMessage("1"));
		join.setSenderUserId(String.valueOf(viewer));
		RongIMClient.receiveMessage(join);
		waitFor(() -> text(push, R.id.tvCount).equals("1"));
		TextMessage hello = TextMessage.obtain("你好");
		hello.setUserInfo(new UserInfo(String.valueOf(viewer), "观众", null));
		Message said = Message.obtain(String.valueOf(id), Conversation.ConversationType.CHATROOM, hello);
		said.setSenderUserId(String.valueOf(viewer));
		RongIMClient.receiveMessage(said);
		// settle lets the incoming messages be handled before the chat box is opened.
		settle();
		push.findViewById(R.id.btnChat).performClick();
		idle();
		((EditText) push.findViewById(R.id.etChat)).setText("欢迎");
		push.findViewById(R.id.btnSend).performClick();
		String chat = LiveListTest.texts((ListView) push.findViewById(R.id.listView));
		// The streamer's own name is not fixed here, so only the ": 欢迎" part of the reply is
		// matched, while the viewer's line is matched with his name.
		assertTrue(chat, chat.contains("进入了直播间") && chat.contains("观众: 你好") && chat.contains(": 欢迎"));

		// the viewer's card: follow him
		AdapterView<?> avatars = (AdapterView<?>) push.findViewById(R.id.listViewAvatar);
		// Row 0 of the avatar strip is the single viewer; clicking it opens his card.
		avatars.performItemClick(avatars.getAdapter().getView(0, null, avatars), 0, 0);
		waitFor(() -> push.findViewById(R.id.viewInfoRoot).getVisibility() == View.VISIBLE);
		push.findViewById(R.id.btnFollow).performClick();
		// The button text changes at once, while the follow on the server is polled below.
		assertEquals("已关注", text(push, R.id.btnFollow));
		waitFor(() -> post("member/myCircleList.jhtml", "memberId", String.valueOf(myId()), "userId", String.valueOf(viewer))
				.contains("\"isFollow\":true"));

		// stop: confirm, the end screen shows and the live is a replay now
		idle();
		push.findViewById(R.id.btnClose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_assuere).performClick();
		assertEquals(View.VISIBLE, push.findViewById(R.id.endLiveBg).getVisibility());
		// ReflectionHelpers reads the same private field that field() read above.
		assertFalse("the camera stream stops with the live", ReflectionHelpers.<Boolean>getField(
				ReflectionHelpers.getField(push, "mStreamer"), "mStreaming"));
		// Ending moves the broadcast from the running list (video/list) to the member's replays
		// (video/videoList), so both are checked.
		waitFor(() -> LiveListTest.map(post("video/videoList.jhtml", "memberId", String.valueOf(myId()))).toString().contains(title));
		assertFalse(LiveListTest.map(post("video/list.jhtml")).getAsJsonArray("list").toString().contains(title));
		// the end screen's delete removes the replay
		idle();
		push.findViewById(R.id.btnDel).performClick();
		// Delete closes the push screen at once; the replay's removal on the server is polled
		// after.
		assertTrue(push.isFinishing());
		waitFor(() -> !LiveListTest.map(post("video/videoList.jhtml", "memberId", String.valueOf(myId()))).toString().contains(title));
	}
}
