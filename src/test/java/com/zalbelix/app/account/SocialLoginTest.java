/*
 * Logs in through WeChat and Weibo by putting account maps into UMShareAPI before tapping the
 * login buttons, and follows a first social login through binding a mobile with the SMS code the
 * test server hands out. The @After hook clears both accounts so that each test starts with none
 * set. waitForNext polls until the screen has started another activity, for steps that only move
 * on after a network reply, and then takes that activity with next.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.InputMobileActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.ValidateMobileActivity;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.utils.UserUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** Log in with WeChat or Weibo through the Umeng stand-in and bind a mobile with an SMS code. */
public class SocialLoginTest extends AccountCase {

	@After
	public void forgetAccounts() {
		UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
		UMShareAPI.setAccount(SHARE_MEDIA.SINA, null);
	}

	@Test
	public void logsInWithWeChatOrWeiboAndBindsAMobile() {
		LoginActivity login = next(openMeTab(), LoginActivity.class);
		// With no Weibo account set, the tap is answered with "Authorize cancel" and nobody is
		// logged in.
		click(login, R.id.btnLoginWb);
		assertEquals("Authorize cancel", toast());
		assertFalse(UserUtils.getInstance().isLogin());

		String mobile = newMobile();
		String openid = "wx" + mobile;
		Map<String, String> wx = new HashMap<>();
		wx.put("openid", openid);
		// The nickname takes the mobile from its eighth character on; the Me tab must later show
		// that same name.
		wx.put("nickname", "微信" + mobile.substring(7));
		wx.put("headimgurl", "");
		wx.put("sex", "2");
		UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, wx);
		click(login, R.id.btnLoginWx);
		InputMobileActivity input = waitForNext(login, InputMobileActivity.class);
		assertEquals("绑定手机", ((com.zalbelix.app.view.NavigationBar) input.findViewById(R.id.navbar)).getTitleView().getText().toString());
		// A seven-digit number is refused with a toast before any code is sent.
		type(input, R.id.etContent, "1390000");
		click(input, R.id.btnSend);
		assertEquals("请填写正确手机号", toast());
		type(input, R.id.etContent, mobile);
		click(input, R.id.btnSend);
		ValidateMobileActivity validate = waitForNext(input, ValidateMobileActivity.class);
		assertEquals(mobile, text(validate, R.id.ivPhoneNum));
		type(validate, R.id.etContent, SERVER.smsCode(mobile));
		click(validate, R.id.btnSend);
		// Binding finishes both the validation screen and the login screen that started the flow.
		waitFor(() -> validate.isFinishing() && login.isFinishing());
		assertTrue(UserUtils.getInstance().isLogin());
		assertEquals(mobile, GlobalModel.getInstance().getMember().getMobile());
		backToMain();
		waitForMeName("微信" + mobile.substring(7));

		// the account keeps its mobile: the next WeChat login goes straight in, a Weibo one asks for a mobile
		UserUtils.getInstance().setUserId(0);
		LoginActivity again = start(LoginActivity.class);
		click(again, R.id.btnLoginWx);
		waitFor(() -> again.isFinishing());
		assertTrue(UserUtils.getInstance().isLogin());
		// The same openid now maps to an account with a mobile, so no bind screen appears.
		assertEquals(mobile, GlobalModel.getInstance().getMember().getMobile());

		UserUtils.getInstance().setUserId(0);
		Map<String, String> wb = new HashMap<>();
		wb.put("uid", "wb" + mobile);
		wb.put("result", "{\"id\":\"wb" + mobile + "\",\"name\":\"微博用户\",\"avatar_large\":\"\",\"gender\":\"m\"}");
		UMShareAPI.setAccount(SHARE_MEDIA.SINA, wb);
		LoginActivity weibo = start(LoginActivity.class);
		click(weibo, R.id.btnLoginWb);
		// The Weibo uid is new, so it must bind a mobile and stays logged out until then.
		waitForNext(weibo, InputMobileActivity.class);
		assertFalse(UserUtils.getInstance().isLogin());
	}

	/** Waits for the screen to start the given one, then starts it. */
	private static <T extends android.app.Activity> T waitForNext(android.app.Activity from, Class<T> type) {
		org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(from);
		// peekNextStartedActivity leaves the intent queued, so next can still take it afterwards.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		return next(from, type);
	}
}
