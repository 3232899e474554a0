/*
 * Makes another user's activity, organization and post, plus one post by the signed-in user, over
 * HTTP, then walks the Found tab's four lists: activities, organizations, members and posts. Each
 * name carries y's id, so matches hit only this run's data. On someone else's post no delete
 * button is shown; a like is checked through the server's praiseCount, and deleting the user's own
 * post through the confirm dialog and the server's list.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.MainActivity;

import org.junit.Test;

/** The Found tab's lists (activities, organizations, members, posts: like, delete own). */
public class FoundListsTest extends PostsCase {

	@Test
	public void listsActivitiesOrgsMembersAndPosts() {
		// The name suffix has at most six digits, as the value is taken modulo 1000000.
		String yName = "发现者" + System.nanoTime() % 1000000;
		long y = otherUser(yName);
		activityBy(y, "公园清洁" + y);
		post("organization/createOrg.jhtml", "memberId", String.valueOf(y), "name", "蓝天社" + y, "description", "环保", "avatar", "upload/seed1.png");
		personalPostBy(y, "捡了三袋垃圾" + y);
		signIn();
		personalPostBy(myId(), "我也去了" + y);

		MainActivity main = start(MainActivity.class);
		ListView acts = foundTab(main, R.id.tvTab0);
		waitFor(() -> rowShowing(acts, "公园清洁" + y) > 0);
		assertTrue(pullUntilShown(foundTab(main, R.id.tvTab1), "蓝天社" + y));
		// The members tab is searched by the other user's name.
		assertTrue(pullUntilShown(foundTab(main, R.id.tvTab2), yName));

		ListView posts = foundTab(main, R.id.tvTab3);
		waitFor(() -> rowOfPost(posts, "我也去了" + y) > 0);
		View theirs = row(posts, rowOfPost(posts, "捡了三袋垃圾" + y));
		assertTrue(theirs.findViewById(R.id.btnDel).getVisibility() != View.VISIBLE);
		// btnReply opens the post's menu, which holds the like button.
		theirs.findViewById(R.id.btnReply).performClick();
		theirs.findViewById(R.id.tvBtnZan).performClick();
		settle();
		assertEquals(1, praiseCount("捡了三袋垃圾" + y));

		row(posts, rowOfPost(posts, "我也去了" + y)).findViewById(R.id.btnDel).performClick();
		// After the delete button, the confirm dialog's "确定" must be tapped before the post is
		// removed.
		confirm("确定");
		waitFor(() -> rowOfPost(posts, "我也去了" + y) < 0);
		assertFalse(postsAs(myId()).contains("我也去了" + y));
	}

	/** Pulls the list up, page by page, until a row shows the text. */
	private static boolean pullUntilShown(ListView list, String text) {
		// At most 50 pages are pulled; after that the search gives up with false.
		for (int pages = 0; pages < 50; pages++) {
			waitFor(() -> list.getAdapter() != null);
			if (rowShowing(list, text) >= 0) {
				return true;
			}
			((PullToRefreshListView) list.getParent()).pullFromEnd();
			settle();
		}
		return false;
	}

	private static int praiseCount(String content) {
		for (com.google.gson.JsonElement p : com.google.gson.JsonParser.parseString(postsAs(myId())).getAsJsonObject()
				.getAsJsonObject("map").getAsJsonArray("circleList")) {
			if (content.equals(p.getAsJsonObject().get("content").getAsString())) {
				return p.getAsJsonObject().get("praiseCount").getAsInt();
			}
		}
		// -1 means no post with that content is in the first page of 50.
		return -1;
	}

	private static String postsAs(long viewer) {
		return post("member_circle/list_circle.jhtml", "memberId", String.valueOf(viewer), "pageNumber", "1", "pageSize", "50");
	}
}
