/*
 * Tests the activity detail screen against fixtures made over HTTP: likes through like, enrolments
 * through enrol and comments through comment/add1. It then checks texts in the detail list, the
 * join form and the lists of joiners and likers. Row 2 of the detail list holds the title,
 * location and likers, while the bottom btnJoin and tvState drive and show enrolment. Server views
 * from detail and member confirm each change the screen makes.
 */
package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.JoinActivity;
import com.zalbelix.app.activity.JoinMemberActivity;
import com.zalbelix.app.activity.MapActivity;
import com.zalbelix.app.activity.ZanMemberActivity;

import org.junit.Test;

/** View, join and quit an activity on its detail screen, and see who joined and who liked it. */
public class ActivityDetailTest extends ActivitiesTestCase {

	private static void like(long member, long activity) {
		map(post("activity/correlation.jhtml", "memberId", String.valueOf(member), "activityId", String.valueOf(activity),
				"type", "praise"));
	}

	/**
	 * Enrols as attending (isComming 1) and not donating, with a fixed phone number.
	 */
	private static void enrol(long member, long activity, String name) {
		map(post("activity/activityEnroll.jhtml", "memberId", String.valueOf(member), "activityId",
				String.valueOf(activity), "name", name, "mobile", "13800000000", "isComming", "1", "isDonate", "0"));
	}

	@Test
	public void showsDetailsTimeAddressLikersOrganiserEnrolmentMaterialsAndComments() {
		long organiser = newMember();
		// Materials come as name, count pairs: 20 gloves and 50 rubbish bags.
		long id = newActivity(organiser, "清洁海滩", "手套", 20, "垃圾袋", 50);
		like(newMember(), id);
		like(newMember(), id);
		enrol(newMember(), id, "王小明");
		map(post("comment/add1.jhtml", "memberId", String.valueOf(newMember()), "activityId", String.valueOf(id),
				"content", "一起去"));
		signIn();
		ActContentActivity detail = openDetail("清洁海滩");
		ListView list = list(detail);
		String shown = texts(laidOut(list));
		// "1/10|" is the single enrolment out of the personCount of 10 that newActivity sets;
		// "已捐赠数量 0/20|" holds because that enrolment donated nothing; "评论 1|" counts the one
		// comment.
		for (String s : new String[]{"清洁海滩|", "清洁海滩的介绍|", "2030年05月01日 09:00到2030年05月01日 17:00|",
				"北京市朝阳公园|", "还未开始|", "报名中|", "立即关注|", "1/10|", "手套|", "已捐赠数量 0/20|", "垃圾袋|",
				"评论 1|"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The organiser's name is read from the server rather than assumed.
		assertTrue(shown, shown.contains(detail(id, organiser).getAsJsonObject("activity")
				.getAsJsonObject("member").get("name").getAsString()));
		assertEquals("2", text(row(list, 2), R.id.tvZanCount));
		// Two likes give two avatars plus one more child; the last child is the one that opens the
		// likers list.
		assertEquals(2 + 1, ((LinearLayout) row(list, 2).findViewById(R.id.zanMemberView)).getChildCount());
		assertEquals("我要参加", text(detail, R.id.tvState));

		// the comments tab lists the comment
		row(list, rowWith(list, "评论 1")).findViewById(R.id.btnComment).performClick();
		// The comments tab shows the comment in place of the material rows.
		assertTrue(texts(laidOut(list)).contains("一起去|"));
		assertFalse(texts(list).contains("垃圾袋|"));

		// the title opens the description page, the address its map page
		row(list, 2).findViewById(R.id.tvTitle).performClick();
		Intent web = shadowOf(detail).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
		// The description page's url ends with the activity id.
		assertTrue(web.getStringExtra("url").endsWith("/" + id));
		row(list, 2).findViewById(R.id.tvLocation).performClick();
		assertEquals("北京市朝阳公园", text(next(detail, MapActivity.class), R.id.tvAddress));
	}

	@Test
	public void joinsAttendingAndPledgingThenQuits() {
		long organiser = newMember();
		long id = newActivity(organiser, "社区义卖", "图书", 20, "文具", 30, "横幅", 1);
		// signIn answers the mobile, which the join form must show as the phone.
		String mobile = signIn();
		ActContentActivity detail = openDetail("社区义卖");
		detail.findViewById(R.id.btnJoin).performClick();
		JoinActivity join = next(detail, JoinActivity.class);
		String form = texts(join.findViewById(R.id.itemView));
		assertTrue(form, form.contains("图书|") && form.contains("文具|") && form.contains("已捐赠数量 0/20|"));

		// name and phone come from the profile; neither attending nor donating is refused
		assertEquals(mobile, text(join, R.id.tvPhone));
		join.findViewById(R.id.switch1).performClick();
		join.findViewById(R.id.switch2).performClick();
		join.findViewById(R.id.btnOk).performClick();
		// With both switches turned off the form is refused; switch1 is then turned back on, so
		// the member attends.
		assertEquals("到场和捐赠必须选择一个", toast());
		join.findViewById(R.id.switch1).performClick();
		settle();

		// pledge 2 books and 1 stationery, attending
		View books = ((LinearLayout) join.findViewById(R.id.itemView)).getChildAt(0);
		View pens = ((LinearLayout) join.findViewById(R.id.itemView)).getChildAt(1);
		// Each plus adds one: 2 books and 1 stationery.
		books.findViewById(R.id.btnJia).performClick();
		books.findViewById(R.id.btnJia).performClick();
		pens.findViewById(R.id.btnJia).performClick();
		assertEquals("2", text(books, R.id.tvCount));
		// plus stops at a material's whole count, so a count of 1 can be pledged
		View banner = ((LinearLayout) join.findViewById(R.id.itemView)).getChildAt(2);
		banner.findViewById(R.id.btnJia).performClick();
		banner.findViewById(R.id.btnJia).performClick();
		// The banner's only item can be pledged, but a second plus keeps the count at 1.
		assertEquals("1", text(banner, R.id.tvCount));
		join.findViewById(R.id.btnOk).performClick();
		waitFor(join::isFinishing);
		assertEquals("加入成功", toast());
		waitFor(() -> text(detail, R.id.tvState).equals("已经加入"));
		ListView list = list(detail);
		String shown = texts(laidOut(list));
		// Joining moves enrolment to 1/10 and each material by its pledge: 2/20, 1/30 and 1/1.
		assertTrue(shown, shown.contains("1/10|") && shown.contains("已捐赠数量 2/20|") && shown.contains("已捐赠数量 1/30|")
				&& shown.contains("已捐赠数量 1/1|"));
		JsonObject mine = detail(id, myId());
		assertTrue(mine.get("isEnroll").getAsBoolean());

		// quit: the sheet, then the confirmation
		detail.findViewById(R.id.btnJoin).performClick();
		tapInDialog("退出活动");
		assertTrue(dialogText(), dialogText().contains("您确定退出活动吗?"));
		tapInDialog("确定");
		waitFor(() -> text(detail, R.id.tvState).equals("我要参加"));
		shown = texts(laidOut(list));
		// Quitting returns the enrolment and the pledges to 0.
		assertTrue(shown, shown.contains("0/10|") && shown.contains("已捐赠数量 0/20|"));
		assertFalse(detail(id, myId()).get("isEnroll").getAsBoolean());
	}

	@Test
	public void listsWhoJoinedAndWhoLikedAndFollowsALiker() {
		long organiser = newMember();
		long id = newActivity(organiser, "关爱老人");
		long liker = newMember();
		like(liker, id);
		like(newMember(), id);
		long joiner1 = newMember();
		long joiner2 = newMember();
		enrol(joiner1, id, "李雷");
		enrol(joiner2, id, "韩梅梅");
		signIn();
		ActContentActivity detail = openDetail("关爱老人");
		ListView list = list(detail);

		// Tapping the enrolment count "2/10" opens the joiners list.
		row(list, rowWith(list, "2/10")).performClick();
		JoinMemberActivity joined = next(detail, JoinMemberActivity.class);
		// The adapter counts two entries beyond the two joiners, the same offset the likers list
		// shows.
		waitFor(() -> list(joined).getAdapter() != null && list(joined).getAdapter().getCount() == 2 + 2);
		String names = texts(laidOut(list(joined)));
		assertTrue(names, names.contains(memberName(joiner1) + "|") && names.contains(memberName(joiner2) + "|"));

		LinearLayout likers = (LinearLayout) row(list, 2).findViewById(R.id.zanMemberView);
		likers.getChildAt(likers.getChildCount() - 1).performClick();
		ZanMemberActivity zan = next(detail, ZanMemberActivity.class);
		ListView zanList = list(zan);
		assertEquals(2, laidOut(zanList).getAdapter().getCount() - 2);
		View first = row(zanList, rowWith(zanList, memberName(liker)));
		assertEquals("立即关注", text(first, R.id.btnFollow));
		first.findViewById(R.id.btnFollow).performClick();
		assertEquals("取消关注", text(first, R.id.btnFollow));
		// Following must reach the server as one followed member for the signed-in user.
		waitFor(() -> member(myId()).get("myFollowCount").getAsInt() == 1);
	}

	private static JsonObject member(long id) {
		return map(post("member/getMemberInfo.jhtml", "memberId", String.valueOf(id))).getAsJsonObject("member");
	}

	private static String memberName(long id) {
		return member(id).get("name").getAsString();
	}
}
