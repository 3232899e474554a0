/*
 * Drives the publish screen, CreateCircleActivity, end to end. openFromMenu reaches it through the
 * main screen's add menu, and publish attaches photos by posting ImageLoaderResult events on the
 * default EventBus, types the text and presses send. The first test publishes a 创益 post and a
 * personal post and checks the Found tab's feed and the server's 创益 list. The second shows that an
 * activity post is refused until the signed-in user is enrolled. countImages lets publish wait for
 * each photo's thumbnail before it sends the next event.
 */
package com.zalbelix.app.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.CreateCircleActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.model.Circle;

import java.util.Collections;
import java.util.Map;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.util.ImageItem;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** Publish a 创益 post, a personal post and an activity post, with text and photos. */
public class PublishPostTest extends PostsCase {

	@Test
	public void publishesEachKindAndTheFeedsShowIt() {
		signIn();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.found).performClick();
		settle();
		// list() only returns a list that is shown, so selecting tvTab3 makes the personal feed
		// the one that list() finds later.
		main.findViewById(R.id.tvTab3).performClick();
		settle();

		CreateCircleActivity trony = openFromMenu(main, "发布创益");
		assertTrue(findText(trony.findViewById(R.id.navbar), "发布创益") != null);
		trony.findViewById(R.id.btnSend).performClick();
		// The empty-text refusal is read right away, before any photo is attached.
		assertEquals("请填写评论内容", toast());
		publish(trony, "旧衣回收", 2);

		// the personal feed of the Found tab, pulled to its end first, reloads from the top on the post
		ListView feed = list(main.findViewById(R.id.foundContent));
		waitFor(() -> feed.getAdapter() != null);
		// pullFromEnd must report true, and the test then waits for that load to end, so that it
		// cannot race the publish below.
		PullToRefreshListView pull = (PullToRefreshListView) laidOut(feed).getParent();
		assertTrue(pull.pullFromEnd());
		waitFor(() -> !pull.isRefreshing());
		CreateCircleActivity person = openFromMenu(main, "发布动态");
		publish(person, "今天去了敬老院", 1);
		waitFor(() -> rowOfPost(feed, "今天去了敬老院") > 0);
		// Feed items are maps whose "data" is the Circle, and the one image matches the single
		// photo picked.
		Circle shown = (Circle) ((Map<?, ?>) feed.getAdapter().getItem(rowOfPost(feed, "今天去了敬老院"))).get("data");
		assertEquals(1, shown.getImageList().size());
		// the 创益 feed lists the other
		String trony2 = post("trony_circle/list_cicle.jhtml", "pageNumber", "1", "pageSize", "20");
		assertTrue(trony2, trony2.contains("旧衣回收"));
	}

	@Test
	public void activityPostNeedsAnEnrolment() {
		signIn();
		long host = otherUser("发起人");
		// Appending the host id keeps the name unique, because activityBy finds the id by matching
		// the name among up to 1000 listed activities.
		long actId = activityBy(host, "河边捡垃圾" + host);
		// Started directly with type TYPE_CIRCLE and the activityId extra, so the screen is tied
		// to that activity.
		CreateCircleActivity screen = start(CreateCircleActivity.class, new android.content.Intent(
				org.robolectric.RuntimeEnvironment.getApplication(), CreateCircleActivity.class)
				.putExtra("type", CreateCircleActivity.TYPE_CIRCLE).putExtra("activityId", actId));
		((EditText) screen.findViewById(R.id.etInput)).setText("到场了");
		screen.findViewById(R.id.btnSend).performClick();
		// Unlike the empty-text toast, this one is awaited rather than read at once.
		waitFor(() -> toast() != null && toast().equals("报名后才能发布动态"));

		// Enrolling through the server lifts the refusal on the same screen, and publish sets the
		// text again.
		enroll(myId(), actId);
		publish(screen, "到场了", 1);
		String posts = post("circle/list_circle.jhtml", "activityId", String.valueOf(actId), "pageNumber", "1", "pageSize", "20");
		assertTrue(posts, posts.contains("到场了"));
	}

	private static CreateCircleActivity openFromMenu(MainActivity main, String entry) {
		main.findViewById(R.id.btnAdd).performClick();
		// The menu is the latest PopupWindow recorded by Robolectric's shadow application, and its
		// entry is found by its text.
		PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		findText(menu.getContentView(), entry).performClick();
		return next(main, CreateCircleActivity.class);
	}

	/** Picks photos (the picker hands them back over EventBus), types the text and sends. */
	private static void publish(CreateCircleActivity screen, String content, int photos) {
		LinearLayout images = (LinearLayout) screen.findViewById(R.id.imageRootView);
		for (int i = 0; i < photos; i++) {
			ImageItem item = new ImageItem();
			item.setImagePath(photoFile());
			ImageLoaderResult result = new ImageLoaderResult();
			// The event carries CreateCircleActivity's class name as its code and a REPLACE event
			// with a single image.
			result.code = CreateCircleActivity.class.getName();
			result.event = ImageLoaderResult.EVENT.REPLACE;
			result.imageItem = Collections.singletonList(item);
			EventBus.getDefault().post(result);
			final int n = i + 1;
			// n is a final copy for the lambda, and waiting for exactly i + 1 visible thumbnails
			// applies each event before the next is posted.
			waitFor(() -> countImages(images) == n);
		}
		// the last photo's delete button has its share of the row
		settle();
		int[] deletes = {R.id.btnDelImg0, R.id.btnDelImg1, R.id.btnDelImg2};
		// photos = 2 gives row (2 - 1) / 3 = 0 and deletes[1], and photos = 4 gives row 1 and
		// deletes[0]. photos must be at least 1, because -1 % 3 is -1 and would index outside the
		// array. A width above 0 needs a layout pass, which is why settle runs first.
		assertTrue(images.getChildAt((photos - 1) / 3).findViewById(deletes[(photos - 1) % 3]).getWidth() > 0);
		((EditText) screen.findViewById(R.id.etInput)).setText(content);
		screen.findViewById(R.id.btnSend).performClick();
		// The send counts as done once the screen is finishing.
		waitFor(screen::isFinishing);
	}

	private static int countImages(LinearLayout images) {
		int n = 0;
		for (int i = 0; i < images.getChildCount(); i++) {
			// Each row of imageRootView holds up to three slots, iv0 to iv2, and only the visible
			// ones are counted.
			for (int id : new int[] {R.id.iv0, R.id.iv1, R.id.iv2}) {
				n += images.getChildAt(i).findViewById(id).getVisibility() == android.view.View.VISIBLE ? 1 : 0;
			}
		}
		return n;
	}
}
