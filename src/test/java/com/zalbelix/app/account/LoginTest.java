/*
 * Logs in from the me tab in three steps: first with empty fields, then with a wrong password,
 * then with the right one. On success the member is stored and their name shows on the me tab.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.utils.UserUtils;

import org.junit.Test;

/** Log in with mobile and password from the me tab; a wrong password shows the server's message. */
public class LoginTest extends AccountCase {

	@Test
	public void logsInFromTheMeTab() {
		String mobile = newMobile();
		register(mobile, "secret1");
		LoginActivity login = next(openMeTab(), LoginActivity.class);
		click(login, R.id.loginBtn);
		// Empty fields are refused locally, so the toast can be asserted straight away.
		assertEquals("手机号不能为空", toast());

		type(login, R.id.mobileEt, mobile);
		type(login, R.id.passEt, "wrong1");
		click(login, R.id.loginBtn);
		// The wrong-password message comes from the server, so the test waits for it. The screen
		// must stay open and nobody may be logged in.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(UserUtils.getInstance().isLogin());
		assertFalse(login.isFinishing());

		type(login, R.id.passEt, "secret1");
		click(login, R.id.loginBtn);
		waitFor(() -> login.isFinishing());
		assertTrue(UserUtils.getInstance().isLogin());
		assertEquals(mobile, GlobalModel.getInstance().getMember().getMobile());
		backToMain();
		// The default name is 用户 followed by the mobile's last four digits: 13900001234 gives
		// 用户1234.
		waitForMeName("用户" + mobile.substring(7));
	}
}
