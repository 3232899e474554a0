/*
 * Edits every profile field from MyInfoActivity and checks each against getMemberInfo on the
 * server. The avatar comes back from the picker on the event bus. Name and introduction are edited
 * on their own screens, whose results are handed back to MyInfoActivity by hand. Sex, birthday and
 * city are chosen in dialogs. The static helpers here are shared with MeTabTest.
 */
package com.zalbelix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.ChangeDescActivity;
import com.zalbelix.app.activity.ChangeNameActivity;
import com.zalbelix.app.activity.MyInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.ImageItem;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Edit my profile from the me tab: avatar, name, introduction, sex, birthday, city. */
public class ProfileTest extends AccountCase {

	@Test
	public void editsAvatarNameIntroductionSexBirthdayAndCity() throws Exception {
		String mobile = signedInOnMeTab();
		clickMe(R.id.tvName);
		MyInfoActivity info = next(main.get(), MyInfoActivity.class);
		// Kept so that the @After method unregisters this screen from the event bus.
		listeners.add(info);
		assertEquals("用户" + mobile.substring(7), text(info, R.id.tvName));

		// avatar: the album choice opens the picker, whose answer comes back on the event bus
		click(info, R.id.btnAvatar);
		tapText(ShadowDialog.getLatestDialog(), "从相册中选取");
		Intent picker = shadowOf(info).getNextStartedActivity();
		assertEquals(PhotoChooseDialogActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals(MyInfoActivity.class.getName(), picker.getStringExtra("code"));
		String avatarBefore = avatar(memberInfo());
		EventBus.getDefault().post(picked(MyInfoActivity.class.getName()));
		// The upload is asynchronous, so the test waits until the server's avatar path changes.
		waitFor(() -> !avatar(memberInfo()).equals(avatarBefore));
		assertTrue(servesJpeg(avatar(memberInfo())));

		// name and introduction: their screens hand the member back
		click(info, R.id.btnName);
		Intent nameIntent = shadowOf(info).getNextStartedActivity();
		// The intent is taken and started by hand, because Robolectric does not open the screen
		// itself.
		ChangeNameActivity name = start(ChangeNameActivity.class, nameIntent);
		type(name, R.id.etContent, "");
		click(name, R.id.btnSend);
		assertEquals("请填写昵称", toast());
		type(name, R.id.etContent, "小明");
		click(name, R.id.btnSend);
		waitFor(() -> name.isFinishing());
		// Robolectric does not route results, so the finished screen's result code and intent are
		// delivered to MyInfoActivity here.
		shadowOf(info).receiveResult(nameIntent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals("小明", text(info, R.id.tvName));

		click(info, R.id.btnDesc);
		Intent descIntent = shadowOf(info).getNextStartedActivity();
		ChangeDescActivity desc = start(ChangeDescActivity.class, descIntent);
		type(desc, R.id.etContent, "喜欢做义工");
		click(desc, R.id.btnSend);
		waitFor(() -> desc.isFinishing());
		shadowOf(info).receiveResult(descIntent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
		// The screen shows only that an introduction is set, not its text; the text itself is
		// checked on the server below.
		assertEquals("已设置", text(info, R.id.tvDesc));

		// sex, birthday and city: chosen in dialogs on the same screen
		click(info, R.id.btnSex);
		tapText(ShadowDialog.getLatestDialog(), "女");
		waitFor(() -> memberInfo().contains("\"gender\":\"female\""));
		assertEquals("女", text(info, R.id.tvSex));

		click(info, R.id.btnBirthday);
		Dialog date = ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 2 is stored and shown as 03.
		find(date.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 2, 5);
		tapText(date, info.getString(android.R.string.ok));
		waitFor(() -> memberInfo().contains("\"birth\":\"1990-03-05\""));
		assertEquals("1990-03-05", text(info, R.id.tvDate));

		// Taps again until a dialog other than the date dialog is the latest, because a tap may
		// not open one at once.
		waitFor(() -> {
			click(info, R.id.btnCity);
			return ShadowDialog.getLatestDialog() != date;
		});
		tapText(ShadowDialog.getLatestDialog(), info.getString(android.R.string.ok));
		waitFor(() -> memberInfo().contains("\"fullName\":\"广东省广州市天河区\""));
		assertEquals("广东省广州市天河区", text(info, R.id.tvCity));
		String all = memberInfo();
		assertTrue(all, all.contains("\"name\":\"小明\"") && all.contains("\"description\":\"喜欢做义工\""));

		// back on the me tab the header shows the new name and city
		info.finish();
		backToMain();
		waitForMeName("小明");
		// The city chosen in the dialog also shows under the me tab's header.
		assertEquals("广东省广州市天河区", text(meFragment().getView(), R.id.tvLocation));
	}

	/** Whether the image base serves the path back as the JPEG the app uploaded. */
	static boolean servesJpeg(String path) throws Exception {
		// getImageRoot turns the stored path into a URL under the image base.
		try (java.io.InputStream in = new java.net.URL(com.zalbelix.app.utils.API.getImageRoot(path)).openStream()) {
			byte[] head = new byte[2];
			// 0xFF 0xD8 is the JPEG start-of-image marker. A stream shorter than two bytes counts
			// as not JPEG.
			return in.read(head) == 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8;
		}
	}

	static String userId(String json) {
		// Takes the first numeric userId in the JSON, or an empty string when there is none.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"userId\":(\\d+)").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	static String avatar(String json) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"avatar\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	/** The member as the server answers it to the app. */
	private String memberInfo() {
		return post("member/getMemberInfo.jhtml", "memberId", String.valueOf(myId()));
	}

	/** What the photo picker posts for the caller: one image, a real file the test writes. */
	static ImageLoaderResult picked(String code) throws Exception {
		// The file is a real 40 by 30 JPEG, so the app's upload sends valid image bytes.
		File file = File.createTempFile("picked", ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3b8fd9);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ImageItem item = new ImageItem();
		item.setImagePath(file.getPath());
		ImageLoaderResult result = new ImageLoaderResult();
		result.imageItem = Collections.singletonList(item);
		// REPLACE and the caller's code together mark the result for the screen that opened the
		// picker.
		result.event = ImageLoaderResult.EVENT.REPLACE;
		result.code = code;
		return result;
	}

	/** Taps the view of the dialog that shows the text. */
	static void tapText(Dialog dialog, String text) {
		// Matches text exactly, through the whole window of the dialog.
		View v = findText(dialog.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no " + text + " in the dialog");
		}
		v.performClick();
		// Lets any request started by the tap get answered before the caller checks.
		settle();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> type) {
		// Depth-first: answers the first view of the type met in child order, or null when there
		// is none.
		if (type.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
