/*
 * Two checks from the me tab. showsMyCode compares the QR screen's name and id text, then decodes
 * the shown QR bitmap with ZXing and compares the result to myId. The update test expects no toast
 * or dialog at start and the 已是最新版本 toast from btn6. It then has SERVER release 1.1 and expects a
 * dialog whose 立即更新 button opens that version's download URL. The finally block puts 1.0 back, so
 * later tests see the earlier release.
 */
package com.zalbelix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.MyQRActivity;
import com.zalbelix.app.utils.DialogUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the me tab: my QR code, and the update check. */
public class MeTabTest extends StartTestCase {

	@Test
	public void showsMyCode() throws Exception {
		String mobile = signIn();
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.me).performClick();
		settle();
		View me = shown(main).getView();
		// The expected name is "用户" plus the mobile number from index 7 on, and the test waits
		// until the tab has loaded it.
		waitFor(() -> text(me, R.id.tvName).equals("用户" + mobile.substring(7)));
		me.findViewById(R.id.btnQr).performClick();
		MyQRActivity qr = next(main, MyQRActivity.class);
		assertEquals("用户" + mobile.substring(7), text(qr, R.id.tvName));
		assertEquals(String.valueOf(myId()), text(qr, R.id.tvQrText));
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQr)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// The bitmap's ARGB pixels feed an RGBLuminanceSource, and HybridBinarizer turns them into
		// the black and white grid that QRCodeReader decodes.
		BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals(String.valueOf(myId()), new QRCodeReader().decode(scanned).getText());
	}

	@Test
	public void checksForUpdatesSilentlyAtStartAndOnRequest() {
		signIn();
		// The count is taken before MainActivity starts, so only toasts shown during start would
		// change it.
		int toasts = ShadowToast.shownToastCount();
		MainActivity main = start(MainActivity.class);
		settle();
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The check at start shows neither a toast nor the update dialog.
		assertFalse(DialogUtil.getInstance().isShow());
		main.findViewById(R.id.me).performClick();
		settle();
		View check = shown(main).getView().findViewById(R.id.btn6);
		check.performClick();
		waitFor(() -> "已是最新版本".equals(toast()));

		SERVER.release(2, "1.1");
		try {
			check.performClick();
			waitFor(() -> DialogUtil.getInstance().isShow());
			View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			assertNotNull(findText(dialog, "版本 1.1"));
			findText(dialog, "立即更新").performClick();
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			// The URL is built from the test server's port and the released version.
			assertEquals("http://127.0.0.1:" + SERVER.getPort() + "/download/zalbelix-1.1.apk", download.getDataString());
		} finally {
			// Restoring 1.0 in finally keeps later tests on the old release even if an assertion
			// above fails.
			SERVER.release(1, "1.0");
		}
	}
}
