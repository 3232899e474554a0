/*
 * Exercises the photo picker against a fake media store and follows the picked photo through to
 * the Me tab's cover image. MediaStoreProvider is registered under the "media" authority before
 * each test and answers every query from the static ROWS list, which picture() fills directly and
 * the provider's scan_file call adds to. The album test writes three JPEGs with chosen
 * modification times into the Camera and Screenshots folders, then walks the folder list, the
 * one-picture limit, the preview, and the results handed back by hand from screen to screen. The
 * camera test writes its shot into the file that the capture intent's output URI points to. Both
 * tests wait for the Me tab's cover URL and fetch it from the test server to compare image sizes.
 */
package com.zalbelix.app.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zalbelix.app.AppTestCase;
import com.zalbelix.app.R;
import com.zalbelix.app.activity.MainActivity;
import com.zalbelix.app.model.GlobalModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.activity.ImageReviewActivity;
import org.dortefen.photolib.activity.PhotoAlbumActivity;
import org.dortefen.photolib.activity.PhotoChooseDialogActivity;
import org.dortefen.photolib.util.AlbumHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pick a photo from the album or the camera; the me tab uploads it as its cover. */
public class PickPhotosTest extends AppTestCase {

	/** The device's media store: answers MediaStore queries from the rows the test wrote. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Shared by the provider and the tests. A row's 1-based position is the id that call hands
		 * out, and the camera test turns that id back into an index by subtracting 1, so rows are
		 * only ever appended or cleared.
		 */
		static final List<ContentValues> ROWS = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Sorting works on a copy, so the order of ROWS, which the ids depend on, is never
			// changed.
			List<ContentValues> rows = new ArrayList<>(ROWS);
			// Only the exact order "date_modified DESC" is applied; any other order keeps
			// insertion order. With times 100, 300 and 200 for a, b and c, the rows come back as
			// b, c, a.
			if (sortOrder != null && sortOrder.equals(MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
				rows.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED),
						a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
			}
			// The cursor's columns are the caller's projection; a column that a row lacks is
			// filled with null.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		/** Scanning a file lists it, as the device's media store does, and answers its content URI. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Any method other than scan_file answers null.
			if (!"scan_file".equals(method)) {
				return null;
			}
			// The argument is taken as a file path and listed with the current time in seconds.
			ROWS.add(row(new File(arg), System.currentTimeMillis() / 1000));
			Bundle out = new Bundle();
			// After the add, the size of ROWS is the new row's 1-based position, and so its id.
			out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ROWS.size()));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a JPEG image.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates are not stored; the store changes only through ROWS and
			// scan_file.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUpDevice() throws Exception {
		// ROWS is cleared before the provider is registered, so rows from an earlier test cannot
		// show up in this one.
		MediaStoreProvider.ROWS.clear();
		// "media" is MediaStore's authority, so MediaStore URIs resolve to this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// The camera test checks that its shot lands directly in DCIM, so that directory must
		// exist.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
		// the picker keeps its folder list for the life of the process: start as a fresh process would
		java.lang.reflect.Field instance = AlbumHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static field to null makes the next getHelper call build a fresh helper that
		// reads the media store again.
		instance.set(null, null);
	}

	@Test
	public void picksFromTheAlbumAndUploadsTheCover() throws Exception {
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
		// The times 100, 300 and 200 make the newest-first order b.jpg, c.jpg, a.jpg.
		File older = picture(camera, "a.jpg", 40, 30, 100);
		File newest = picture(camera, "b.jpg", 60, 20, 300);
		File shot = picture(shots, "c.jpg", 30, 50, 200);

		signIn();
		MainActivity main = start(MainActivity.class);
		PhotoChooseDialogActivity chooser = openPicker(main, "从相册中选取");
		PhotoAlbumActivity album = next(chooser, PhotoAlbumActivity.class);

		// all pictures first, newest first; then one folder per directory
		assertEquals("所有图片", text(album, R.id.title_text));
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(3, grid.getCount());
		// The grid's first cell is b.jpg, the file with the latest time.
		assertEquals(newest.getAbsolutePath(), ((org.dortefen.photolib.util.ImageItem) grid.getItemAtPosition(0)).getImagePath());
		// Tapping the title opens the folder list.
		album.findViewById(R.id.title_text).performClick();
		settle();
		ListView folders = (ListView) album.findViewById(R.id.filelist);
		// The first row totals all three pictures; the others count per directory, in the order
		// checked here.
		assertEquals("所有图片 3, Camera 2, Screenshots 1", folderRows(folders));
		// Child 2 is the Screenshots row.
		folders.getChildAt(2).performClick();
		settle();
		assertEquals("Screenshots", text(album, R.id.title_text));
		assertEquals(shot.getAbsolutePath(), ((org.dortefen.photolib.util.ImageItem) grid.getItemAtPosition(0)).getImagePath());
		album.findViewById(R.id.title_text).performClick();
		settle();
		// Child 1 is the Camera folder, which holds a.jpg and b.jpg.
		folders.getChildAt(1).performClick();
		settle();
		assertEquals(2, grid.getCount());

		// the me tab's cover takes one picture: a second one is refused with the limit
		assertFalse(album.findViewById(R.id.ok_button).isEnabled());
		// The Camera folder is sorted newest first, so position 0 is b.jpg and position 1 is
		// a.jpg; this is why the cover is later compared with older.
		toggle(grid, 1).performClick();
		assertEquals("完成(1)", text(album, R.id.ok_button));
		// With one picture already picked, the limit of 1 refuses this one: the toggle stays
		// unchecked and the selection keeps one item.
		ToggleButton second = toggle(grid, 0);
		second.performClick();
		assertFalse(second.isChecked());
		// The limit message appears in the toast's own layout, under txt_msg.
		assertEquals("最多只能选择1张图片", text(ShadowToast.getLatestToast().getView(), R.id.txt_msg));
		assertEquals(1, AlbumHelper.getHelper().getSelectBitmap().size());

		album.findViewById(R.id.preview).performClick();
		ImageReviewActivity review = next(album, ImageReviewActivity.class);
		assertEquals("1/1", text(review, R.id.text_num));
		assertTrue(((android.widget.CheckBox) review.findViewById(R.id.cb_select)).isChecked());
		review.findViewById(R.id.ok_button).performClick();
		assertTrue(review.isFinishing());
		// Results are handed back by hand, from review to album and then from album to chooser;
		// each screen finishes once it has received its result.
		returnResult(album, review);
		assertTrue(album.isFinishing());
		returnResult(chooser, album);
		assertTrue(chooser.isFinishing());

		// The uploaded cover must be a picture of a.jpg's size, 40x30.
		assertServed(cover(), older);
	}

	@Test
	public void takesAPhotoWithTheCameraAndUploadsTheCover() throws Exception {
		signIn();
		MainActivity main = start(MainActivity.class);
		PhotoChooseDialogActivity chooser = openPicker(main, "拍照");
		// Choosing "拍照" starts an image-capture intent instead of the album screen.
		Intent capture = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera writes its shot where it was told to: the file of the media store's entry it was handed
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output URI's id is a 1-based position in ROWS, as MediaStoreProvider.call hands out,
		// so the id minus 1 indexes the row whose DATA column names the file.
		File shot = new File(MediaStoreProvider.ROWS.get((int) ContentUris.parseId(output) - 1).getAsString(MediaStore.Images.Media.DATA));
		try (OutputStream out = new FileOutputStream(shot)) {
			// Plays the camera's part: it writes a 50x40 JPEG into the file that was named.
			jpeg(out, 50, 40);
		}
		assertTrue(shot.getParentFile().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)));
		// RESULT_OK is delivered with no data, because the photo is already in the file named by
		// EXTRA_OUTPUT.
		shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
		assertTrue(chooser.isFinishing());

		assertServed(cover(), shot);
	}

	/** Me tab, header, then the action sheet's row: answers the picker it starts. */
	private PhotoChooseDialogActivity openPicker(MainActivity main, String row) {
		main.findViewById(R.id.me).performClick();
		settle();
		// The header view opens the action sheet that holds the picker rows.
		main.findViewById(R.id.headView).performClick();
		settle();
		View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains row, ignoring case, and the
		// first match is clicked.
		sheet.findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return next(main, PhotoChooseDialogActivity.class);
	}

	/** Hands what the finished screen set as its result to the screen that started it. */
	private static void returnResult(Activity caller, Activity finished) {
		// The finished screen's own intent is used as the request, together with the result code
		// and data it set.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	private static ToggleButton toggle(GridView grid, int position) {
		// The selection toggle is the second child of each grid cell, so this depends on the
		// cell's layout order.
		return (ToggleButton) ((ViewGroup) grid.getChildAt(position)).getChildAt(1);
	}

	/**
	 * Builds "name count" for each row, joined with ", ", for example "所有图片 3, Camera 2,
	 * Screenshots 1"; only the row views the list has laid out are read.
	 */
	private static String folderRows(ListView folders) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < folders.getChildCount(); i++) {
			View row = folders.getChildAt(i);
			rows.append(i == 0 ? "" : ", ").append(text(row, R.id.name)).append(' ').append(text(row, R.id.filenum));
		}
		return rows.toString();
	}

	/** Writes a picture to the device's storage and lists it in the media store. */
	private static File picture(File dir, String name, int width, int height, long modified) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			jpeg(out, width, height);
		}
		// The file is written before it is listed, so the picker never sees a path with no picture
		// behind it.
		MediaStoreProvider.ROWS.add(row(file, modified));
		return file;
	}

	private static void jpeg(OutputStream out, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The colour is made from the size, so each picture of a different size has a different
		// colour.
		bitmap.eraseColor(Color.rgb(width, height, 90));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	/**
	 * Only the DATA and DATE_MODIFIED columns are set; any other column asked for in a query comes
	 * back null.
	 */
	private static ContentValues row(File file, long modified) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		return row;
	}

	/** The cover the me tab shows once it has read the member back after the upload. */
	private static String cover() {
		// Waits until the member read back after the upload has a non-empty cover image.
		waitFor(() -> GlobalModel.getInstance().getMember() != null
				&& !android.text.TextUtils.isEmpty(GlobalModel.getInstance().getMember().getCoverImage()));
		return GlobalModel.getInstance().getMember().getCoverImage();
	}

	/** The image base URL serves the upload: a picture of the picked one's size. */
	private static void assertServed(String url, File picked) throws Exception {
		// The cover URL must point at the local test server.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + SERVER.getPort() + "/"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		byte[] served;
		try (InputStream in = c.getInputStream()) {
			served = in.readAllBytes();
		}
		Bitmap got = BitmapFactory.decodeByteArray(served, 0, served.length);
		Bitmap want = BitmapFactory.decodeFile(picked.getAbsolutePath());
		assertNotNull(got);
		// Only width and height are compared, not pixels, because JPEG is lossy.
		assertEquals(want.getWidth() + "x" + want.getHeight(), got.getWidth() + "x" + got.getHeight());
	}
}
