package org.dortefen.photolib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures from files.
 */
public class PictureUtils {

	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the picture at path, sampled down so neither side is much above MAX_SIDE; null
	 * when the file cannot be decoded.
	 */
	public static Bitmap getBitmap(String path) {
		if (StringUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size; no pixels are decoded.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Halves until both sides drop under 2 × MAX_SIDE: 4000×3000 gives sample 2 and a
		// 2000×1500 bitmap.
		while (options.outWidth / (sampleSize * 2) >= MAX_SIDE || options.outHeight / (sampleSize * 2) >= MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
