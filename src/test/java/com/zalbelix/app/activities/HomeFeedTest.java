package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.model.Activity;

import org.junit.Test;

/** The home feed (carousel, posts, activities), pull to refresh, choose a city. */
public class HomeFeedTest extends ActivitiesTestCase {

	static MainActivity home() {
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.home).performClick();
		settle();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pListView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// the permission request the main screen makes on start is not the user's doing
		while (shadowOf(main).getNextStartedActivity() != null) {
			continue;
		}
		return main;
	}

	@Test
	public void showsCarouselPostsAndActivitiesRefreshesAndFiltersByCity() {
		long organiser = newMember();
		newActivity(organiser, "植树活动");
		newActivity(organiser, "敬老活动");
		MainActivity main = home();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pListView);
		ListView list = pull.getRefreshableView();
		String shown = texts(laidOut(list));
		assertTrue(shown, shown.contains("创益|") && shown.contains("公益活动|"));
		assertTrue(shown, shown.indexOf("敬老活动") < shown.indexOf("植树活动") && shown.contains("北京市朝阳公园"));

		// carousel: one slide per figure; a tap opens its page
		ViewPager pager = (ViewPager) row(list, 2).findViewById(R.id.adsPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("公益活动" + (pager.getCurrentItem() + 1), text(row(list, 2), R.id.adNameTv));
		pager.getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith(".png"));

		// pull to refresh brings what was published meanwhile
		newActivity(organiser, "助学活动");
		assertTrue(pull.pullFromStart());
		waitFor(() -> texts(laidOut(list)).contains("助学活动"));
		assertFalse(pull.isRefreshing());

		// choose a city: 上海 has none of them, 北京 has them all
		main.findViewById(R.id.btnCity).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.viewCity).getVisibility());
		ListView cities = (ListView) main.findViewById(R.id.cityListView);
		tapRow(cities, cityPosition(cities, "上海"));
		assertEquals("上海", text(main, R.id.btnCity));
		assertEquals(View.GONE, main.findViewById(R.id.viewCity).getVisibility());
		waitFor(() -> !texts(laidOut(list)).contains("助学活动"));
		main.findViewById(R.id.btnCity).performClick();
		tapRow(cities, cityPosition(cities, "北京"));
		waitFor(() -> texts(laidOut(list)).contains("助学活动"));

		// an activity row opens its detail
		int position = 1;
		while (!texts(row(list, position)).contains("助学活动")) {
			position++;
		}
		tapRow(list, position);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ActContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("助学活动", ((Activity) detail.getSerializableExtra("activity")).getName());
	}

	private static int cityPosition(ListView cities, String name) {
		laidOut(cities);
		for (int i = 0; i < cities.getChildCount(); i++) {
			if (texts(cities.getChildAt(i)).contains(name)) {
				return i + cities.getFirstVisiblePosition();
			}
		}
		throw new AssertionError("no city " + name + " in " + texts(cities));
	}

	@Test
	public void leavingBeforeTheFeedAnswersIsQuiet() {
		// the home request is on its way when the user backs out of the app
		org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		settle();
	}
}
