package com.zalbelix.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.AddContactActivity;
import com.zalbelix.app.activity.AddItemActivity;
import com.zalbelix.app.activity.ContactActivity;
import com.zalbelix.app.activity.CreateActActivity;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.activity.MutiContactActivity;
import com.zalbelix.app.activity.MyActActivity;
import com.zalbelix.app.activity.SearchOrgActivity;
import com.zalbelix.app.activity.TagsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Create an activity for one of my organizations, with materials, contacts, tags and covers. */
public class CreateActivityTest extends ActivitiesTestCase {

	@Test
	public void createsAnActivityThatShowsInTheLists() throws Exception {
		// The provider must be registered under the contacts authority before MutiContactActivity
		// queries it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		signIn();
		// The number suffix makes the name differ between runs, so the row search below matches
		// exactly this organization.
		String orgName = "绿色家园" + newMobile();
		map(post("organization/createOrg.jhtml", "memberId", String.valueOf(myId()), "name", orgName,
				"description", "环保志愿者", "avatar", picture()));

		// "+" → 发布活动 → choose my organization
		MainActivity main = HomeFeedTest.home();
		tap(main.findViewById(R.id.btnAdd));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		withText(menu.getContentView(), "发布活动").performClick();
		SearchOrgActivity search = next(main, SearchOrgActivity.class);
		ListView orgs = list(search);
		waitFor(() -> orgs.getAdapter() != null);
		// The loop stops after 20 pages, so an organization that never appears ends the loop, and
		// the row lookup below then decides.
		for (int page = 0; !texts(laidOut(orgs)).contains(orgName) && page < 20; page++) {
			((PullToRefreshListView) search.findViewById(R.id.pListView)).pullFromEnd();
			settle();
		}
		row(orgs, rowWith(orgs, orgName)).performClick();
		tapInDialog("确定");
		CreateActActivity form = next(search, CreateActActivity.class);
		// The type line joins "机构活动-" and the chosen organization's name.
		assertEquals("机构活动-" + orgName, text(form, R.id.tvType));

		// a harmless mistake: no title
		tap(form.findViewById(R.id.btnSend));
		// Sending with no title must stop on this toast, before any other field is checked.
		assertEquals("请填写活动名称", toast());

		// two materials, the first with a photo
		tap(form.findViewById(R.id.btnSwitch));
		assertEquals(View.VISIBLE, form.findViewById(R.id.viewCollect).getVisibility());
		addMaterial(form, "矿泉水", "50", "每人两瓶", true);
		addMaterial(form, "垃圾袋", "100", "大号", false);
		LinearLayout items = (LinearLayout) form.findViewById(R.id.viewItem);
		assertEquals(2, items.getChildCount());
		// Only the leading "name|count|description|" part of the row's joined texts is compared,
		// since the row may show more after it.
		assertEquals("矿泉水|50|每人两瓶|", texts(items.getChildAt(0)).substring(0, "矿泉水|50|每人两瓶|".length()));

		// two contacts, added by hand
		tap(form.findViewById(R.id.btnContent));
		ContactActivity contacts = next(form, ContactActivity.class);
		addContact(contacts, "张三", "13800000001");
		// and one from the phone book
		tap(contacts.findViewById(R.id.btnAddContact));
		MutiContactActivity book = next(contacts, MutiContactActivity.class);
		ListView people = list(book);
		// The test waits for 王五, the first row PhoneBook returns, as a sign the list has loaded.
		// It then selects only 李四, so 王五 is never added.
		waitFor(() -> people.getAdapter() != null && texts(laidOut(people)).contains("王五|13800000003|"));
		tapRow(people, rowWith(people, "李四"));
		tap(book.findViewById(R.id.btnOk));
		assertTrue(book.isFinishing());
		tap(contacts.findViewById(R.id.backBtn));
		// The typed contact comes first and the phone-book pick follows, in the order they were
		// added.
		assertEquals("张三|13800000001|李四|13800000002|", texts(form.findViewById(R.id.ivContact)));

		// two tags
		tap(form.findViewById(R.id.btnTags));
		TagsActivity tags = next(form, TagsActivity.class);
		waitFor(() -> texts(tags.findViewById(R.id.viewTags)).contains("环保|"));
		((View) withText(tags.findViewById(R.id.viewTags), "环保").getParent()).performClick();
		((View) withText(tags.findViewById(R.id.viewTags), "助学").getParent()).performClick();
		// Selected tags are listed in the order they were tapped.
		assertTrue(texts(tags.findViewById(R.id.viewSelectTags)).startsWith("环保|助学|"));
		tap(tags.findViewById(R.id.btnOk));
		// On the form the tags are wrapped in "#" marks, while the server stores them comma-led
		// (see below).
		assertEquals("#环保#助学#", text(form, R.id.tvTags));

		// two cover photos from the album
		tap(form.findViewById(R.id.btnAddImg));
		tapInDialog("从相册中选取");
		// The picker intent's "code" extra is what pickPhotos uses to answer with two pictures.
		ActivityCommentsTest.pickPhotos(shadowOf(form).getNextStartedActivity().getStringExtra("code"), 2);
		LinearLayout covers = (LinearLayout) form.findViewById(R.id.imgContent);
		// The cover strip holds one child more than there are pictures, so two covers mean three
		// children.
		waitFor(() -> covers.getChildCount() == 2 + 1);

		// title, times, place, head count, introduction; the materials' place
		((EditText) form.findViewById(R.id.etName)).setText("湖边净滩");
		pickTime(form, R.id.btnBeginTime, 9);
		pickTime(form, R.id.btnEndTime, 17);
		pickTime(form, R.id.btnCloseTime, 10);
		// All three times fall on 2031-06-01; the close time at hour 10 reads "2031-06-01 10:00".
		assertEquals("2031-06-01 10:00", text(form, R.id.tvCloseTime));
		int provinces = pickCity(form, R.id.btnCity);
		assertEquals("广东省广州市天河区", text(form, R.id.tvCity));
		// The materials' place picker must offer the same number of provinces as the activity's
		// city picker.
		assertEquals(provinces, pickCity(form, R.id.btnWzCity));
		((EditText) form.findViewById(R.id.etAddress)).setText("白云湖东岸");
		((EditText) form.findViewById(R.id.etNums)).setText("30");
		((EditText) form.findViewById(R.id.etContent)).setText("一起清理湖边垃圾");
		tap(form.findViewById(R.id.btnSend));
		waitFor(form::isFinishing);
		assertEquals("发布成功!", toast());

		// the server holds it
		JsonObject mine = myActivities(myId()).get(0).getAsJsonObject();
		assertEquals("湖边净滩", mine.get("name").getAsString());
		JsonObject detail = detail(mine.get("id").getAsLong(), myId());
		JsonObject act = detail.getAsJsonObject("activity");
		assertEquals(30, detail.get("personCount").getAsInt());
		assertEquals("广东省广州市天河区", act.getAsJsonObject("area").get("fullName").getAsString());
		assertEquals("白云湖东岸", act.get("address").getAsString());
		assertEquals(orgName, act.getAsJsonArray("orgList").get(0).getAsJsonObject().get("name").getAsString());
		// The cover images are stored as one comma-separated string, so two covers split into two
		// parts.
		assertEquals(2, act.get("adImageArray").getAsString().split(",").length);
		JsonArray mats = act.getAsJsonArray("activityMateriels");
		assertEquals("矿泉水", mats.get(0).getAsJsonObject().get("name").getAsString());
		// Only the first material got a photo, so its imageArray has a single entry.
		assertEquals(1, mats.get(0).getAsJsonObject().get("imageArray").getAsString().split(",").length);
		assertEquals("垃圾袋", mats.get(1).getAsJsonObject().get("name").getAsString());
		// The stored tags begin with a comma before each tag, unlike the "#" form on the screen.
		assertEquals(",环保,助学", stored(mine.get("id").getAsLong(), "memberTags"));
		// The contacts are stored as a JSON array of name and mobile pairs, in the order they were
		// added.
		assertEquals("[{\"name\":\"张三\",\"mobile\":\"13800000001\"},{\"name\":\"李四\",\"mobile\":\"13800000002\"}]",
				stored(mine.get("id").getAsLong(), "contactsJson"));

		// and it shows in the home feed and among the activities I created
		MainActivity again = HomeFeedTest.home();
		assertTrue(texts(laidOut(list(again))).contains("湖边净滩|"));
		// its place (a district) is in 广州: the feed of that city has it too
		tap(again.findViewById(R.id.btnCity));
		ListView cities = (ListView) again.findViewById(R.id.cityListView);
		tapRow(cities, rowWith(cities, "广州"));
		settle();
		assertEquals("广州", text(again, R.id.btnCity));
		assertTrue(texts(laidOut(list(again))).contains("湖边净滩|"));
		tap(again.findViewById(R.id.me));
		settle();
		// btn0 on the Me tab opens MyActActivity, whose content must list the new activity once it
		// loads.
		tap(again.findViewById(R.id.btn0));
		MyActActivity created = next(again, MyActActivity.class);
		waitFor(() -> texts(created.findViewById(android.R.id.content)).contains("湖边净滩|"));
	}

	/** The phone's address book: two people. */
	public static class PhoneBook extends android.content.ContentProvider {
		/**
		 * Ignores the URI, projection, selection and order, and returns the same two rows each
		 * time, 王五 before 李四, with name and number columns.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER});
			people.addRow(new Object[]{"王五", "13800000003"});
			people.addRow(new Object[]{"李四", "13800000002"});
			return people;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes do nothing here: insert answers null and delete and update report zero rows, so
		 * only query matters.
		 */
		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Opens AddItemActivity from the form, adds one photo via the "拍照" option when asked, fills in
	 * name, count and description, then sends. It waits until the sub-screen finishes, so the form
	 * has the new row before the next call.
	 */
	private static void addMaterial(CreateActActivity form, String name, String count, String desc, boolean photo)
			throws Exception {
		tap(form.findViewById(R.id.btnAddItem));
		AddItemActivity item = next(form, AddItemActivity.class);
		if (photo) {
			tap(item.findViewById(R.id.btnAddImg));
			tapInDialog("拍照");
			Intent picker = shadowOf(item).getNextStartedActivity();
			ActivityCommentsTest.pickPhotos(picker.getStringExtra("code"), 1);
			LinearLayout images = (LinearLayout) item.findViewById(R.id.imgContent);
			// The image strip holds one child more than there are photos, so a single photo means
			// two children.
			waitFor(() -> images.getChildCount() == 1 + 1);
		}
		((EditText) item.findViewById(R.id.etName)).setText(name);
		((EditText) item.findViewById(R.id.etCount)).setText(count);
		((EditText) item.findViewById(R.id.etDesc)).setText(desc);
		tap(item.findViewById(R.id.btnSend));
		waitFor(item::isFinishing);
	}

	/**
	 * Adds one contact through AddContactActivity. The screen must finish right after OK, with no
	 * waiting.
	 */
	private static void addContact(ContactActivity contacts, String name, String mobile) {
		tap(contacts.findViewById(R.id.btnAdd));
		AddContactActivity add = next(contacts, AddContactActivity.class);
		((EditText) add.findViewById(R.id.etName)).setText(name);
		((EditText) add.findViewById(R.id.etPhone)).setText(mobile);
		tap(add.findViewById(R.id.btnOk));
		assertTrue(add.isFinishing());
	}

	/** Picks 2031-06-01 at the hour in the time picker the button opens. */
	private static void pickTime(Activity form, int button, int hour) {
		form.findViewById(button).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 5 selects June.
		find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2031, 5, 1);
		TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
		time.setHour(hour);
		time.setMinute(0);
		// The dialog is confirmed through the platform's own OK label.
		tapInDialog(form.getString(android.R.string.ok));
	}

	/** Confirms the city picker the button opens on its first choice; answers how many provinces it offered. */
	private static int pickCity(Activity form, int button) {
		// The current latest dialog is kept so a newly opened picker can be told apart from it.
		Dialog before = ShadowDialog.getLatestDialog();
		waitFor(() -> {
			// The click sits inside the condition, so every poll presses the button again until a
			// new OptionsPickerView becomes the latest dialog.
			form.findViewById(button).performClick();
			return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof OptionsPickerView;
		});
		// The first NumberPicker found in tree order is taken as the province column.
		NumberPicker provinces = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
		assertEquals("广东省", provinces.getDisplayedValues()[provinces.getValue()]);
		// Values run from 0 to the maximum, so a maximum of 33 means 34 provinces.
		int count = provinces.getMaxValue() + 1;
		tapInDialog(form.getString(android.R.string.ok));
		return count;
	}

	/** A field of the activity as the backend replacement stored it (no screen reads it back). */
	private static Object stored(long activityId, String name) throws Exception {
		// The server object's "store" field holds an "activities" map keyed by activity id. The
		// long id is boxed to a Long for the lookup.
		Object store = field(SERVER, "store");
		return field(((java.util.Map<?, ?>) field(store, "activities")).get(activityId), name);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField only sees fields declared on the object's own class, not inherited
		// ones; any lookup failure propagates as an exception.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** A tap, then the main looper idled (butterknife takes one click per frame). */
	private static void tap(View v) {
		v.performClick();
		// Idling the main looper runs the work the click posted, so the next tap is taken as a
		// separate click.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static View withText(View root, String text) {
		for (android.widget.TextView tv : find(root, android.widget.TextView.class, new java.util.ArrayList<>())) {
			// Matching is exact, and the first TextView in depth-first order wins.
			if (tv.getText().toString().equals(text)) {
				return tv;
			}
		}
		// When nothing matches, the failure lists every text under the root to aid diagnosis.
		throw new AssertionError("no " + text + " in " + texts(root));
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// Returns the first match in pre-order; with no match, get(0) throws.
		return find(root, type, new java.util.ArrayList<>()).get(0);
	}

	/**
	 * Walks the tree in pre-order, root included, and appends every view of the type to out.
	 */
	private static <T extends View> java.util.List<T> find(View v, Class<T> type, java.util.List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
		return out;
	}
}
