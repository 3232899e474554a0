package com.zalbelix.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.umeng.socialize.ShareAction;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.fragment.live.AllLiveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Browse lives and replays on the live tab; like, share, comment, delete an own replay. */
public class LiveListTest extends AppTestCase {

	/** Registers a member over HTTP; answers his id. */
	static long member() {
		String mobile = newMobile();
		return map(register(mobile, "secret1")).get("userId").getAsLong();
	}

	static JsonObject map(String body) {
		return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("map");
	}

	/** Starts a live of the member over HTTP; answers its id. */
	static long live(long memberId, String name) {
		String body = post("video/begin.jhtml", "memberId", String.valueOf(memberId), "name", name, "image", "cover.jpg");
		assertTrue(body, body.contains("\"success\""));
		return map(body).get("id").getAsLong();
	}

	/** A live that has ended: a replay. */
	static long replay(long memberId, String name) {
		long id = live(memberId, name);
		post("video/end.jhtml", "userId", String.valueOf(memberId), "id", String.valueOf(id));
		return id;
	}

	/** The row of the list whose tvTitle reads the title, or null. */
	static View row(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, list);
			TextView t = (TextView) v.findViewById(R.id.tvTitle);
			if (t != null && title.equals(t.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** The first row of the list showing the text (in any of its text views), or null. */
	static View rowWith(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			StringBuilder out = new StringBuilder();
			collect(v, out);
			if (out.indexOf(text) >= 0) {
				return v;
			}
		}
		return null;
	}

	/** Every text shown under the view, one string. */
	static String texts(View v) {
		StringBuilder out = new StringBuilder();
		collect(v, out);
		return out.toString();
	}

	/** Every text shown in the list's rows, one string. */
	static String texts(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), out);
		}
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The broadcast as the member's list of everyone's lives and replays (video/list) shows it. */
	static JsonObject entry(long memberId, long broadcastId) {
		JsonObject lists = map(post("video/list.jhtml", "memberId", String.valueOf(memberId), "pageSize", "999"));
		com.google.gson.JsonArray all = lists.getAsJsonArray("videoList");
		all.addAll(lists.getAsJsonArray("list"));
		for (com.google.gson.JsonElement e : all) {
			JsonObject l = e.getAsJsonObject();
			if (l.getAsJsonObject("broadcast").get("id").getAsLong() == broadcastId) {
				return l;
			}
		}
		throw new AssertionError("no live " + broadcastId);
	}

	static boolean liked(long memberId, long broadcastId) {
		return entry(memberId, broadcastId).get("isLike").getAsBoolean();
	}

	static ListView liveTab(MainActivity main) {
		return tab(main, R.id.live, AllLiveFragment.class);
	}

	/** Taps the bottom tab and answers the list of the fragment it shows, once it has rows. */
	static ListView tab(MainActivity main, int tab, Class<?> fragment) {
		main.findViewById(tab).performClick();
		settle();
		View root = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				root = f.getView();
			}
		}
		ListView list = (ListView) root.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	@Test
	public void browsesLikesSharesCommentsAndDeletesOwnReplay() {
		long other = member();
		String tag = String.valueOf(System.nanoTime());
		long othersReplay = replay(other, "回放" + tag);
		live(other, "直播" + tag);
		signIn();
		replay(myId(), "我的" + tag);

		MainActivity main = start(MainActivity.class);
		ListView list = liveTab(main);
		String shown = texts(list);
		assertTrue(shown, shown.contains("精彩直播") && shown.contains("精彩回放"));
		assertNotNull(row(list, "直播" + tag));
		View replayRow = row(list, "回放" + tag);
		assertNotNull(replayRow);
		assertEquals(View.GONE, replayRow.findViewById(R.id.btnMore).getVisibility());

		// like another's replay: the server keeps it
		replayRow.findViewById(R.id.btnLike).performClick();
		waitFor(() -> liked(myId(), othersReplay));

		// share it
		replayRow.findViewById(R.id.btnShare).performClick();
		assertTrue(ShareAction.lastOpened.targetUrl.endsWith("/" + othersReplay));
		assertEquals("回放" + tag, ShareAction.lastOpened.text);

		// comment on it: an empty one is refused by the screen, a real one is listed
		replayRow.findViewById(R.id.btnMsg).performClick();
		DynaActivity dyna = next(main, DynaActivity.class);
		dyna.findViewById(R.id.sendBtn).performClick();
		assertEquals("请填写评论内容", toast());
		((EditText) dyna.findViewById(R.id.input)).setText("好看" + tag);
		dyna.findViewById(R.id.sendBtn).performClick();
		ListView comments = (ListView) dyna.findViewById(android.R.id.list);
		waitFor(() -> texts(comments).contains("好看" + tag));

		// delete my own replay from its "more" sheet
		View mineRow = row(list, "我的" + tag);
		assertEquals(View.VISIBLE, mineRow.findViewById(R.id.btnMore).getVisibility());
		mineRow.findViewById(R.id.btnMore).performClick();
		ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
		clickItem(sheet, "删除");
		waitFor(() -> row(list, "我的" + tag) == null);
		assertFalse(map(post("video/videoList.jhtml", "memberId", String.valueOf(myId()))).toString().contains("我的" + tag));
		assertNotNull(row(list, "回放" + tag));
		assertNull(row(list, "我的" + tag));
	}

	/** Taps the sheet's row that reads the item. */
	static void clickItem(android.app.Dialog sheet, String item) {
		View root = sheet.getWindow().getDecorView();
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		root.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no " + item, found.isEmpty());
		found.get(0).performClick();
	}

	@Test
	public void leavingBeforeALikeAnswersIsQuiet() {
		String name = "回放" + System.nanoTime();
		long replay = replay(member(), name);
		signIn();
		org.robolectric.android.controller.ActivityController<MainActivity> main =
				org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		row(liveTab(main.get()), name).findViewById(R.id.btnLike).performClick();
		main.destroy();
		waitFor(() -> liked(myId(), replay));
		settle();
	}
}
