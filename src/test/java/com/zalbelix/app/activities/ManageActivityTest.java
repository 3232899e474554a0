/*
 * Sets up an activity of the signed-in member over HTTP, with 10 棉衣 and 40 大米 as materials, plus
 * two other members' pledges of coats. It then drives the organiser's settings screen. The grid's
 * enrolment cell is toggled, and the server's enrollState and a refused enrolment are checked. The
 * test then reads the per-material totals, opens the coat donors and marks the first pledge
 * received. pledge records a donation and an enrolment; donation reads one entry of a material's
 * donor list.
 */
package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.ActContentActivity;
import com.zalbelix.app.activity.ActSettingActivity;

import org.junit.Test;

/** The organiser closes and reopens enrolment, sees pledges per material and marks one received. */
public class ManageActivityTest extends ActivitiesTestCase {

	/**
	 * Sends the donation as a one-element JSON array. For material 12 and count 3 this is
	 * [{"id":"12","count":"3"}]. The enrolment that follows marks the member as donating but not
	 * coming.
	 */
	private static void pledge(long member, long activityId, long materielId, int count, String name) {
		map(post("activity/activityDonate.jhtml", "memberId", String.valueOf(member), "jsonData",
				"[{\"id\":\"" + materielId + "\",\"count\":\"" + count + "\"}]"));
		map(post("activity/activityEnroll.jhtml", "memberId", String.valueOf(member), "activityId",
				String.valueOf(activityId), "name", name, "mobile", "13800000001", "isComming", "0", "isDonate", "1"));
	}

	/**
	 * The index follows the order of the server's donateResult array.
	 */
	private static JsonObject donation(long materielId, int index) {
		return map(post("activity/donateMembertList.jhtml", "activityMaterielId", String.valueOf(materielId)))
				.getAsJsonArray("donateResult").get(index).getAsJsonObject();
	}

	@Test
	public void closesAndReopensEnrolmentAndMarksAPledgeReceived() {
		signIn();
		long id = newActivity(myId(), "冬衣捐赠", "棉衣", 10, "大米", 40);
		JsonObject act = detail(id, myId()).getAsJsonObject("activity");
		// Coats is the first material passed to newActivity, so its id is the first entry in
		// activityMateriels.
		long coats = act.getAsJsonArray("activityMateriels").get(0).getAsJsonObject().get("id").getAsLong();
		pledge(newMember(), id, coats, 3, "张三");
		pledge(newMember(), id, coats, 2, "李四");

		ActContentActivity detail = openDetail("冬衣捐赠");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.settingBtn).getVisibility());
		detail.findViewById(R.id.settingBtn).performClick();
		ActSettingActivity manage = next(detail, ActSettingActivity.class);
		GridView grid = (GridView) manage.findViewById(R.id.actSettingGridView);
		// Both pledgers enrolled, so the enrolment count reads 2.
		assertTrue(texts(laidOut(grid)), texts(grid).contains("报名人数|2|") && texts(grid).contains("关闭报名|"));

		// close, then reopen enrolment
		grid.performItemClick(null, 4, 4);
		waitFor(() -> texts(laidOut(grid)).contains("恢复报名|"));
		assertEquals("closeEnroll", detail(id, myId()).getAsJsonObject("activity").get("enrollState").getAsString());
		// While enrolment is closed, a new member's enrolment is refused, and the reason comes
		// back in content.
		assertEquals("报名已关闭", json(post("activity/activityEnroll.jhtml", "memberId", String.valueOf(newMember()),
				"activityId", String.valueOf(id), "name", "王五", "mobile", "13800000002")).get("content").getAsString());
		grid.performItemClick(null, 4, 4);
		waitFor(() -> texts(laidOut(grid)).contains("关闭报名|"));
		assertEquals("openEnroll", detail(id, myId()).getAsJsonObject("activity").get("enrollState").getAsString());

		// the pledges of one material
		LinearLayout materials = (LinearLayout) manage.findViewById(R.id.contentView);
		assertEquals(2, materials.getChildCount());
		String rows = texts(materials);
		// The 5 of 10 coats is the sum of the two pledges, 3 plus 2; no rice was pledged.
		assertTrue(rows, rows.contains("棉衣|已捐赠数量 5/10|") && rows.contains("大米|已捐赠数量 0/40|"));
		materials.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, manage.findViewById(R.id.viewWuziRoot).getVisibility());
		LinearLayout donors = (LinearLayout) manage.findViewById(R.id.itemContent);
		waitFor(() -> donors.getChildCount() == 2);
		String shown = texts(donors);
		assertTrue(shown, shown.contains("张三|") && shown.contains("认捐了3|") && shown.contains("李四|")
				&& shown.contains("认捐了2|") && shown.contains("未到账|"));

		// mark the first received, after confirming
		View first = donors.getChildAt(0);
		first.performClick();
		assertTrue(dialogText(), dialogText().contains("确定物资已经到账了吗？"));
		tapInDialog("确定");
		// The label changes at once, while the server flag is awaited separately on the next line.
		assertEquals("已到账", text(first, R.id.tvState));
		waitFor(() -> donation(coats, 0).getAsJsonObject("activityMaterielDonate").get("isReceive").getAsBoolean());
		// Only the confirmed pledge changes; the second donor stays unreceived.
		assertEquals(false, donation(coats, 1).getAsJsonObject("activityMaterielDonate").get("isReceive").getAsBoolean());
	}
}
