package com.zalbelix.app.activities;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbelix.app.AppTestCase;

/** Set-up of the activities area: members, organizations and activities made over HTTP as another user's app would. */
public abstract class ActivitiesTestCase extends AppTestCase {

	protected static JsonObject json(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/**
	 * Unwraps "map" only from a "success" answer. Any other answer fails with the whole body, so a
	 * test fails at the call the server refused.
	 */
	protected static JsonObject map(String body) {
		JsonObject o = json(body);
		if (!"success".equals(o.get("type").getAsString())) {
			throw new AssertionError(body);
		}
		return o.getAsJsonObject("map");
	}

	/** Registers a member over HTTP; answers his id. */
	protected static long newMember() {
		return map(register(newMobile(), "secret1")).get("id").getAsLong();
	}

	/** A picture the server holds (its first splash ad). */
	protected static String picture() {
		// Throws if the server has no splash ads, because get(0) needs one.
		return map(post("index3.jhtml")).getAsJsonArray("adCarouselFigureList").get(0).getAsJsonObject()
				.get("coverImage").getAsString();
	}

	/** An organization founded by the member; answers its id. */
	protected static long newOrg(long founderId) {
		String name = "机构" + newMobile();
		map(post("organization/createOrg.jhtml", "memberId", String.valueOf(founderId), "name", name, "description", "简介",
				"avatar", picture()));
		// Takes the first of the founder's created organizations. This is the new one only while
		// that list puts the newest first.
		return map(post("organization/myOrgList.jhtml", "memberId", String.valueOf(founderId), "type", "create"))
				.getAsJsonArray("orgList").get(0).getAsJsonObject().get("id").getAsLong();
	}

	/**
	 * One organization per creator, founded on its first activity and reused for the rest. It is
	 * static, so it outlives a single test.
	 */
	private static final java.util.Map<Long, Long> ORGS = new java.util.HashMap<>();

	/** An activity of the creator's organization, asking for the materials given as name, count pairs; answers its id. */
	protected static long newActivity(long creatorId, String name, Object... materials) {
		String me = String.valueOf(creatorId);
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < materials.length; i += 2) {
			long id = map(post("activity/addMateriel.jhtml", "memberId", me, "name", (String) materials[i],
					"count", String.valueOf(materials[i + 1]))).getAsJsonObject("activityMateriel").get("id").getAsLong();
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		// The times are fixed and lie ahead, so the detail screen shows the activity as not yet
		// started. personCount 10 is the "/10" the detail tests read.
		map(post("activity/add.jhtml", "memberId", me, "name", name, "orgId", String.valueOf(ORGS.computeIfAbsent(creatorId, ActivitiesTestCase::newOrg)),
				"beginTime", "2030-05-01 09:00", "endTime", "2030-05-01 17:00", "areaId", "110100",
				"address", "北京市朝阳公园", "personCount", "10", "adImageArray", picture(), "content", name + "的介绍",
				"activityMaterielIds", ids.toString()));
		// Assumes the creator's list puts the newest activity first.
		return myActivities(creatorId).get(0).getAsJsonObject().get("id").getAsLong();
	}

	protected static JsonArray myActivities(long creatorId) {
		return map(post("activity/myActivity.jhtml", "memberId", String.valueOf(creatorId)))
				.getAsJsonArray("activityList");
	}

	/** The activity as a member sees it (ACT_DETAIL). */
	protected static JsonObject detail(long activityId, long viewer) {
		return map(post("member/activityInfo.jhtml", "activityId", String.valueOf(activityId),
				"memberId", String.valueOf(viewer)));
	}

	/** The visible texts under the view, each followed by '|'. */
	protected static String texts(View v) {
		StringBuilder out = new StringBuilder();
		if (v instanceof android.widget.TextView && v.getVisibility() == View.VISIBLE) {
			out.append(((android.widget.TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out.toString();
	}

	protected static ListView list(android.app.Activity a) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(com.zalbelix.app.R.id.pListView))
				.getRefreshableView();
	}

	/** The list position of the first row showing the text. */
	protected static int rowWith(ListView list, String text) {
		// Only rows currently laid out are searched. A row scrolled off screen is not found.
		laidOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// Turns a child index into a list position, with header rows counted.
				return i + list.getFirstVisiblePosition();
			}
		}
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	/** From the home feed, taps the activity's row; answers its detail screen, loaded. */
	protected static com.zalbelix.app.activity.ActContentActivity openDetail(String name) {
		com.zalbelix.app.activity.MainActivity main = HomeFeedTest.home();
		ListView home = list(main);
		tapRow(home, rowWith(home, name));
		com.zalbelix.app.activity.ActContentActivity detail = next(main, com.zalbelix.app.activity.ActContentActivity.class);
		// Waits for more than five rows, so callers see the loaded content rather than an empty
		// list.
		waitFor(() -> list(detail).getAdapter() != null && list(detail).getAdapter().getCount() > 5);
		return detail;
	}

	/** Taps the row showing the text in the dialog shown last (an action sheet). */
	protected static void tapInDialog(String text) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		View found = findText(dialog.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
		}
		found.performClick();
		// Lets the work the tap started run before the caller checks its result.
		settle();
	}

	/** The text of the dialog shown last. */
	protected static String dialogText() {
		return texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The row view at the list position (header rows counted). */
	protected static View row(ListView list, int position) {
		laidOut(list);
		// Gives null for a position that is not laid out, because getChildAt returns null out of
		// range.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps the row at the list position. */
	protected static void tapRow(ListView list, int position) {
		View row = row(list, position);
		// Passes the adapter's id, as a real tap would give the item-click listener.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
