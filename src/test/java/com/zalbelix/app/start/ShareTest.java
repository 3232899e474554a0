/*
 * Signs in, creates an activity, a post and a live through the backend with names ending in one
 * tag, then opens the main screen and taps each share button in turn: the app's on the me tab, the
 * live's and the post's in list rows, and the activity's on its detail screen. After each tap, the
 * title, text and target URL held by ShareAction.lastOpened are compared with the share data the
 * backend returns for that item. The tag is what rowWith finds rows by and what item finds backend
 * entries by.
 */
package com.zalbelix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.MainActivity;

import org.junit.Test;

/** Share the app, a live, a post and an activity with what the server sent. */
public class ShareTest extends StartTestCase {

	@Test
	public void sharesTheAppALiveAPostAndAnActivity() {
		String mobile = signIn();
		String me = String.valueOf(myId());
		String tag = newMobile();
		// The first carousel ad's cover becomes the picture of the new activity and live; an empty
		// carousel list throws here.
		String cover = map("index3.jhtml").getAsJsonArray("adCarouselFigureList").get(0).getAsJsonObject()
				.get("coverImage").getAsString();
		// created throws an AssertionError holding the backend's answer unless it contains
		// "success", so a failed setup stops the test here.
		created("activity/add.jhtml", "memberId", me, "name", "act" + tag, "content", "about" + tag,
				"beginTime", "2030-01-01 09:00", "endTime", "2030-01-02 09:00", "path", cover);
		created("member_circle/add_circle3.jhtml", "memberId", me, "content", "post" + tag);
		created("video/begin.jhtml", "memberId", me, "name", "live" + tag, "image", cover);
		MainActivity main = start(MainActivity.class);

		// the app, from the me tab
		main.findViewById(R.id.me).performClick();
		settle();
		View meTab = shown(main).getView();
		// Waits until the tab shows the signed-in user's name before tapping share; substring(7)
		// keeps the last four characters of an 11-character mobile.
		waitFor(() -> text(meTab, R.id.tvName).equals("用户" + mobile.substring(7)));
		meTab.findViewById(R.id.btn8).performClick();
		assertShared(map("member/getMemberInfo.jhtml", "memberId", me).getAsJsonObject("shareData"));

		// a live, from the live tab
		main.findViewById(R.id.live).performClick();
		settle();
		ListView lives = list(shown(main));
		clickInRow(lives, rowWith(lives, "live" + tag), R.id.btnShare);
		// The live's shareUrl is read from the backend list after the tap and compared with the
		// target URL that was opened.
		JsonObject live = item(map("video/list.jhtml").getAsJsonArray("list"), "live" + tag);
		assertEquals("live" + tag, ShareAction.lastOpened.text);
		assertTrue(ShareAction.lastOpened.title.startsWith("用户" + mobile.substring(7)));
		assertEquals(live.get("shareUrl").getAsString(), ShareAction.lastOpened.targetUrl);

		// a post, from the found tab's posts
		main.findViewById(R.id.found).performClick();
		settle();
		Fragment found = shown(main);
		found.getView().findViewById(R.id.tvTab3).performClick();
		settle();
		// The posts list sits in a child fragment of the found tab, so the visible child is looked
		// up after the tab tap.
		ListView posts = list(shown(found.getChildFragmentManager().getFragments()));
		clickInRow(posts, rowWith(posts, "post" + tag), R.id.btnShare);
		JsonObject post = item(map("member_circle/list_circle.jhtml").getAsJsonArray("circleList"), "post" + tag);
		assertEquals("post" + tag, ShareAction.lastOpened.text);
		assertEquals(post.get("shareUrl").getAsString(), ShareAction.lastOpened.targetUrl);

		// an activity: its detail's share button, from the found tab's activities
		found.getView().findViewById(R.id.tvTab0).performClick();
		settle();
		ListView acts = list(shown(found.getChildFragmentManager().getFragments()));
		int row = rowWith(acts, "act" + tag);
		// A freshly built row view is passed, with the row index as both position and id.
		acts.performItemClick(acts.getAdapter().getView(row, null, acts), row, row);
		ActContentActivity detail = next(main, ActContentActivity.class);
		View shareButton = detail.findViewById(R.id.btnCircle);
		assertTrue(findText(shareButton, "分享") != null);
		shareButton.performClick();
		// Unlike the live and the post, the activity's share data is nested under params.
		JsonObject act = item(map("activity2/activityList.jhtml").getAsJsonArray("activityList"), "act" + tag);
		assertShared(act.getAsJsonObject("params").getAsJsonObject("shareData"));
	}

	private static void assertShared(JsonObject shareData) {
		ShareAction shared = ShareAction.lastOpened;
		assertEquals(shareData.get("shareTitle").getAsString(), shared.title);
		assertEquals(shareData.get("shareContent").getAsString(), shared.text);
		assertEquals(shareData.get("shareUrl").getAsString(), shared.targetUrl);
	}

	/** The item of the server's list whose JSON holds the text. */
	private static JsonObject item(JsonArray list, String text) {
		for (JsonElement e : list) {
			// The entry's whole JSON text is searched, so the tag may sit in any field; the first
			// match wins.
			if (e.toString().contains(text)) {
				return e.getAsJsonObject();
			}
		}
		// Fails with the full list so the message shows what the backend returned.
		throw new AssertionError("no " + text + " in " + list);
	}
}
