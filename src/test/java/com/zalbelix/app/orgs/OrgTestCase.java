package com.zalbelix.app.orgs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.dortefen.photolib.Control.ImageLoaderResult;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.ImageItem;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the organization tests: other users' data made over HTTP, rows, dialogs, photos. */
public abstract class OrgTestCase extends AppTestCase {

	/**
	 * Every answer wraps its payload in a "map" object. A missing "map" gives null here, and an
	 * answer that is not a JSON object throws from Gson.
	 */
	static JsonObject map(String answer) {
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("map");
	}

	/** Registers another user over HTTP; answers his id. */
	static long newUser() {
		return map(register(newMobile(), "secret1")).get("userId").getAsLong();
	}

	/** Another user creates an organization over HTTP; answers its id. */
	static long createOrg(long founder, String name, String imageTypeIds) {
		post("organization/createOrg.jhtml", "userId", "" + founder, "name", name, "description", name + "简介",
				"prerequisite", "热心公益", "avatar", "upload/seed1.png", "imageTypeIds", imageTypeIds);
		// The answer of the create call is not read. The id is read back by name from the
		// founder's created list, so names must be unique among his organizations. If the name is
		// not found, orgNamed answers null and this throws NullPointerException.
		return orgNamed(founder, "create", name).get("id").getAsLong();
	}

	/** The organization of that name in the member's created/joined list, or null. */
	static JsonObject orgNamed(long member, String type, String name) {
		// Only one page of 100 is read, so an organization beyond the hundredth is reported as
		// absent.
		JsonArray list = map(post("organization/myOrgList.jhtml", "memberId", "" + member, "type", type,
				"pageSize", "100")).getAsJsonArray("orgList");
		for (JsonElement e : list) {
			if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The row view of item i (the list's header row is skipped). */
	static View row(Activity activity, int listId, int i) {
		return row(activity.findViewById(android.R.id.content), listId, i);
	}

	/**
	 * The adapter counts the header rows, so item i sits at i plus the header count. A null
	 * convertView asks the adapter for a new view instead of a reused one.
	 */
	static View row(View root, int listId, int i) {
		ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(i + list.getHeaderViewsCount(), null, list);
	}

	static int rows(Activity activity, int listId) {
		return rows(activity.findViewById(android.R.id.content), listId);
	}

	static int rows(View root, int listId) {
		ListView list = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
		// A list with no adapter yet counts as empty, so waits that poll this see 0 instead of
		// throwing. Header and footer views are not items and are subtracted.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}

	/** Clicks the first view under root showing exactly that text. */
	static void clickText(View root, String text) {
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("no view shows " + text);
		}
		v.performClick();
		settle();
	}

	/** Whether the dialog is showing with a view showing that text. */
	static boolean shows(Dialog d, String text) {
		return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
	}

	/** The dialog shown last (DialogUtil alerts, action sheets). */
	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the confirm button of the DialogUtil alert shown last. */
	static void confirm() {
		// Throws NullPointerException if no dialog has been shown, or if the latest one has no
		// such button.
		dialog().findViewById(R.id.btn_assuere).performClick();
		settle();
	}

	/** Picks "从相册中选取" on the sheet the caller shows; the picker hands a real image file back. */
	static void pickPhoto(Activity caller) throws Exception {
		clickText(dialog().getWindow().getDecorView(), "从相册中选取");
		// getNextStartedActivity consumes the intent. If nothing was started it answers null, and
		// the check below then throws NullPointerException.
		Intent picker = shadowOf(caller).getNextStartedActivity();
		if (!picker.getComponent().getClassName().equals(PhotoChooseDialogActivity.class.getName())) {
			throw new AssertionError("photo picker not started: " + picker);
		}
		File file = File.createTempFile("photo", ".png");
		// A real 40x30 PNG is written so that code decoding the picked path gets a readable image.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		ImageItem item = new ImageItem();
		item.setImagePath(file.getPath());
		List<ImageItem> items = new ArrayList<>();
		items.add(item);
		ImageLoaderResult result = new ImageLoaderResult();
		result.event = ImageLoaderResult.EVENT.ADD;
		result.imageItem = items;
		// The result carries the same code the caller put into the picker intent.
		result.code = picker.getStringExtra("code");
		EventBus.getDefault().post(result);
		settle();
	}

	/** The row of item 0.. whose view shows that text (under id textId). */
	static View rowShowing(View root, int listId, int textId, String text) {
		// Indexes run over items only, because row adds the header count. No match throws instead
		// of answering null.
		for (int i = 0; i < rows(root, listId); i++) {
			View row = row(root, listId, i);
			View tv = row.findViewById(textId);
			if (tv instanceof TextView && ((TextView) tv).getText().toString().equals(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	static View rowShowing(Activity activity, int listId, int textId, String text) {
		return rowShowing(activity.findViewById(android.R.id.content), listId, textId, text);
	}

	/** The id of a user registered with that mobile. */
	static long register(String mobile) {
		return map(register(mobile, "secret1")).get("userId").getAsLong();
	}

	/** The pending message of the founder about a join request, as the founder's list holds it. */
	static long joinMessage(long founder) {
		for (JsonElement e : map(post("message/msgList.jhtml", "memberId", "" + founder, "type", "orgMessage"))
				.getAsJsonArray("messageList")) {
			// The first untreated message wins. With two requests pending for one founder, the
			// first one listed is handled.
			if (e.getAsJsonObject().get("cellState").getAsString().equals("untreated")) {
				return e.getAsJsonObject().get("id").getAsLong();
			}
		}
		throw new AssertionError("no pending join message");
	}

	/** userId applies to orgId over HTTP with no photos; founder approves it over HTTP. */
	static void joinOverHttp(long userId, long orgId, long founder) {
		post("organization/orgJoin.jhtml", "userId", "" + userId, "orgId", "" + orgId, "name", "张三",
				"idCard", "110101199001011234", "content", "想参加");
		// The message id exists only once the application is posted, so the two posts must keep
		// this order.
		post("organization/handleJoin.jhtml", "userId", "" + founder, "isAgree", "1",
				"messageId", "" + joinMessage(founder));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// getDeclaredField looks at the object's own class only, so a field declared in a
			// superclass fails with AssertionError. The cast is unchecked: a wrong T fails only
			// where the value is used.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
