/*
 * Opens another user's post from the Found feed in DynaActivity, likes it, refuses an empty
 * comment, then posts a comment and deletes it. It then opens one of the user's own posts and
 * deletes it, which closes that screen. The post itself is read from row 1 of the screen's list
 * and the first comment from row 3. After each step the server's post list is checked through
 * feedAs.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.MainActivity;

import org.junit.Test;

/** View a post, like it, comment on it, delete an own comment and an own post. */
public class PostDetailTest extends PostsCase {

	@Test
	public void likeCommentAndDelete() {
		long other = otherUser("邻居");
		personalPostBy(other, "社区义诊");
		signIn();
		personalPostBy(myId(), "我的旧帖");

		MainActivity main = start(MainActivity.class);
		ListView feed = foundTab(main, R.id.tvTab3);
		waitFor(() -> rowOfPost(feed, "社区义诊") > 0);
		tap(feed, rowOfPost(feed, "社区义诊"));
		DynaActivity dyna = next(main, DynaActivity.class);
		ListView rows = list(dyna.getWindow().getDecorView());
		waitFor(() -> rows.getAdapter() != null);

		// like from the post's menu
		View head = row(rows, 1);
		// A post by someone else shows no delete button.
		assertEquals(View.GONE, head.findViewById(R.id.btnDel).getVisibility());
		head.findViewById(R.id.btnReply).performClick();
		head.findViewById(R.id.tvBtnZan).performClick();
		settle();
		// Once liked, the like button reads "取消".
		assertEquals("取消", text(row(rows, 1), R.id.tvBtnZan));
		String mine = feedAs(myId());
		assertTrue(mine, mine.contains("\"praiseCount\":1"));

		// comment: an empty one is refused, a typed one is listed
		dyna.findViewById(R.id.sendBtn).performClick();
		assertEquals("请填写评论内容", toast());
		((EditText) dyna.findViewById(R.id.input)).setText("算我一个");
		dyna.findViewById(R.id.sendBtn).performClick();
		// The count passes 3 + 1 only when a row exists at position 3, where the new comment is
		// read.
		waitFor(() -> rows.getAdapter().getCount() > 3 + 1);
		View comment = row(rows, 3);
		assertEquals("算我一个", text(comment, R.id.tvContent));

		// delete the own comment
		comment.findViewById(R.id.btnDel).performClick();
		confirm("确定");
		// The deleted comment's row stays in place, with its text replaced by "评论已删除...".
		assertEquals("评论已删除...", text(row(rows, 3), R.id.tvContent));
		assertFalse(feedAs(myId()).contains("算我一个"));

		// delete the own post: the screen closes
		tap(feed, rowOfPost(feed, "我的旧帖"));
		// The feed is still on the main screen, so the user's own post opens from there.
		DynaActivity own = next(main, DynaActivity.class);
		ListView ownRows = list(own.getWindow().getDecorView());
		waitFor(() -> ownRows.getAdapter() != null);
		row(ownRows, 1).findViewById(R.id.btnDel).performClick();
		confirm("确定");
		// Deleting the post closes the screen, which is what the wait checks for.
		waitFor(own::isFinishing);
		assertFalse(feedAs(myId()).contains("我的旧帖"));
	}

	private static String feedAs(long viewer) {
		return post("member_circle/list_circle.jhtml", "memberId", String.valueOf(viewer), "pageNumber", "1", "pageSize", "50");
	}
}
