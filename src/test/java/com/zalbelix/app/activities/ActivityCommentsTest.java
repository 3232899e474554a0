/*
 * Exercises comments on an activity's detail screen: writing one with text and photos, the reply
 * thread opened by tapping a comment, and a row's like, report and delete actions. Fixtures are
 * made over HTTP with the ActivitiesTestCase helpers plus comment, and server state is read back
 * through comments and threadOf to compare with what the list rows show. pickPhotos stands in for
 * the photo picker by posting its result on the default EventBus, tagged with the code the compose
 * screen sent.
 */
package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.CreateCircleActivity;
import com.zalbelix.app.activity.DynaActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.ImageItem;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** Comment with text and photos; a thread: reply, delete an own reply; like, delete an own comment, report. */
public class ActivityCommentsTest extends ActivitiesTestCase {

	/**
	 * Top-level comments of the activity as the signed-in member (myId) sees them, oldest first.
	 */
	private static JsonArray comments(long activityId) {
		return map(post("comment/getCommentList1.jhtml", "activityId", String.valueOf(activityId), "memberId",
				String.valueOf(myId()))).getAsJsonArray("commentList");
	}

	private static long comment(long member, long activityId, String content) {
		map(post("comment/add1.jhtml", "memberId", String.valueOf(member), "activityId", String.valueOf(activityId),
				"content", content));
		JsonArray all = comments(activityId);
		// Takes the last listed comment as the new one, which holds because the list runs oldest
		// first.
		return all.get(all.size() - 1).getAsJsonObject().get("id").getAsLong();
	}

	/** What the photo picker hands back to the screen that opened it: real image files. */
	static void pickPhotos(String code, int count) throws Exception {
		ImageLoaderResult result = new ImageLoaderResult();
		result.imageItem = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			File file = File.createTempFile("photo", ".png");
			// Each file is a real 40 by 30 PNG, so the compose screen has an image it can load.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
			ImageItem item = new ImageItem();
			item.setImagePath(file.getPath());
			result.imageItem.add(item);
		}
		result.event = ImageLoaderResult.EVENT.REPLACE;
		// The code must match the one the compose screen passed to the picker, so that screen
		// takes these items as its selection.
		result.code = code;
		EventBus.getDefault().post(result);
	}

	@Test
	public void commentsWithTextAndPhotos() throws Exception {
		long id = newActivity(newMember(), "河道清理");
		signIn();
		ActContentActivity detail = openDetail("河道清理");
		detail.findViewById(R.id.btnBottomComment).performClick();
		CreateCircleActivity compose = next(detail, CreateCircleActivity.class);
		compose.findViewById(R.id.btnSend).performClick();
		// Sending with no text is refused with a toast and the screen stays open.
		assertEquals("请填写评论内容", toast());
		settle();

		compose.findViewById(R.id.btnPic).performClick();
		Intent picker = shadowOf(compose).getNextStartedActivity();
		assertEquals(PhotoChooseDialogActivity.class.getName(), picker.getComponent().getClassName());
		pickPhotos(picker.getStringExtra("code"), 2);
		LinearLayout images = (LinearLayout) compose.findViewById(R.id.imageRootView);
		// Two picked photos must show as a single row whose iv1 is shown and whose iv2 is not.
		waitFor(() -> images.getChildCount() == 1 && images.getChildAt(0).findViewById(R.id.iv1).isShown()
				&& !images.getChildAt(0).findViewById(R.id.iv2).isShown());
		((EditText) compose.findViewById(R.id.etInput)).setText("水很清了");
		compose.findViewById(R.id.btnSend).performClick();
		waitFor(compose::isFinishing);

		ListView list = list(detail);
		// The trailing '|' limits the match to a view whose text ends at the comment.
		waitFor(() -> texts(laidOut(list)).contains("水很清了|"));
		JsonObject mine = comments(id).get(0).getAsJsonObject();
		assertEquals("水很清了", mine.get("content").getAsString());
		// The server must hold both photos with the comment.
		assertEquals(2, mine.getAsJsonArray("imageList").size());
		View row = row(list, rowWith(list, "水很清了"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageRootView).getVisibility());
	}

	@Test
	public void repliesInTheThreadAndDeletesOwnReply() {
		long other = newMember();
		long id = newActivity(newMember(), "读书会");
		long root = comment(other, id, "欢迎提问");
		// The reply names root as its commentId with an empty parentId, so it sits directly in
		// root's thread.
		map(post("comment/add.jhtml", "memberId", String.valueOf(other), "activityId", String.valueOf(id),
				"commentId", String.valueOf(root), "parentId", "", "content", "九点集合"));
		signIn();
		ActContentActivity detail = openDetail("读书会");
		ListView list = list(detail);
		row(list, rowWith(list, "欢迎提问")).performClick();
		DynaActivity thread = next(detail, DynaActivity.class);
		ListView replies = list(thread);
		waitFor(() -> texts(laidOut(replies)).contains("九点集合|"));
		// The thread screen shows the root comment as well as its replies.
		assertTrue(texts(replies).contains("欢迎提问|"));

		thread.findViewById(R.id.sendBtn).performClick();
		assertEquals("请填写评论内容", toast());

		// reply to the other's reply: it is quoted
		row(replies, rowWith(replies, "九点集合")).findViewById(R.id.btnReply).performClick();
		((EditText) thread.findViewById(R.id.input)).setText("好的");
		thread.findViewById(R.id.sendBtn).performClick();
		waitFor(() -> texts(laidOut(replies)).contains("好的|"));
		View mine = row(replies, rowWith(replies, "好的|"));
		// Replying through btnReply on the other member's reply makes the new reply quote it in
		// tvRefContent.
		assertEquals("九点集合", text(mine, R.id.tvRefContent));
		// Another member's reply has no delete button.
		assertEquals(View.GONE, row(replies, rowWith(replies, "九点集合|")).findViewById(R.id.btnDel).getVisibility());

		// delete own reply
		mine.findViewById(R.id.btnDel).performClick();
		tapInDialog("确定");
		// The check goes to the server through threadOf: the own reply must go while the other's
		// reply stays.
		waitFor(() -> !threadOf(root).contains("好的"));
		assertTrue(threadOf(root).contains("九点集合"));
	}

	private static String threadOf(long root) {
		return map(post("comment/getComments.jhtml", "commentId", String.valueOf(root))).getAsJsonArray("commentList")
				.toString();
	}

	@Test
	public void likesDeletesOwnAndReportsAnothersComment() {
		long other = newMember();
		long id = newActivity(newMember(), "义务献血");
		long theirs = comment(other, id, "别人的评论");
		signIn();
		// Posted after signIn so that myId is the member signed in on the screen.
		comment(myId(), id, "我的评论");
		ActContentActivity detail = openDetail("义务献血");
		ListView list = list(detail);
		waitFor(() -> texts(laidOut(list)).contains("我的评论|"));

		// like
		row(list, rowWith(list, "别人的评论")).findViewById(R.id.tvZan).performClick();
		// The other member's comment is first on the server because it was posted first.
		waitFor(() -> comments(id).get(0).getAsJsonObject().get("praiseCount").getAsInt() == 1);
		waitFor(() -> text(row(list, rowWith(list, "别人的评论")), R.id.tvZan).equals("1"));

		// report another's comment
		row(list, rowWith(list, "别人的评论")).findViewById(R.id.tvMore).performClick();
		// The sheet for another member's comment offers no delete.
		assertFalse(dialogText().contains("删除"));
		tapInDialog("举报");
		waitFor(() -> "已举报,谢谢您的反馈，我们会尽快处理".equals(toast()));
		// Reporting the same comment again over HTTP is refused as already reported, which proves
		// the tap sent a report with this foreignId and reportObj.
		assertEquals("您已举报过", json(post("report.jhtml", "memberId", String.valueOf(myId()), "foreignId",
				String.valueOf(theirs), "reportObj", "actComment", "reportType", "other")).get("content").getAsString());

		// delete own, after confirming
		row(list, rowWith(list, "我的评论")).findViewById(R.id.tvMore).performClick();
		// Deleting an own comment goes through the sheet and then a confirmation dialog.
		tapInDialog("删除");
		assertTrue(dialogText().contains("确认要删除该评论吗?"));
		tapInDialog("确定");
		// Only the other member's comment must remain on the server.
		waitFor(() -> comments(id).size() == 1);
		waitFor(() -> !texts(laidOut(list)).contains("我的评论|"));
		String shown = texts(laidOut(list));
		assertTrue(shown, shown.contains("别人的评论|"));
	}
}
