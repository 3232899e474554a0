/*
 * Resets a forgotten password in three screens: mobile, SMS code, then the new password twice.
 * Each screen finishes before the next starts. The login screen stays open underneath, and there
 * the old password fails while the new one logs in.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.ResetPwdActivity;
import com.zalbelix.app.activity.ResetPwdInputMobileActivity;
import com.zalbelix.app.activity.ResetValidateMobileActivity;
import com.zalbelix.app.utils.UserUtils;

import org.junit.Test;

/** Reset a forgotten password with an SMS code, then log in with the new one. */
public class ResetPasswordTest extends AccountCase {

	@Test
	public void resetsTheForgottenPasswordAndLogsInWithTheNewOne() {
		String mobile = newMobile();
		register(mobile, "secret1");
		LoginActivity login = next(openMeTab(), LoginActivity.class);
		click(login, R.id.tvForget);
		ResetPwdInputMobileActivity input = next(login, ResetPwdInputMobileActivity.class);
		// A fresh number is not registered, so the server refuses to send a code to it.
		type(input, R.id.etContent, newMobile());
		click(input, R.id.btnSend);
		waitFor(() -> "该手机号尚未注册".equals(toast()));
		type(input, R.id.etContent, mobile);
		click(input, R.id.btnSend);
		waitFor(() -> input.isFinishing());
		ResetValidateMobileActivity validate = next(input, ResetValidateMobileActivity.class);
		assertEquals(mobile, text(validate, R.id.ivPhoneNum));
		// The code is read from the backend replacement, which recorded it when the SMS was
		// requested.
		type(validate, R.id.etContent, SERVER.smsCode(mobile));
		click(validate, R.id.btnSend);
		waitFor(() -> validate.isFinishing());
		ResetPwdActivity reset = next(validate, ResetPwdActivity.class);
		type(reset, R.id.etPwd, "secret2");
		type(reset, R.id.etNpwd, "secret3");
		click(reset, R.id.btnSend);
		assertEquals("两次密码输入不一致", toast());
		type(reset, R.id.etNpwd, "secret2");
		click(reset, R.id.btnSend);
		waitFor(() -> reset.isFinishing());
		assertEquals("密码重置成功", toast());

		// The same login screen is reused, since it was never finished during the reset.
		type(login, R.id.mobileEt, mobile);
		type(login, R.id.passEt, "secret1");
		click(login, R.id.loginBtn);
		waitFor(() -> "用户名或密码错误".equals(toast()));
		type(login, R.id.passEt, "secret2");
		click(login, R.id.loginBtn);
		waitFor(() -> login.isFinishing());
		assertTrue(UserUtils.getInstance().isLogin());
	}
}
