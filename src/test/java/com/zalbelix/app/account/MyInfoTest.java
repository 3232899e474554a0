/*
 * Changes the password from MyInfoActivity, reached through the avatar on the me tab. A wrong old
 * password is refused by the server. After the change, the server accepts a login with the new
 * password.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.ChangePwdActivity;
import com.zalbelix.app.activity.MyInfoActivity;

import org.junit.Test;

/** Change the password and edit the profile from MyInfoActivity. */
public class MyInfoTest extends AccountCase {

	@Test
	public void changesPasswordFromMyInfo() {
		String mobile = signedInOnMeTab();
		clickMe(R.id.ivAvatar);
		MyInfoActivity info = next(main.get(), MyInfoActivity.class);
		// Kept so that the @After method unregisters this screen from the event bus.
		listeners.add(info);
		click(info, R.id.btnChangePwd);
		ChangePwdActivity change = next(info, ChangePwdActivity.class);
		type(change, R.id.etOldPwd, "wrong1");
		type(change, R.id.etNewPwd, "secret2");
		type(change, R.id.etConfirmPwd, "secret2");
		click(change, R.id.btnSend);
		waitFor(() -> "原密码错误".equals(toast()));
		type(change, R.id.etOldPwd, "secret1");
		click(change, R.id.btnSend);
		waitFor(() -> change.isFinishing());
		assertEquals("修改密码成功", toast());
		// The login endpoint takes the MD5 of the password, so this confirms that the server now
		// holds the new one.
		assertTrue(post("login.jhtml", "username", mobile, "password", RegisterTest.md5("secret2")).contains("\"success\""));
	}
}
