/*
 * Opens feedback from the me tab of a signed-in member. A send without contact details is refused
 * with a toast; with the mobile filled in, the send finishes the screen and shows the thanks
 * toast.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.FeedbackActivity;

import org.junit.Test;

/** Send feedback from the me tab. */
public class FeedbackTest extends AccountCase {

	@Test
	public void sendsFeedback() {
		String mobile = signedInOnMeTab();
		clickMe(R.id.btn5);
		FeedbackActivity feedback = next(main.get(), FeedbackActivity.class);
		type(feedback, R.id.etContent, "活动列表能按距离排序吗");
		click(feedback, R.id.btnSend);
		// The missing contact is caught on the screen itself, so the toast is already shown
		// without waiting.
		assertEquals("请填写联系方式", toast());
		type(feedback, R.id.etContact, mobile);
		click(feedback, R.id.btnSend);
		waitFor(() -> feedback.isFinishing());
		assertEquals("谢谢您的反馈，我们会尽快处理", toast());
	}
}
