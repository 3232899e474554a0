/*
 * Prepares and shows the images of the app's screens. A picked photo is re-encoded as JPEG before
 * upload, and a cover is blurred on a mutable copy by repeated box blurs. Image name lists arrive
 * as one string and are split into names. Those names are turned into full addresses with
 * API.getImageRoot and laid out in inflated rows of three. In the tappable layout one ImageItem
 * list is built up front and shared by every click listener, which passes it with the tapped index
 * to viewPic. viewPic copies it into the ReViewBox list before starting ImageReviewActivity.
 */
package com.zalbelix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalbelix.app.R;

import org.dortefen.photolib.Control.ReViewBox;
import org.dortefen.photolib.activity.ImageReviewActivity;
import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.PictureUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image helpers: compressing a picked photo before upload, blurring a cover, showing image urls
 * in rows of three, and opening the full-screen viewer.
 */
public class ImageUtils {
	/**
	 * JPEG quality on Bitmap.compress's 0 to 100 scale; lower values give smaller files.
	 */
	private static final int JPEG_QUALITY = 80;

	/**
	 * Scales the image at srcPath down as PictureUtils.getBitmap does and writes it as JPEG to
	 * desPath. Returns desPath, or srcPath when it could not be done.
	 */
	public static String compressImage(String srcPath, String desPath) {
		Bitmap bitmap = PictureUtils.getBitmap(srcPath);
		if (bitmap == null) {
			return srcPath;
		}
		File des = new File(desPath);
		// mkdirs creates any missing folders so the FileOutputStream can open; a bare file name
		// has no parent and needs none.
		if (des.getParentFile() != null) {
			des.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(des);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			// desPath is returned once compress has written; the finally block still recycles the
			// bitmap and closes the stream.
			return desPath;
		} catch (IOException e) {
			return srcPath;
		} finally {
			// The bitmap is recycled on success and on failure, freeing its pixel memory at once;
			// it must not be drawn after this.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

	/**
	 * Returns a blurred copy of the bitmap: a box blur of the given radius, run three times
	 * across and down.
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		// Copying into a mutable ARGB_8888 bitmap leaves sentBitmap untouched and lets setPixels
		// write the result; a radius below 1 returns this copy unblurred.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Each pass blurs rows from pix into tmp, then columns from tmp back into pix, so pix
		// holds the result after the loop; three box passes together come close to a Gaussian
		// blur.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with the r pixels on either side along one row (horizontal) or column,
	 * reading src and writing dst. A running sum per channel is primed with the window centred on
	 * position 0. Then, for each position, the average is written and the window slides one step
	 * by dropping the pixel at i-r and adding the one at i+r+1. Example with r=1 and a channel row
	 * 10, 20, 30: the sums go 40, 60, 80, giving 13, 20, 26 after integer division by 3.
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			int a = 0, red = 0, g = 0, b = 0;
			for (int k = -r; k <= r; k++) {
				int c = src[index(line, clamp(k, len), w, horizontal)];
				// Alpha is read with >>> so the sign bit does not spread into the sum; the other
				// channels are masked to 0..255.
				a += c >>> 24;
				red += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			int div = 2 * r + 1;
			for (int i = 0; i < len; i++) {
				// Each average is at most 255, so shifting the four back into place rebuilds a
				// valid ARGB int.
				dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				int out = src[index(line, clamp(i - r, len), w, horizontal)];
				int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	/**
	 * Positions before 0 map to 0 and positions from len on map to len-1, so the window repeats
	 * the edge pixel and the divisor stays 2r+1 at the ends.
	 */
	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	/**
	 * Converts a position along a row or column to the index in the row-major pixel array of width
	 * w.
	 */
	private static int index(int line, int i, int w, boolean horizontal) {
		return horizontal ? line * w + i : i * w + line;
	}

	/**
	 * Splits an image list such as "[a.jpg,b.jpg]" or "a.jpg,b.jpg" into its names; null or
	 * empty gives an empty array.
	 */
	public static String[] getImageArrar(String images) {
		if (StringUtils.isEmpty(images)) {
			return new String[0];
		}
		// Brackets and double quotes are dropped before splitting on commas, so ["a.jpg", "b.jpg"]
		// yields a.jpg and b.jpg after trim; blank pieces such as those from ",," are skipped.
		String[] parts = images.replace("[", "").replace("]", "").replace("\"", "").split(",");
		List<String> names = new ArrayList<String>();
		for (String part : parts) {
			if (!StringUtils.isEmpty(part)) {
				names.add(part.trim());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public static void initImageContentView(Context context, LinearLayout imageContent, List<String> urls,
			LayoutInflater layoutInflater, ImageLoader imageLoader) {
		// The thumbnail urls double as the viewer's large images.
		initImageContentView(context, imageContent, urls, layoutInflater, imageLoader, urls);
	}

	/**
	 * Shows the urls in rows of three; a tap opens the viewer on largeUrls (same order) at the
	 * tapped image.
	 */
	public static void initImageContentView(final Context context, LinearLayout imageContent, List<String> urls,
			LayoutInflater layoutInflater, ImageLoader imageLoader, List<String> largeUrls) {
		// Old rows are removed first so a reused container shows only this call's images; null or
		// empty urls leave it empty.
		imageContent.removeAllViews();
		if (urls == null || urls.isEmpty()) {
			return;
		}
		final List<ImageItem> items = new ArrayList<ImageItem>();
		for (int i = 0; i < urls.size(); i++) {
			// Each viewer item takes the large url at the same index when one is there and not
			// blank, else the thumbnail, so items always match urls in length and order.
			String large = largeUrls != null && i < largeUrls.size() && !StringUtils.isEmpty(largeUrls.get(i))
					? largeUrls.get(i) : urls.get(i);
			ImageItem item = new ImageItem();
			item.setUrl(API.getImageRoot(large));
			items.add(item);
		}
		// Rounds size/3 up: 7 urls give (7+2)/3 = 3 rows, the last holding one image.
		int rows = (urls.size() + 2) / 3;
		for (int row = 0; row < rows; row++) {
			LinearLayout group = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content, null);
			NetworkImageView[] views = new NetworkImageView[] {
					(NetworkImageView) group.findViewById(R.id.iv0),
					(NetworkImageView) group.findViewById(R.id.iv1),
					(NetworkImageView) group.findViewById(R.id.iv2) };
			for (int k = 0; k < 3; k++) {
				// Final so each click listener keeps its own position; row 1, slot 2 maps to image
				// 5.
				final int index = row * 3 + k;
				if (index < urls.size()) {
					views[k].setImageUrl(API.getImageRoot(urls.get(index)), imageLoader);
					views[k].setVisibility(View.VISIBLE);
					views[k].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewPic(context, items, index);
						}
					});
				} else {
					// INVISIBLE rather than GONE keeps the space of the empty slots in a short
					// last row.
					views[k].setVisibility(View.INVISIBLE);
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 5dp gap above every row, converted to pixels for this screen.
			params.topMargin = L.dip2px(context, 5);
			imageContent.addView(group, params);
		}
	}

	/**
	 * Shows the images in rows of three plain image views (the rows used on the create screens),
	 * without delete buttons or taps.
	 */
	public void initImageContentView2(Context context, LinearLayout imageContent, List<String> urls,
			LayoutInflater layoutInflater, ImageLoader imageLoader) {
		imageContent.removeAllViews();
		if (urls == null || urls.isEmpty()) {
			return;
		}
		int rows = (urls.size() + 2) / 3;
		for (int row = 0; row < rows; row++) {
			LinearLayout group = (LinearLayout) layoutInflater.inflate(R.layout.item_image_content2, null);
			ImageView[] views = new ImageView[] {
					(ImageView) group.findViewById(R.id.iv0),
					(ImageView) group.findViewById(R.id.iv1),
					(ImageView) group.findViewById(R.id.iv2) };
			View[] delBtns = new View[] {
					group.findViewById(R.id.btnDelImg0),
					group.findViewById(R.id.btnDelImg1),
					group.findViewById(R.id.btnDelImg2) };
			for (int k = 0; k < 3; k++) {
				int index = row * 3 + k;
				// Delete buttons of the inflated row are hidden in every slot, filled or not.
				delBtns[k].setVisibility(View.GONE);
				if (index < urls.size()) {
					views[k].setVisibility(View.VISIBLE);
					// Each image loads through imageLoader.get, with def_300x300 shown both while
					// loading and on error.
					imageLoader.get(API.getImageRoot(urls.get(index)), ImageLoader.getImageListener(views[k],
							R.drawable.def_300x300, R.drawable.def_300x300));
				} else {
					views[k].setVisibility(View.INVISIBLE);
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = L.dip2px(context, 5);
			imageContent.addView(group, params);
		}
	}

	/**
	 * Opens the read-only full-screen viewer on items, at position.
	 */
	public static void viewPic(Context context, List<ImageItem> items, int position) {
		// The shared ReViewBox list is cleared and refilled in place, replacing whatever it held;
		// only the position and a read-only flag travel as intent extras.
		List<ImageItem> list = ReViewBox.getInstance().getList();
		list.clear();
		list.addAll(items);
		Intent intent = new Intent(context, ImageReviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("editAble", false);
		context.startActivity(intent);
	}
}
