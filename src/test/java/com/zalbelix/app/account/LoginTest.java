package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.utils.UserUtils;

import org.junit.Test;

/** Job 3: log in with mobile and password. */
public class LoginTest extends AppTestCase {

	@Test
	public void logsInWithMobileAndPassword() {
		String mobile = signIn();
		assertTrue(UserUtils.getInstance().isLogin());
		assertEquals(mobile, GlobalModel.getInstance().getMember().getMobile());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		String mobile = newMobile();
		register(mobile, "secret1");
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.mobileEt)).setText(mobile);
		((EditText) login.findViewById(R.id.passEt)).setText("wrong");
		login.findViewById(R.id.loginBtn).performClick();
		waitFor(() -> toast() != null);
		assertEquals("用户名或密码错误", toast());
		assertFalse(UserUtils.getInstance().isLogin());
		assertFalse(login.isFinishing());
	}
}
