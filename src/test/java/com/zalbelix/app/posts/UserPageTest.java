/*
 * Seeds other members, a personal post, an activity, an enrolment and follow links through
 * PostsCase's HTTP helpers, and signs in afterwards. openFromFeed reaches a member's
 * UserInfoActivity by tapping that member's avatar on their post in the Found tab's 动态 list. The
 * tests check the page's follower and following counts and lists, the joined activities and the
 * chat link. They also check that the follow button flips both its label and the server's follower
 * list. The last test reads the same lists from the signed-in user's own me tab.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.AllFollowActivity;
import com.zalbelix.app.activity.JoinActivityActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.UserInfoActivity;

import org.junit.Test;

/** Another user's page, follow and unfollow, followers and followings. */
public class UserPageTest extends PostsCase {

	@Test
	public void viewsAnotherUser() {
		long x = otherUser("小许");
		long host = otherUser("小杨");
		long fan = otherUser("小周");
		personalPostBy(x, "周末去支教");
		enroll(x, activityBy(host, "山区支教" + host));
		// x follows host once, and fan and 小孙 both follow x, so x has two followers and one
		// following.
		follow(x, host);
		follow(fan, x);
		follow(otherUser("小孙"), x);
		signIn();

		UserInfoActivity page = openFromFeed("周末去支教");
		ListView rows = list(page.getWindow().getDecorView());
		assertEquals("小许", text(row(rows, 1), R.id.tvName));
		assertTrue(rowShowing(rows, "周末去支教") > 0);

		// two followers under 粉丝, one following under 关注
		assertEquals("2", text(row(rows, 1), R.id.tvMeFollow));
		// btnMyFollow carries the 粉丝 label and opens the followers list, while btnFollowMe carries
		// 关注 and opens the followings list.
		assertNotNull(findText(row(rows, 1).findViewById(R.id.btnMyFollow), "粉丝"));
		assertNotNull(findText(row(rows, 1).findViewById(R.id.btnFollowMe), "关注"));
		row(rows, 1).findViewById(R.id.btnMyFollow).performClick();
		AllFollowActivity followers = next(page, AllFollowActivity.class);
		waitFor(() -> rowShowing(list(followers.getWindow().getDecorView()), "小周") > 0);
		// host is followed by x but does not follow x, so host must be absent from this list.
		assertEquals(-1, rowShowing(list(followers.getWindow().getDecorView()), "小杨"));

		row(rows, 1).findViewById(R.id.btnFollowMe).performClick();
		AllFollowActivity followings = next(page, AllFollowActivity.class);
		waitFor(() -> rowShowing(list(followings.getWindow().getDecorView()), "小杨") > 0);

		row(rows, 2).findViewById(R.id.btnJoinActivity).performClick();
		JoinActivityActivity joined = next(page, JoinActivityActivity.class);
		// The test accepts position 0 here, unlike the other lookups, which require a position
		// above 0.
		waitFor(() -> rowShowing(list(joined.getWindow().getDecorView()), "山区支教" + host) >= 0);

		page.findViewById(R.id.btnMessage).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		Uri uri = chat.getData();
		assertEquals("/conversation/private", uri.getPath());
		// The message button starts a private conversation URI whose targetId is the viewed
		// member's id.
		assertEquals(String.valueOf(x), uri.getQueryParameter("targetId"));
	}

	@Test
	public void followsAndUnfollows() {
		long x = otherUser("小郑");
		personalPostBy(x, "献血归来");
		signIn();
		UserInfoActivity page = openFromFeed("献血归来");
		assertEquals("关注", text(page, R.id.tvFollow));

		page.findViewById(R.id.btnFollow).performClick();
		// The label flips at once on the click, and settle lets the request finish before the
		// server is asked.
		assertEquals("取消关注", text(page, R.id.tvFollow));
		settle();
		// The followers response is matched as raw JSON text for the signed-in user's id.
		assertTrue(followersOf(x).contains("\"userId\":" + myId()));

		page.findViewById(R.id.btnFollow).performClick();
		assertEquals("关注", text(page, R.id.tvFollow));
		settle();
		assertFalse(followersOf(x).contains("\"userId\":" + myId()));
	}

	@Test
	public void seesFollowersAndFollowings() {
		long a = otherUser("小吴");
		long b = otherUser("小陈");
		signIn();
		follow(myId(), a);
		// The signed-in user follows a, and b follows the signed-in user, so each list must hold
		// exactly one of the two.
		follow(b, myId());

		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.me).performClick();
		settle();
		// On the me tab, btnMyFollow again opens the followers list, so b is present and a is
		// absent.
		main.findViewById(R.id.btnMyFollow).performClick();
		AllFollowActivity followers = next(main, AllFollowActivity.class);
		waitFor(() -> rowShowing(list(followers.getWindow().getDecorView()), "小陈") > 0);
		assertEquals(-1, rowShowing(list(followers.getWindow().getDecorView()), "小吴"));

		main.findViewById(R.id.btnFollowMe).performClick();
		AllFollowActivity followings = next(main, AllFollowActivity.class);
		waitFor(() -> rowShowing(list(followings.getWindow().getDecorView()), "小吴") > 0);
		assertEquals(-1, rowShowing(list(followings.getWindow().getDecorView()), "小陈"));
	}

	/** Found tab, 动态 list: taps the avatar on that post. */
	private static UserInfoActivity openFromFeed(String content) {
		MainActivity main = start(MainActivity.class);
		ListView feed = foundTab(main, R.id.tvTab3);
		// rowOfPost positions include any header rows, and the wait needs a match above 0.
		waitFor(() -> rowOfPost(feed, content) > 0);
		row(feed, rowOfPost(feed, content)).findViewById(R.id.ivAvatar).performClick();
		UserInfoActivity page = next(main, UserInfoActivity.class);
		waitFor(() -> list(page.getWindow().getDecorView()).getAdapter() != null);
		return page;
	}

	private static String followersOf(long id) {
		// One page of 50 followers is read, which is enough for these small seeds.
		return post("member/otherFollowers.jhtml", "userId", String.valueOf(id), "pageNumber", "1", "pageSize", "50");
	}
}
