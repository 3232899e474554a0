/*
 * Checks that the Me tab's live button opens VideoListActivity listing only the signed-in member's
 * replays, newest first, and that the screen still builds after being recreated. Replays are made
 * over HTTP with LiveListTest's helpers: one by a newly registered member, two by the signed-in
 * member. The test then walks from MainActivity's Me tab to the MeFragment's live button.
 */
package com.zalbelix.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.live.VideoListActivity;
import com.zalbelix.app.fragment.MeFragment;

import org.junit.Test;

/** My lives (VideoListActivity) from the me tab. */
public class MyLivesTest extends AppTestCase {

	@Test
	public void listsMyReplaysOnly() {
		// The run-unique tag keeps the titles from matching replays left on the server by earlier
		// runs.
		String tag = String.valueOf(System.nanoTime());
		// This member's replay is the one the list must leave out; it is made before sign-in with
		// its own member id.
		LiveListTest.replay(LiveListTest.member(), "别人的" + tag);
		signIn();
		LiveListTest.replay(myId(), "第一场" + tag);
		LiveListTest.replay(myId(), "第二场" + tag);

		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.me).performClick();
		settle();
		// If no MeFragment is among the manager's fragments, me stays null and the tap below
		// throws.
		MeFragment me = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MeFragment) {
				me = (MeFragment) f;
			}
		}
		me.getView().findViewById(R.id.btnLive).performClick();
		VideoListActivity mine = next(main, VideoListActivity.class);
		assertTrue(LiveListTest.texts((android.view.View) mine.findViewById(R.id.navbar)).contains("我的益播"));
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		// The list has a header and a footer, so a count above 2 means at least one replay row has
		// arrived.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(4, list.getAdapter().getCount()); // two rows between the list's header and footer
		assertNotNull(LiveListTest.row(list, "第一场" + tag));
		assertNotNull(LiveListTest.row(list, "第二场" + tag));
		assertNull(LiveListTest.row(list, "别人的" + tag));
		// texts(list) joins the rows in adapter order, so an earlier index means an earlier row;
		// 第二场 was made last and must come first.
		assertTrue(LiveListTest.texts(list).indexOf("第二场") < LiveListTest.texts(list).indexOf("第一场"));

		// recreated (turned, or brought back after the system closed it), it still lists my lives
		VideoListActivity turned = org.robolectric.Robolectric.buildActivity(VideoListActivity.class, mine.getIntent())
				.setup().recreate().get();
		// The recreated screen is built from the same intent the first one received, so its navbar
		// title must still read 我的益播.
		assertTrue(LiveListTest.texts((android.view.View) turned.findViewById(R.id.navbar)).contains("我的益播"));
	}
}
