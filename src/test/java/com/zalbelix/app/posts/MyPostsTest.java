/*
 * Exercises the post screens reached from the Me tab and from an activity. MyDynaActivity lists my
 * posts in an activity, opens one in DynaActivity as TYPE_ACTIVITY and deletes another, and the
 * server must drop it too. MyTronyActivity lists only my 创益 posts and opens one as TYPE_TRONY.
 * CircleActivity, started with an activity, opens a post's author in UserInfoActivity. Every
 * member, activity and post is created over HTTP before the screens start.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.CircleActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.MyDynaActivity;
import com.zalbelix.app.activity.MyTronyActivity;
import com.zalbelix.app.activity.UserInfoActivity;
import com.zalbelix.app.model.Activity;

import org.junit.Test;

/** My posts (open, delete) and my 创益 timeline, from the Me tab; an activity's posts. */
public class MyPostsTest extends PostsCase {

	@Test
	public void myPostsOpenAndDelete() {
		long host = otherUser("组织者");
		// The host's id goes into the activity name, so each run gets a name of its own.
		long act = activityBy(host, "社区清扫" + host);
		signIn();
		// Enrolling comes first: add_circle refuses a post from a member who neither created the
		// activity nor enrolled in it.
		enroll(myId(), act);
		post("circle/add_circle.jhtml", "memberId", String.valueOf(myId()), "activityId", String.valueOf(act), "content", "扫了一条街");
		post("circle/add_circle.jhtml", "memberId", String.valueOf(myId()), "activityId", String.valueOf(act), "content", "又扫了一条街");

		MyDynaActivity mine = next(meTab(R.id.btnDyna), MyDynaActivity.class);
		ListView rows = list(mine.getWindow().getDecorView());
		// Both posts must be listed before any tap; rowOfPost reads as not found when it answers a
		// negative position.
		waitFor(() -> rowOfPost(rows, "扫了一条街") > 0 && rowOfPost(rows, "又扫了一条街") > 0);

		tap(rows, rowOfPost(rows, "扫了一条街"));
		DynaActivity dyna = next(mine, DynaActivity.class);
		assertEquals(DynaActivity.TYPE_ACTIVITY, dyna.getIntent().getIntExtra("type", -1));
		ListView detail = list(dyna.getWindow().getDecorView());
		waitFor(() -> detail.getAdapter() != null);
		// The opened detail must show the tapped post's content in its row 1.
		assertEquals("扫了一条街", text(row(detail, 1), R.id.tvContent));

		row(rows, rowOfPost(rows, "又扫了一条街")).findViewById(R.id.btnDel).performClick();
		// The delete is carried out only after the 确定 answer.
		confirm("确定");
		waitFor(() -> rowOfPost(rows, "又扫了一条街") < 0);
		assertTrue(rowOfPost(rows, "扫了一条街") > 0);
		// The server's own list must no longer hold the post, so the row was not merely removed
		// from the screen.
		String left = post("activity/myCircleList.jhtml", "memberId", String.valueOf(myId()), "pageNumber", "1", "pageSize", "20");
		assertFalse(left.contains("又扫了一条街"));
	}

	@Test
	public void myTronyTimelineOpensAPost() {
		signIn();
		tronyBy(myId(), "第一次捐书");
		tronyBy(myId(), "第二次捐书");
		// Another member's 创益 post is the one the timeline must not show.
		tronyBy(otherUser("别人"), "别人的创益");

		MyTronyActivity mine = next(meTab(R.id.btn2), MyTronyActivity.class);
		ListView rows = list(mine.getWindow().getDecorView());
		waitFor(() -> rowOfPost(rows, "第一次捐书") > 0);
		assertTrue(rowOfPost(rows, "第二次捐书") > 0);
		// -1 is how rowOfPost answers a post that is not in the list.
		assertEquals(-1, rowOfPost(rows, "别人的创益"));

		tap(rows, rowOfPost(rows, "第一次捐书"));
		DynaActivity dyna = next(mine, DynaActivity.class);
		assertEquals(DynaActivity.TYPE_TRONY, dyna.getIntent().getIntExtra("type", -1));
		ListView detail = list(dyna.getWindow().getDecorView());
		waitFor(() -> detail.getAdapter() != null);
		assertEquals("第一次捐书", text(row(detail, 1), R.id.tvContent));
	}

	@Test
	public void anActivitysPostOpensItsPoster() {
		signIn();
		long host = otherUser("组织者");
		long act = activityBy(host, "河边捡垃圾" + host);
		long poster = otherUser("发帖人");
		enroll(poster, act);
		post("circle/add_circle.jhtml", "memberId", String.valueOf(poster), "activityId", String.valueOf(act), "content", "捡了两袋");
		// The Activity model is parsed from map.activity of activityInfo, so the intent carries
		// the server's own view of the activity.
		Activity activity = new Gson().fromJson(JsonParser.parseString(post("member/activityInfo.jhtml", "activityId",
				String.valueOf(act))).getAsJsonObject().getAsJsonObject("map").get("activity"), Activity.class);

		CircleActivity posts = start(CircleActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CircleActivity.class).putExtra("activity", activity));
		ListView rows = list(posts.getWindow().getDecorView());
		waitFor(() -> rowOfPost(rows, "捡了两袋") > 0);
		tap(rows, rowOfPost(rows, "捡了两袋"));
		// The profile is opened for the post's author, not for the signed-in member or the host.
		assertEquals(poster, next(posts, UserInfoActivity.class).getIntent().getLongExtra("userId", 0));
	}

	/** Opens the Me tab and taps that button. */
	private static MainActivity meTab(int button) {
		// The settle after the tab tap lets the Me tab show before its button is tapped.
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.me).performClick();
		settle();
		main.findViewById(button).performClick();
		return main;
	}
}
