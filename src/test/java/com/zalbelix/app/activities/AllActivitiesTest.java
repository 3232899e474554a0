/*
 * Reaches the list of all activities from the home feed's "公益活动" row and checks its paging, row
 * taps and favourite hearts against the server. openAll walks the home rows from position 1 until
 * one whose whole visible text is that title, taps it and waits for the list to load. The list
 * shows the newest activity first, with two entries beyond the activities in its adapter count.
 */
package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.AllShowActActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.model.Activity;

import org.junit.Test;

/** All activities, paged; favourite and unfavourite from a list. */
public class AllActivitiesTest extends ActivitiesTestCase {

	/** From the home feed's "公益活动" title to the list of all activities. */
	private static AllShowActActivity openAll() {
		MainActivity main = HomeFeedTest.home();
		ListView home = ((PullToRefreshListView) main.findViewById(R.id.pListView)).getRefreshableView();
		int position = 1;
		// A row matches only when the title is its whole visible text, so rows that merely contain
		// it are passed over.
		while (!texts(row(home, position)).equals("公益活动|")) {
			position++;
		}
		row(home, position).performClick();
		AllShowActActivity all = next(main, AllShowActActivity.class);
		ListView list = list(all);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return all;
	}

	@Test
	public void pagesTwentyAtATimeAndOpensARow() {
		long organiser = newMember();
		for (int i = 1; i <= 21; i++) {
			newActivity(organiser, "分页活动" + i);
		}
		AllShowActActivity all = openAll();
		PullToRefreshListView pull = (PullToRefreshListView) all.findViewById(R.id.pListView);
		ListView list = list(all);
		// 21 activities give a first page of 20 plus the two extra entries, 22 in all.
		assertEquals(20 + 2, laidOut(list).getCount());
		// Newest first, so activity 21 sits at position 1 and activity 1 is left for the next
		// page.
		assertEquals("分页活动21", text(row(list, 1), R.id.tvActName));
		assertFalse(texts(list).contains("分页活动1|"));

		list.setSelection(list.getCount() - 1);
		laidOut(list);
		// Scrolling to the last row and pulling from the end loads the next page, so the count
		// passes 22.
		assertTrue(pull.pullFromEnd());
		waitFor(() -> laidOut(list).getCount() > 22);
		assertTrue(texts(laidOut(list)).contains("分页活动1|"));
		assertEquals("分页活动20", text(row(list, 2), R.id.tvActName));

		row(list, 1).performClick();
		Intent detail = shadowOf(all).getNextStartedActivity();
		assertEquals(ActContentActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the row's Activity model as a serializable extra.
		assertEquals("分页活动21", ((Activity) detail.getSerializableExtra("activity")).getName());
	}

	@Test
	public void favouritesAndUnfavouritesFromTheList() {
		long organiser = newMember();
		long first = newActivity(organiser, "收藏活动1");
		long second = newActivity(organiser, "收藏活动2");
		signIn();
		AllShowActActivity all = openAll();
		ListView list = list(all);
		// Newest first, so row 1 is the second activity and row 2 the first.
		ImageView heart2 = (ImageView) row(list, 1).findViewById(R.id.ivFav);
		ImageView heart1 = (ImageView) row(list, 2).findViewById(R.id.ivFav);
		assertEquals(R.drawable.fav, shadowOf(heart1.getDrawable()).getCreatedFromResId());
		heart1.performClick();
		heart2.performClick();
		// The heart changes at once, before the server has confirmed.
		assertEquals(R.drawable.fav_selected, shadowOf(heart1.getDrawable()).getCreatedFromResId());
		waitFor(() -> favourites().size() == 2);
		assertTrue(detail(first, myId()).getAsJsonObject("activity").get("isCollect").getAsBoolean());

		heart1.performClick();
		assertEquals(R.drawable.fav, shadowOf(heart1.getDrawable()).getCreatedFromResId());
		waitFor(() -> favourites().size() == 1);
		// After the first activity is unfavourited, only the second is left.
		assertEquals(second, favourites().get(0).getAsJsonObject().get("id").getAsLong());

		// opened again, the list shows the favourite, and a tap removes it
		ImageView heart = (ImageView) row(list(openAll()), 1).findViewById(R.id.ivFav);
		// Reopened, the list shows the second activity as favourite from server state.
		assertEquals(R.drawable.fav_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());
		heart.performClick();
		waitFor(() -> favourites().isEmpty());
	}

	/**
	 * The signed-in member's favourites, asked for with the "collect" type.
	 */
	private static JsonArray favourites() {
		return map(post("activity/myAcList.jhtml", "memberId", String.valueOf(myId()), "type", "collect"))
				.getAsJsonArray("activityList");
	}
}
