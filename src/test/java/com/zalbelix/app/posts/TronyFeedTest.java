/*
 * Seeds two 创益 posts from another member over HTTP. The test then goes from the home list's 创益
 * title row into AllTronyActivity and on to a post's DynaActivity. It checks that the newer post
 * is listed first and that the detail shows the post's content and its author.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.AllTronyActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.MainActivity;

import java.util.Map;

import org.junit.Test;

/** Browse the 创益 feed from the home tab and open a post. */
public class TronyFeedTest extends PostsCase {

	@Test
	public void homeTitleOpensTheFeedAndAPost() {
		long author = otherUser("创益作者");
		tronyBy(author, "植树第一天");
		tronyBy(author, "植树第二天");

		MainActivity main = start(MainActivity.class);
		ListView home = list(main.findViewById(R.id.content_layout));
		// Waiting for more than three rows gives the home list time to load its sections.
		waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 3);
		int title = -1;
		for (int i = 0; i < home.getAdapter().getCount(); i++) {
			Object item = home.getAdapter().getItem(i);
			// The title row is a map whose "data" is the plain string "创益". The loop keeps the
			// last match, and if nothing matches, title stays -1.
			if (item instanceof Map && "创益".equals(((Map<?, ?>) item).get("data"))) {
				title = i;
			}
		}
		row(home, title).performClick();

		AllTronyActivity all = next(main, AllTronyActivity.class);
		ListView feed = list(all.findViewById(R.id.contentView));
		waitFor(() -> rowOfPost(feed, "植树第一天") > 0);
		// The second post sits above the first, so the feed lists the newest first.
		assertTrue(rowOfPost(feed, "植树第二天") < rowOfPost(feed, "植树第一天"));
		tap(feed, rowOfPost(feed, "植树第一天"));

		DynaActivity dyna = next(all, DynaActivity.class);
		ListView rows = list(dyna.getWindow().getDecorView());
		waitFor(() -> rows.getAdapter() != null);
		// Position 1 holds the post itself in the detail list.
		View first = row(rows, 1);
		assertEquals("植树第一天", text(first, R.id.tvContent));
		assertEquals("创益作者", text(first, R.id.tvName));
	}
}
