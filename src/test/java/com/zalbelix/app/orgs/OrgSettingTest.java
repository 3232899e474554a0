/*
 * Tests the organization settings screen as a member and as the founder. settings() walks My
 * Organizations, one of its tabs, the organization's row, its detail screen and the gear, and
 * returns the settings screen. It passes the detail screen back through a one-element array. In
 * the first test a member turns off notices, so a new activity sends him no message. He reports
 * once, is refused a second report and quits; then, as founder of his own organization, the same
 * exit row dissolves it. In the second test the founder sets and unsets an admin and removes a
 * member, checked against the server's admin list.
 */
package com.zalbelix.app.orgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.MyOrgActivity;
import com.zalbelix.app.activity.OrgDetailActivity;
import com.zalbelix.app.activity.OrgMemberActivity;
import com.zalbelix.app.activity.OrgSettingActivity;

import org.junit.Test;

/** Organization settings, and the founder managing members. */
public class OrgSettingTest extends OrgTestCase {

	/** 我的机构, tab (0 created, 1 joined) → the organization → ⚙. */
	private static OrgSettingActivity settings(int tab, int rows, String name, OrgDetailActivity[] detail) {
		MyOrgActivity my = OrgViewTest.myOrgs();
		// The tab index and expected row count go to OrgViewTest.tab, and the row is then found by
		// organization name.
		rowShowing(OrgViewTest.tab(my, tab, rows), R.id.pListView, R.id.tvName, name).performClick();
		// detail[0] is filled so the caller can check the detail screen after the settings screen
		// closes.
		detail[0] = next(my, OrgDetailActivity.class);
		detail[0].findViewById(R.id.btnSetting).performClick();
		return next(detail[0], OrgSettingActivity.class);
	}

	@Test
	public void memberMutesReportsAndQuitsThenFounderDissolves() {
		long founder = newUser();
		String name = "义工" + newMobile();
		long orgId = createOrg(founder, name, "");
		signIn();
		joinOverHttp(myId(), orgId, founder);
		OrgDetailActivity[] detail = new OrgDetailActivity[1];
		OrgSettingActivity setting = settings(1, 1, name, detail);
		// An ordinary member sees no member-management row.
		assertEquals(View.GONE, setting.findViewById(R.id.btnManager).getVisibility());

		setting.findViewById(R.id.btnReceive).performClick();
		clickText(dialog().getWindow().getDecorView(), "关闭");
		waitFor(() -> text(setting, R.id.tvState).equals("关闭"));
		// This activity is added after notices were turned off, so no new-activity message may
		// reach the member.
		post("activity/add.jhtml", "memberId", "" + founder, "orgId", "" + orgId, "name", "植树",
				"beginTime", "2030-03-12 09:00", "endTime", "2030-03-12 11:00");
		assertFalse(post("message/msgList.jhtml", "memberId", "" + myId()).contains("发布了新活动"));

		setting.findViewById(R.id.btnJubao).performClick();
		clickText(dialog().getWindow().getDecorView(), "其他");
		waitFor(() -> "已举报,谢谢您的反馈，我们会尽快处理!".equals(toast()));
		setting.findViewById(R.id.btnJubao).performClick();
		clickText(dialog().getWindow().getDecorView(), "其他");
		// The same member reporting the same organization again is refused.
		waitFor(() -> "您已举报过".equals(toast()));

		setting.findViewById(R.id.btnExit).performClick();
		assertTrue(shows(dialog(), "您确定要退出该机构吗?"));
		confirm();
		waitFor(setting::isFinishing);
		assertEquals("退出成功!", toast());
		// Once the member has quit, the detail screen hides its gear.
		assertEquals(View.GONE, detail[0].findViewById(R.id.btnSetting).getVisibility());
		assertNull(orgNamed(myId(), "join", name));

		String mine = "我的" + newMobile();
		createOrg(myId(), mine, "");
		OrgSettingActivity own = settings(0, 1, mine, detail);
		// For the founder the exit row reads as dissolve, and reporting is hidden.
		assertEquals("解散该机构", text(own, R.id.tvBtnName));
		assertEquals(View.GONE, own.findViewById(R.id.btnJubao).getVisibility());
		own.findViewById(R.id.btnExit).performClick();
		assertTrue(shows(dialog(), "您确定要解散该机构吗?"));
		confirm();
		waitFor(own::isFinishing);
		assertEquals("解散成功!", toast());
		assertNull(orgNamed(myId(), "create", mine));
	}

	@Test
	public void founderSetsAndUnsetsAnAdminAndRemovesAMember() {
		signIn();
		String name = "乐团" + newMobile();
		long orgId = createOrg(myId(), name, "");
		String aMobile = newMobile();
		String bMobile = newMobile();
		long a = register(aMobile);
		long b = register(bMobile);
		// Members appear as 用户 plus the mobile from index 7 on; for example, an 11-digit mobile
		// 13800001234 gives 用户1234.
		String aName = "用户" + aMobile.substring(7);
		String bName = "用户" + bMobile.substring(7);
		joinOverHttp(a, orgId, myId());
		joinOverHttp(b, orgId, myId());
		OrgSettingActivity setting = settings(0, 1, name, new OrgDetailActivity[1]);
		setting.findViewById(R.id.btnManager).performClick();
		OrgMemberActivity members = next(setting, OrgMemberActivity.class);
		assertEquals(5, rows(members, R.id.pListView)); // 创建者, founder, 机构成员, a, b
		longPress(members, aName, "设置管理员");
		waitFor(() -> admins(orgId).contains("\"" + a + "\""));
		assertEquals("管理员", text(row(members, R.id.pListView, 2), R.id.tvTitle));
		longPress(members, aName, "取消管理员");
		waitFor(() -> !admins(orgId).contains("\"" + a + "\""));
		longPress(members, bName, "移除");
		// Removing b leaves four rows, one fewer than the five counted above.
		waitFor(() -> rows(members, R.id.pListView) == 4);
		assertNull(orgNamed(b, "join", name));
	}

	private static void longPress(OrgMemberActivity members, String name, String item) {
		ListView list = ((PullToRefreshListView) members.findViewById(R.id.pListView)).getRefreshableView();
		// A ListView creates child views only once it is measured and laid out; 1080×4000 is tall
		// enough for every member row.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			View tv = list.getChildAt(i).findViewById(R.id.tvName);
			if (tv != null && ((TextView) tv).getText().toString().equals(name)) {
				// Each row whose name matches is long-pressed; with unique names that is exactly
				// one.
				list.getChildAt(i).performLongClick();
			}
		}
		clickText(dialog().getWindow().getDecorView(), item);
	}

	/** The admins of the organization as the server holds them. */
	private static String admins(long orgId) {
		JsonObject org = map(post("organization/orgCircleInfo.jhtml", "orgId", "" + orgId)).getAsJsonObject("organization");
		// Admin ids come back as JSON strings, which is why callers look for the quoted id.
		return org.getAsJsonObject("params").getAsJsonArray("admins").toString();
	}
}
