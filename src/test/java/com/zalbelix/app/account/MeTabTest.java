/*
 * Sets up a follow between two members directly on the server, then checks the counts and labels
 * on the me tab's header. It also changes the cover through the photo picker's event-bus answer
 * and checks that the server then serves the new cover as JPEG.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalbelix.app.R;
import com.zalbelix.app.fragment.MeFragment;

import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** See my profile on the me tab and change the cover photo. */
public class MeTabTest extends AccountCase {

	@Test
	public void showsMyProfileAndChangesTheCover() throws Exception {
		String other = newMobile();
		register(other, "secret1");
		String mobile = signedInOnMeTab();
		post("member/follow.jhtml", "memberId", String.valueOf(myId()), "followId",
				ProfileTest.userId(post("login.jhtml", "username", other, "password", RegisterTest.md5("secret1"))));
		// Pausing and resuming makes the me tab reload, and the new count arrives asynchronously.
		backToMain();
		waitFor(() -> "1".equals(text(meFragment().getView(), R.id.tvFollowMe)));
		assertEquals("0", text(meFragment().getView(), R.id.tvMeFollow));
		// each count sits over its own label: the members I follow, and my followers
		assertEquals("关注", label(R.id.tvFollowMe));
		assertEquals("粉丝", label(R.id.tvMeFollow));
		assertEquals("用户" + mobile.substring(7), text(meFragment().getView(), R.id.tvName));

		clickMe(R.id.headView);
		ProfileTest.tapText(ShadowDialog.getLatestDialog(), "从相册中选取");
		Intent picker = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PhotoChooseDialogActivity.class.getName(), picker.getComponent().getClassName());
		// The picker gets the caller's class name as "code", and the event posted below carries
		// the same code so that the me tab takes it.
		assertEquals(MeFragment.class.getName(), picker.getStringExtra("code"));
		String before = cover();
		EventBus.getDefault().post(ProfileTest.picked(MeFragment.class.getName()));
		waitFor(() -> !cover().equals(before));
		assertTrue(ProfileTest.servesJpeg(cover()));
		// The member cached in the app must catch up with the cover the server now holds.
		waitFor(() -> cover().equals(com.zalbelix.app.model.GlobalModel.getInstance().getMember().getCoverImage()));
	}

	private String label(int countId) {
		// The label is the second child of the layout holding the count.
		android.view.ViewGroup box = (android.view.ViewGroup) meFragment().getView().findViewById(countId).getParent();
		return ((android.widget.TextView) box.getChildAt(1)).getText().toString();
	}

	private String cover() {
		String json = post("member/getMemberInfo.jhtml", "memberId", String.valueOf(myId()));
		// Answers an empty string when the JSON has no coverImage field.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"coverImage\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}
}
