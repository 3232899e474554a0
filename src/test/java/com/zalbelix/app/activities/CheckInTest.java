/*
 * Drives a check-in end to end. It creates an activity over HTTP, enrolls the signed-in member,
 * and then presses the home screen's scan button twice: once with the camera permission denied and
 * once with it granted. The private scan helper stands in for the user in the scanner. It checks
 * that the requesting screen started CaptureActivity, queues the text to be read, starts that same
 * intent, and passes the scanner's result back to the requester. The first scan must show success.
 * A second scan, started from the check-in screen, must show the server's refusal.
 */
package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.dtr.zxing.activity.CaptureActivity;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.CheckInActivity;
import com.zalbelix.app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Check in at an activity by scanning its QR code from the home screen. */
public class CheckInTest extends ActivitiesTestCase {

	/** Runs the scanner that the screen started for a result and hands its answer back. */
	private static void scan(Activity from, String text) {
		// This pops the oldest started intent the shadow holds, so scan must run right after the
		// click that opens the scanner, with no other start in between.
		Intent request = shadowOf(from).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
		// The text is queued before the scanner starts, so the instance created on the next line
		// can answer with it.
		CaptureActivity.queueScanResult(text);
		CaptureActivity capture = start(CaptureActivity.class, request);
		shadowOf(from).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void checksInOnceByScanningTheActivitysCode() {
		// The activity name set here comes back in the success line, as "签到成功：" plus the name.
		long id = newActivity(newMember(), "周末植树");
		signIn();
		map(post("activity/activityEnroll.jhtml", "memberId", String.valueOf(myId()), "activityId", String.valueOf(id),
				"name", "我", "mobile", "13800000003", "isComming", "1", "isDonate", "0"));
		MainActivity main = HomeFeedTest.home();

		// without the camera permission the scanner does not open
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		main.findViewById(R.id.searchBtn).performClick();
		assertEquals("请开启拍照权限后使用！", toast());
		// Asserting that nothing started also leaves the shadow's intent queue empty, so the later
		// scan sees the scanner's intent first.
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.findViewById(R.id.searchBtn).performClick();
		// The scanned code is the prefix followed by the activity id, so id 7 reads "checkin:7".
		scan(main, "checkin:" + id);
		CheckInActivity checkIn = next(main, CheckInActivity.class);
		// The state text is only filled in after the server answers, so the test waits for the
		// "签到" prefix before comparing.
		waitFor(() -> text(checkIn, R.id.tvState).startsWith("签到"));
		assertEquals("签到成功：周末植树", text(checkIn, R.id.tvState));
		assertEquals(R.drawable.qr_success,
				shadowOf(((ImageView) checkIn.findViewById(R.id.ivState)).getDrawable()).getCreatedFromResId());

		// scanning again is refused by the server
		checkIn.findViewById(R.id.btnOk).performClick();
		// After the OK tap, the scan is made on the check-in screen rather than on main, since
		// that screen now holds the scanner request.
		scan(checkIn, "checkin:" + id);
		CheckInActivity again = next(checkIn, CheckInActivity.class);
		// The refusal text does not start with "签到", so the test waits for any text at all.
		waitFor(() -> !text(again, R.id.tvState).isEmpty());
		assertEquals("您已签到", text(again, R.id.tvState));
		assertEquals(R.drawable.qr_fail,
				shadowOf(((ImageView) again.findViewById(R.id.ivState)).getDrawable()).getCreatedFromResId());
	}
}
