/*
 * Drives the settings screen, reached through the Me tab's btn4, through logging out and through
 * its notification switch, image cache clearing, help and about entries. Each step is checked
 * against the app's singletons (UserUtils, GlobalModel), the IM client's quiet hours and the image
 * loader's disk cache directory. Both tests start from signedInOnMeTab and walk screens with next,
 * which takes the activity the previous screen started. quietHours reads the IM client's setting
 * back through its callback.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.BaseWebActivity;
import com.zalbelix.app.activity.IntroActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.SettingActivity;
import com.zalbelix.app.fragment.MeFragment;
import com.zalbelix.app.model.GlobalModel;
import com.zalbelix.app.utils.UserUtils;

import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Log out, and the settings screen (notifications, image cache, help, about). */
public class SettingsTest extends AccountCase {

	@Test
	public void logsOutFromSettings() {
		signedInOnMeTab();
		clickMe(R.id.btn4);
		SettingActivity setting = next(main.get(), SettingActivity.class);
		// Exiting must finish the settings screen and clear both the login flag and the member
		// held in GlobalModel.
		click(setting, R.id.btnExit);
		assertTrue(setting.isFinishing());
		assertFalse(UserUtils.getInstance().isLogin());
		assertNull(GlobalModel.getInstance().getMember());

		// Back on the main screen no MeFragment may stay visible, and because no one is signed in,
		// tapping the Me tab leads to the login screen.
		backToMain();
		for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
			assertFalse(f instanceof MeFragment && f.isVisible());
		}
		click(main.get(), R.id.me);
		next(main.get(), LoginActivity.class);
	}

	@Test
	public void switchesNotificationsClearsTheImageCacheAndOpensHelpAndAbout() throws Exception {
		signedInOnMeTab();
		File cache = ImageLoader.getInstance().getDiskCache().getDirectory();
		cache.mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(cache, "cached.img"), "rw")) {
			// 1536 * 1024 = 1,572,864 bytes, which is 1.5 MB counting 1024-byte kilobytes, so the
			// size shown must parse to at least 1.5 once "MB" is dropped; setLength gives the file
			// that length without writing content.
			f.setLength(1536 * 1024);
		}
		clickMe(R.id.btn4);
		SettingActivity setting = next(main.get(), SettingActivity.class);
		String size = text(setting, R.id.tvSize);
		// the file written and whatever images the app cached meanwhile
		assertTrue(size, size.endsWith("MB") && Double.parseDouble(size.replace("MB", "")) >= 1.5);

		// notifications off: quiet hours all day in the IM client; on again: none
		com.zalbelix.app.view.SwitchView sw = (com.zalbelix.app.view.SwitchView) setting.findViewById(R.id.btnSwitch);
		assertTrue(sw.isOpened());
		click(setting, R.id.btnSwitch);
		assertFalse(sw.isOpened());
		assertFalse(UserUtils.getInstance().getNotifyState());
		// Switching off sets quiet hours from 00:00:00 for 1439 minutes, one minute short of a
		// whole day.
		assertEquals("00:00:00/1439", quietHours());
		click(setting, R.id.btnSwitch);
		assertTrue(sw.isOpened());
		assertTrue(UserUtils.getInstance().getNotifyState());
		// Switching on again leaves no start time and a span of 0.
		assertEquals("null/0", quietHours());

		click(setting, R.id.btnClear);
		// Clearing asks for confirmation first; only after "确定" is tapped must the size read 0.0MB
		// and the written file be gone.
		ProfileTest.tapText(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("0.0MB", text(setting, R.id.tvSize));
		assertFalse(new File(cache, "cached.img").exists());

		click(setting, R.id.btnHelp);
		Intent help = shadowOf(setting).getNextStartedActivity();
		assertEquals(BaseWebActivity.class.getName(), help.getComponent().getClassName());
		// Help opens the web screen, with a url extra ending in the help centre page.
		assertTrue(help.getStringExtra("url").endsWith("/html/helpCenter.html"));
		click(setting, R.id.btnAbout);
		IntroActivity about = next(setting, IntroActivity.class);
		assertEquals("版本 1.0", text(about, R.id.tvVersion));
	}

	/**
	 * The callback stores into a one-element array because an anonymous class can only capture
	 * effectively final locals. out[0] is read right after the call, so this answers the quiet
	 * hours only if the callback ran before getNotificationQuietHours returned; otherwise it
	 * answers null.
	 */
	private static String quietHours() {
		String[] out = new String[1];
		RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
			@Override
			public void onSuccess(String startTime, int spanMinutes) {
				out[0] = startTime + "/" + spanMinutes;
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				out[0] = "error";
			}
		});
		return out[0];
	}
}
