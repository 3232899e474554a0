/*
 * Seeds three activities. The signed-in member creates one, enrolls in one made by another member,
 * and favourites a third with the "collect" correlation. The test then opens Me → 我的活动 and checks
 * that each tab lists its own activity. The tab helper clicks a tab heading, takes the visible
 * fragment, and waits for its list to show the expected title. Tapping a favourite row must start
 * the detail screen with that activity.
 */
package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.MyActActivity;
import com.zalbelix.app.model.Activity;

import org.junit.Test;

/** My activities, created, joined and favourited (Me → 我的活动). */
public class MyActivitiesTest extends ActivitiesTestCase {

	private static ListView tab(MyActActivity mine, int index, String expected) {
		// Index 0, 1 or 2 picks the heading for created, joined or favourited.
		mine.findViewById(new int[]{R.id.tvTab0, R.id.tvTab1, R.id.tvTab2}[index]).performClick();
		settle();
		android.support.v4.app.Fragment shown = null;
		for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
			// If more than one fragment is added and not hidden, the last one in the manager's
			// list is used.
			if (f != null && f.isAdded() && !f.isHidden()) {
				shown = f;
			}
		}
		ListView list = ((PullToRefreshListView) shown.getView().findViewById(R.id.pListView)).getRefreshableView();
		waitFor(() -> texts(laidOut(list)).contains(expected));
		return list;
	}

	@Test
	public void listsWhatICreatedJoinedAndFavourited() {
		long other = newMember();
		long joined = newActivity(other, "我参加的活动");
		long favourite = newActivity(other, "我收藏的活动");
		signIn();
		newActivity(myId(), "我创建的活动");
		String me = String.valueOf(myId());
		map(post("activity/activityEnroll.jhtml", "memberId", me, "activityId", String.valueOf(joined), "name", "我",
				"mobile", "13800000004", "isComming", "1", "isDonate", "0"));
		map(post("activity/correlation.jhtml", "memberId", me, "activityId", String.valueOf(favourite), "type", "collect"));

		MainActivity main = HomeFeedTest.home();
		main.findViewById(R.id.me).performClick();
		settle();
		main.findViewById(R.id.btn0).performClick();
		MyActActivity mine = next(main, MyActActivity.class);

		ListView created = tab(mine, 0, "我创建的活动|");
		// The count is one activity plus two more rows that the list includes in its count.
		assertEquals(1 + 2, created.getCount());
		ListView joinedList = tab(mine, 1, "我参加的活动|");
		// The favourite must not leak into the joined tab.
		assertFalse(texts(joinedList).contains("我收藏的活动|"));
		ListView favourites = tab(mine, 2, "我收藏的活动|");
		assertEquals(1 + 2, favourites.getCount());

		// a row opens the activity
		tapRow(favourites, 1);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(ActContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("我收藏的活动", ((Activity) detail.getSerializableExtra("activity")).getName());
	}
}
