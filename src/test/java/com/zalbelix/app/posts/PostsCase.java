package com.zalbelix.app.posts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.model.Circle;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

/** What the posts tests share: other members made over HTTP, and the rows of the app's lists. */
public abstract class PostsCase extends AppTestCase {

	/** Registers another member (named) on the server; answers its id. */
	protected static long otherUser(String name) {
		// A fresh mobile each call, so every call registers a new member.
		String mobile = newMobile();
		// The new id is read from "map"."userId" of the register reply.
		JsonObject map = JsonParser.parseString(register(mobile, "secret1")).getAsJsonObject().getAsJsonObject("map");
		long id = map.get("userId").getAsLong();
		post("member/updateMember.jhtml", "memberId", String.valueOf(id), "name", name);
		return id;
	}

	/** A 创益 post made by that member as the app's publish screen sends it. */
	protected static void tronyBy(long memberId, String content) {
		post("trony_circle/add_circle2.jhtml", "memberId", String.valueOf(memberId), "type", "circle", "content", content);
	}

	/** The list the user sees under root (hidden tabs keep theirs). */
	protected static ListView list(View root) {
		// Hidden tabs keep their lists in the view tree, so only a shown PullToRefreshListView
		// counts; the search is depth-first and the first hit wins, null if none.
		if (root instanceof PullToRefreshListView && root.isShown()) {
			return ((PullToRefreshListView) root).getRefreshableView();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = list(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Adapter position of the first row whose "data" is a post with that content, or -1. */
	@SuppressWarnings("unchecked")
	protected static int rowOfPost(ListView list, String content) {
		ListAdapter a = list.getAdapter();
		// A list with no adapter yet gives -1, so this can be polled inside waitFor.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			// Items come either as maps with a "data" entry or as the model itself; both shapes
			// are read.
			Object data = item instanceof Map ? ((Map<String, Object>) item).get("data") : item;
			if (data instanceof Circle && content.equals(((Circle) data).getContent())) {
				return i;
			}
		}
		return -1;
	}

	/** The view the adapter makes for that position (header rows included). */
	protected static View row(ListView list, int position) {
		// No convertView is passed, so this always builds a new view, not the one on screen; later
		// changes need a new call.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row as the user would: the list reports the position, header rows included. */
	protected static void tap(ListView list, int position) {
		// The adapter's own position goes to the list, so header rows keep their offset.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** The first visible TextView under root showing that text, or null. */

	/** A real photo file, as the camera or album leaves one. */
	protected static String photoFile() {
		try {
			File f = File.createTempFile("photo", ".png");
			// A 40 by 30 image with one coloured pixel, written as a real PNG.
			BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			img.setRGB(3, 3, 0xff0000);
			ImageIO.write(img, "png", f);
			return f.getPath();
		} catch (Exception e) {
			// Any I/O failure fails the test rather than making callers declare it.
			throw new AssertionError(e);
		}
	}

	/** A personal post made by that member as the app's publish screen sends it. */
	protected static void personalPostBy(long memberId, String content) {
		post("member_circle/add_circle3.jhtml", "memberId", String.valueOf(memberId), "content", content);
	}

	/** Taps the button of the latest dialog (the app's confirm dialogs). */
	protected static void confirm(String button) {
		// settle() lets the dialog's action run before the caller checks its effect.
		findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
		settle();
	}

	/** Opens the Found tab's list with that tab id. */
	protected static ListView foundTab(com.zalbelix.app.activity.MainActivity main, int tab) {
		main.findViewById(R.id.found).performClick();
		settle();
		main.findViewById(tab).performClick();
		settle();
		return list(main.findViewById(R.id.foundContent));
	}

	/** An activity made by that member (no organization); answers its id. */
	protected static long activityBy(long memberId, String name) {
		post("activity/add.jhtml", "memberId", String.valueOf(memberId), "name", name,
				"beginTime", "2030-01-01 09:00", "endTime", "2030-01-01 12:00");
		// The add reply isn't used; the id is found by exact name among up to 1000 listed
		// activities, so callers make names unique.
		for (com.google.gson.JsonElement a : JsonParser.parseString(post("allActs2.jhtml", "pageNumber", "1", "pageSize", "1000"))
				.getAsJsonObject().getAsJsonObject("map").getAsJsonArray("activityList")) {
			if (name.equals(a.getAsJsonObject().get("name").getAsString())) {
				return a.getAsJsonObject().get("id").getAsLong();
			}
		}
		// No activity with that name was listed.
		throw new AssertionError("no activity " + name);
	}

	protected static void enroll(long memberId, long activityId) {
		post("activity/activityEnroll.jhtml", "memberId", String.valueOf(memberId), "activityId", String.valueOf(activityId),
				"name", "报名人", "mobile", "13900000000", "isComming", "1");
	}

	/** Adapter position of the first row that shows that text, or -1. */
	protected static int rowShowing(ListView list, String text) {
		// Builds each row's view, so it also finds rows whose item is no post, such as member
		// rows.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (findText(row(list, i), text) != null) {
				return i;
			}
		}
		return -1;
	}

	protected static void follow(long memberId, long followId) {
		post("member/follow.jhtml", "memberId", String.valueOf(memberId), "followId", String.valueOf(followId));
	}
}
