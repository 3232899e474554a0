/*
 * Covers joining an organization from both sides. In the first test the signed-in user finds an
 * organization by search and applies through JoinOrgActivity. Its car-number field and photo slots
 * follow the types the organization was made with: "1,4" gives the field and two slots. The
 * server, the founder's messages and the applicant's notices are then checked. In the second test
 * two applications are made over HTTP and the founder logs in. He reaches the system conversation
 * through the me tab, approves one request and refuses the other with a reason; the refreshed rows
 * and the server's membership lists confirm both outcomes.
 */
package com.zalbelix.app.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.ConversationListActivity;
import com.zalbelix.app.activity.JoinOrgActivity;
import com.zalbelix.app.activity.JoinSuccessActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.SearchResultActivity;
import com.zalbelix.app.activity.SystemMsgActivity;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Apply to join an organization, and the system messages that approve or refuse it. */
public class JoinOrgTest extends OrgTestCase {

	@Test
	public void appliesWithTheAskedFieldsAndPhotos() throws Exception {
		long founder = newUser();
		String name = "车队" + newMobile();
		// Photo types "1,4" are expected to show the car-number field and two photo slots on the
		// join screen.
		createOrg(founder, name, "1,4");
		signIn();

		// SearchResultActivity is started straight from its type and keyword extras, and the
		// unique name yields exactly one row.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("type", "org").putExtra("keyword", name);
		SearchResultActivity search = start(SearchResultActivity.class, intent);
		waitFor(() -> rows(search, R.id.pListView) == 1);
		View row = row(search, R.id.pListView, 0);
		assertEquals("申请加入", text(row, R.id.btnFollow));
		row.findViewById(R.id.btnFollow).performClick();
		JoinOrgActivity join = next(search, JoinOrgActivity.class);
		waitFor(() -> join.findViewById(R.id.viewPic).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, join.findViewById(R.id.viewCarNum).getVisibility());
		LinearLayout slots = (LinearLayout) join.findViewById(R.id.picContent);
		assertEquals(2, slots.getChildCount());

		// Submitting without a reason is refused before anything is sent.
		join.findViewById(R.id.btnSubmit).performClick();
		assertEquals("理由不能为空", toast());
		((EditText) join.findViewById(R.id.etInput)).setText("想为社区出力");
		((EditText) join.findViewById(R.id.etName)).setText("赵六");
		((EditText) join.findViewById(R.id.etIdcard)).setText("110101199001011234");
		((EditText) join.findViewById(R.id.edCarNum)).setText("京A12345");
		// urls holds the uploaded photo url for each slot; it is read once and watched as the loop
		// fills it.
		List<String> urls = field(join, "urls");
		// An empty slot keeps its delete button hidden.
		assertEquals(View.GONE, slots.getChildAt(0).findViewById(R.id.btnDel).getVisibility());
		for (int i = 0; i < 2; i++) {
			// A final copy of the index is needed for the lambda below.
			final int slot = i;
			slots.getChildAt(i).performClick();
			pickPhoto(join);
			// A slot is filled once its url is non-empty, and only then does its delete button
			// show.
			waitFor(() -> !urls.get(slot).isEmpty());
			assertEquals(View.VISIBLE, slots.getChildAt(i).findViewById(R.id.btnDel).getVisibility());
		}
		join.findViewById(R.id.btnSubmit).performClick();
		waitFor(join::isFinishing);
		JoinSuccessActivity done = next(join, JoinSuccessActivity.class);
		done.findViewById(R.id.btnOk).performClick();
		assertTrue(done.isFinishing());

		String answer = post("search2/result.jhtml", "memberId", "" + myId(), "keyword", name, "searchType", "org");
		// The server's search now reports the request as applying.
		assertTrue(answer.contains("\"joinState\":\"applying\""));
		String founderMsgs = post("message/msgList.jhtml", "memberId", "" + founder);
		assertTrue(founderMsgs.contains("赵六申请加入" + name));
		// The founder's message carries the applicant's name and the car number entered above.
		assertTrue(founderMsgs.contains("京A12345"));

		// my notices show the request's steps
		SystemMsgActivity mine = start(SystemMsgActivity.class);
		waitFor(() -> rows(mine, R.id.pListView) > 0);
		View steps = rowShowing(mine, R.id.pListView, R.id.tvContent, name);
		// The applicant's notice row shows the request's first two steps, submitted and waiting
		// for review.
		assertEquals("提交申请", text(steps, R.id.tvProgess1));
		assertEquals("等待审核", text(steps, R.id.tvProgess2));
	}

	@Test
	public void founderApprovesOneRequestAndRefusesAnother() {
		String founderMobile = newMobile();
		// The founder's mobile is kept for the logIn below.
		long founder = register(founderMobile);
		String name = "读书会" + newMobile();
		long orgId = createOrg(founder, name, "3");
		long li = newUser();
		long wang = newUser();
		// One photo of type 3 matches the single type "3" the organization asks for.
		String photo = "[{\"id\":3,\"url\":\"x.png\"}]";
		post("organization/orgJoin.jhtml", "userId", "" + li, "orgId", "" + orgId, "name", "李四",
				"idCard", "110101199001011234", "content", "爱读书", "jsonData", photo);
		post("organization/orgJoin.jhtml", "userId", "" + wang, "orgId", "" + orgId, "name", "王五",
				"idCard", "110101199001015678", "content", "路过", "jsonData", photo);
		logIn(founderMobile, "secret1");
		// the IM cloud tells of the new notices in the system conversation
		RongIMClient.receiveMessage(Message.obtain("system", Conversation.ConversationType.SYSTEM, TextMessage.obtain("新的申请")));

		// me tab → 消息 → the system conversation
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.me).performClick();
		settle();
		main.findViewById(R.id.btn3).performClick();
		ConversationListActivity list = next(main, ConversationListActivity.class);
		((ListView) list.getSupportFragmentManager().getFragments().get(0).getView()).performItemClick(null, 0, 0);
		SystemMsgActivity msgs = next(list, SystemMsgActivity.class);
		assertEquals(0, RongIMClient.getInstance().getTotalUnreadCount());
		// Rows are awaited until there are three; the two requests are then found by text, not by
		// position.
		waitFor(() -> rows(msgs, R.id.pListView) == 3);
		View liRow = rowShowing(msgs, R.id.pListView, R.id.tvCase, "李四申请加入" + name);
		assertEquals("等待处理", text(liRow, R.id.btnContent));
		liRow.performClick();
		JoinOrgActivity review = next(msgs, JoinOrgActivity.class);
		assertEquals("李四", text(review, R.id.etName));
		// In review mode the fields are read-only and submit is hidden, leaving pass and reject.
		assertFalse(review.findViewById(R.id.etName).isEnabled());
		assertEquals(View.GONE, review.findViewById(R.id.btnSubmit).getVisibility());
		review.findViewById(R.id.btnPass).performClick();
		waitFor(review::isFinishing);
		assertEquals("处理成功", toast());

		rowShowing(msgs, R.id.pListView, R.id.tvCase, "王五申请加入" + name).performClick();
		JoinOrgActivity refuse = next(msgs, JoinOrgActivity.class);
		refuse.findViewById(R.id.btnReject).performClick();
		// Reject opens an AlertDialog whose custom view is the EditText for the reason.
		AlertDialog reason = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) org.robolectric.Shadows.shadowOf(reason).getView()).setText("名额已满");
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(refuse::isFinishing);

		((com.handmark.pulltorefresh.library.PullToRefreshListView) msgs.findViewById(R.id.pListView)).pullFromStart();
		waitFor(() -> text(rowShowing(msgs, R.id.pListView, R.id.tvCase, "李四申请加入" + name), R.id.btnContent)
				.equals("已同意"));
		assertEquals("已拒绝", text(rowShowing(msgs, R.id.pListView, R.id.tvCase, "王五申请加入" + name), R.id.btnContent));
		assertNotNull(orgNamed(li, "join", name));
		assertNull(orgNamed(wang, "join", name));
		// The refused applicant's message carries the reason typed in the dialog.
		assertTrue(post("message/msgList.jhtml", "memberId", "" + wang).contains("被拒绝：名额已满"));
	}
}
