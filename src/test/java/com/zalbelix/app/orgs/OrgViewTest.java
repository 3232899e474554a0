/*
 * Drives the organization screens end to end: organizations, members, activities and posts are
 * first made on the server over HTTP through the OrgTestCase helpers, then the app is opened from
 * the Me tab and each screen's rows and labels are checked against that data. myOrgs reaches the
 * my-organizations screen, and tab switches to one of its two tabs and waits until that tab's
 * fragment lists exactly the expected number of rows. In the second test the founder's data is
 * made before signIn, and the signed-in user joins only afterwards, by myId.
 */
package com.zalbelix.app.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ChildrenOrgActivity;
import com.zalbelix.app.activity.DynaActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.MyOrgActivity;
import com.zalbelix.app.activity.OrgActivityActivity;
import com.zalbelix.app.activity.OrgDetailActivity;
import com.zalbelix.app.activity.OrgMemberActivity;
import com.zalbelix.app.activity.OrgSpaceActivity;

import org.junit.Test;

/** My organizations, and viewing an organization. */
public class OrgViewTest extends OrgTestCase {

	/** Me tab → 我的机构; answers the screen. */
	static MyOrgActivity myOrgs() {
		// The Me tab must be shown and settled before btn1 is on screen to be clicked.
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.me).performClick();
		settle();
		main.findViewById(R.id.btn1).performClick();
		return next(main, MyOrgActivity.class);
	}

	/** The list of tab i (0 created, 1 joined) once it has n rows. */
	static View tab(MyOrgActivity my, int i, int n) {
		// Any i other than 0 selects the joined tab.
		my.findViewById(i == 0 ? R.id.tvTab0 : R.id.tvTab1).performClick();
		// The fragments are read from the activity's private field by reflection; index i is the
		// same as the tab index.
		Fragment[] fragments = field(my, "fragments");
		// Waits until the fragment has a view and its list shows exactly n rows, with header and
		// footer rows not counted by rows; a count that stays different never ends the wait with
		// success.
		waitFor(() -> fragments[i].getView() != null && rows(fragments[i].getView(), R.id.pListView) == n);
		return fragments[i].getView();
	}

	@Test
	public void myOrganizationsListsCreatedAndJoinedOnes() {
		signIn();
		// Each name carries a fresh mobile number so that rowShowing, which takes the first row
		// whose text matches, can only find this test's organizations.
		String mine1 = "我建" + newMobile();
		String mine2 = "我建" + newMobile();
		createOrg(myId(), mine1, "");
		createOrg(myId(), mine2, "");
		long founder = newUser();
		String joined = "已加入" + newMobile();
		long joinedId = createOrg(founder, joined, "");
		joinOverHttp(myId(), joinedId, founder);
		// Made by the founder but never joined, so the joined tab's count of 1 proves that it is
		// left out.
		createOrg(founder, "未加入" + newMobile(), "");

		MyOrgActivity my = myOrgs();
		// Both of the user's own organizations, and nothing else, fill the created tab.
		View created = tab(my, 0, 2);
		assertEquals("已经加入", text(rowShowing(created, R.id.pListView, R.id.tvName, mine1), R.id.btnFollow));
		rowShowing(created, R.id.pListView, R.id.tvName, mine2);
		View joinedList = tab(my, 1, 1);
		View row = rowShowing(joinedList, R.id.pListView, R.id.tvName, joined);
		// Two members: the founder and the signed-in user who was approved.
		assertEquals("共2人", text(row, R.id.tvJoinCount));
		row.performClick();
		OrgDetailActivity detail = next(my, OrgDetailActivity.class);
		// tvName shows the description, which createOrg sets to the name followed by "简介".
		assertEquals(joined + "简介", text(detail, R.id.tvName));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnSetting).getVisibility());
	}

	@Test
	public void viewsDetailsChildrenMembersSpaceAndActivities() {
		long founder = newUser();
		String name = "河流" + newMobile();
		long orgId = createOrg(founder, name, "");
		String child = "分队" + newMobile();
		// A child organization, linked to the first one only by parentId.
		post("organization/createOrg.jhtml", "userId", "" + founder, "name", child, "description", "d",
				"prerequisite", "p", "avatar", "upload/seed1.png", "parentId", "" + orgId);
		post("activity/add.jhtml", "memberId", "" + founder, "orgId", "" + orgId, "name", "清理河道",
				"beginTime", "2030-01-01 09:00", "endTime", "2030-01-01 12:00", "address", "东河");
		// The activity's id is read back from organization.params.activityList; index 0 is used
		// because the organization has just the one activity.
		JsonObject info = map(post("organization/orgActivityInfo.jhtml", "orgId", "" + orgId));
		long actId = info.getAsJsonObject("organization").getAsJsonObject("params").getAsJsonArray("activityList")
				.get(0).getAsJsonObject().get("id").getAsLong();
		// The founder's post on that activity is what makes one of the two members count as
		// active.
		post("circle/add_circle.jhtml", "memberId", "" + founder, "activityId", "" + actId, "content", "河道清理完毕");
		signIn();
		joinOverHttp(myId(), orgId, founder);

		MyOrgActivity my = myOrgs();
		// The user has joined only this organization, so the joined tab has one row.
		rowShowing(tab(my, 1, 1), R.id.pListView, R.id.tvName, name).performClick();
		OrgDetailActivity detail = next(my, OrgDetailActivity.class);
		assertEquals("2", text(detail, R.id.tvMemberCount));
		// the header: two members, one of them active (the founder posted)
		assertEquals("2", text(detail, R.id.tvCount1));
		assertNotNull(findText((View) detail.findViewById(R.id.tvCount1).getParent(), "成员"));
		assertEquals("1", text(detail, R.id.tvCount2));
		assertEquals("共有1个子机构", text(detail, R.id.tvChildrenOrgCount));
		assertEquals("1条", text(detail, R.id.tvKongjianCount));
		assertEquals("河道清理完毕", text(detail, R.id.tvCircleName));
		assertEquals("共1条", text(detail, R.id.tvActivityCount));
		assertEquals("热心公益", text(detail, R.id.tvTjName));

		// The detail screen stays open, so each section below is opened from it in turn.
		detail.findViewById(R.id.btnChildren).performClick();
		ChildrenOrgActivity children = next(detail, ChildrenOrgActivity.class);
		waitFor(() -> rows(children, R.id.pListView) == 1);
		rowShowing(children, R.id.pListView, R.id.tvName, child);

		detail.findViewById(R.id.btnMember).performClick();
		OrgMemberActivity members = next(detail, OrgMemberActivity.class);
		assertEquals(4, rows(members, R.id.pListView)); // 创建者 title, founder, 成员 title, me
		// a tap on a section title is ignored
		((com.handmark.pulltorefresh.library.PullToRefreshListView) members.findViewById(R.id.pListView))
				.getRefreshableView().performItemClick(null, 1, 0);

		// The user collects the activity on the server before its list opens, so the row's heart
		// has to show the selected drawable.
		post("activity/correlation.jhtml", "memberId", "" + myId(), "activityId", "" + actId, "type", "collect");
		detail.findViewById(R.id.btnActiviy).performClick();
		OrgActivityActivity acts = next(detail, OrgActivityActivity.class);
		waitFor(() -> rows(acts, R.id.pListView) == 1);
		ImageView heart = (ImageView) rowShowing(acts, R.id.pListView, R.id.tvActName, "清理河道").findViewById(R.id.ivFav);
		// The resource id the ImageView's drawable was created from shows which heart icon is
		// displayed.
		assertEquals(R.drawable.fav_selected, org.robolectric.Shadows.shadowOf(heart.getDrawable()).getCreatedFromResId());

		detail.findViewById(R.id.btnCircle).performClick();
		OrgSpaceActivity space = next(detail, OrgSpaceActivity.class);
		waitFor(() -> rows(space, R.id.pListView) == 4); // head, activities, title, one post
		View post = rowShowing(space, R.id.pListView, R.id.tvContent, "河道清理完毕");
		post.performClick();
		DynaActivity dyna = next(space, DynaActivity.class);
		waitFor(() -> rows(dyna, R.id.pListView) == 2); // the post and the title, no comment yet
		dyna.findViewById(R.id.sendBtn).performClick();
		// An empty input is refused with a toast and no request.
		assertEquals("请填写评论内容", toast());
		((EditText) dyna.findViewById(R.id.input)).setText("辛苦了");
		dyna.findViewById(R.id.sendBtn).performClick();
		// The third row is the new comment; the server's comment list for that post is then
		// checked as well, with the post's id read from the "dyna" extra the screen was opened
		// with.
		waitFor(() -> rows(dyna, R.id.pListView) == 3);
		assertTrue(post("org_circle_comment/getCommentList.jhtml", "circleId",
				"" + ((com.zalbelix.app.model.Circle) dyna.getIntent().getSerializableExtra("dyna")).getId())
				.contains("辛苦了"));
	}
}
