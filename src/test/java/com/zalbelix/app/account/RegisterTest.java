/*
 * Registers through the login screen's register flow. Bad input is refused on RegisterInfoActivity
 * and a wrong SMS code is refused on the verification screen. The test ends logged in, with the IM
 * connection belonging to the new member and the chosen password accepted by the server.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.RegisterInfoActivity;
import com.zalbelix.app.activity.RegisterVerificationActivity;
import com.zalbelix.app.utils.UserUtils;

import org.junit.Test;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Register with mobile, password and SMS code, and end logged in on the me tab. */
public class RegisterTest extends AccountCase {

	@Test
	public void registersWithSmsCodeAndEndsOnTheMeTab() {
		String mobile = newMobile();
		LoginActivity login = next(openMeTab(), LoginActivity.class);
		click(login, R.id.registerBtn);
		RegisterInfoActivity info = next(login, RegisterInfoActivity.class);
		type(info, R.id.mobileEt, "12345678901");
		click(info, R.id.nextStepBtn);
		// The app rejects this eleven-digit number before any request is made.
		assertEquals("手机号码输入有误！", toast());
		type(info, R.id.mobileEt, mobile);
		type(info, R.id.passEt, "secret1");
		type(info, R.id.passEt2, "secret2");
		click(info, R.id.nextStepBtn);
		assertEquals("两次密码输入不一致", toast());
		type(info, R.id.passEt2, "secret1");
		click(info, R.id.nextStepBtn);

		RegisterVerificationActivity verify = next(info, RegisterVerificationActivity.class);
		assertEquals(mobile, text(verify, R.id.tvMobile));
		// The backend replacement records the code only after the SMS request arrives.
		waitFor(() -> SERVER.smsCode(mobile) != null);
		// Picks a code that is sure to be wrong: "111111" if the real code is "000000", and
		// "000000" otherwise.
		type(verify, R.id.verificationEt, "000000".equals(SERVER.smsCode(mobile)) ? "111111" : "000000");
		click(verify, R.id.submitBtn);
		waitFor(() -> "验证码错误".equals(toast()));
		type(verify, R.id.verificationEt, SERVER.smsCode(mobile));
		click(verify, R.id.submitBtn);
		waitFor(() -> verify.isFinishing());
		assertTrue(UserUtils.getInstance().isLogin());
		// The token must be set before the IM connection can act as the new member.
		waitFor(() -> !UserUtils.getInstance().getToken().isEmpty());
		// the IM connection is the new member's: what is sent now is sent as them
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "1", TextMessage.obtain("你好"),
				null, null, null, null);
		// The message just sent must carry the new member's id as its sender.
		assertEquals(String.valueOf(myId()), RongIMClient.getInstance()
				.getLatestMessages(Conversation.ConversationType.PRIVATE, "1", 1).get(0).getSenderUserId());

		backToMain();
		waitForMeName("用户" + mobile.substring(7));
		// the password chosen is the one the server keeps
		assertTrue(post("login.jhtml", "username", mobile, "password", md5("secret1")).contains("\"success\""));
	}

	/**
	 * The login endpoint expects the password as the MD5 digest that the app's helper computes.
	 */
	static String md5(String s) {
		return com.zalbelix.app.utils.MD5.getMD5(s);
	}
}
