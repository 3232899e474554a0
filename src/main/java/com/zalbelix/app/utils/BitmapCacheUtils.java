package com.zalbelix.app.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache in memory: an LruCache sized to an eighth of the heap, counted in bytes.
 */
public class BitmapCacheUtils implements ImageLoader.ImageCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCacheUtils() {
		// The budget is in bytes, to match sizeOf. A 256 MB heap gives 33,554,432.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes the pixels take. For example, 1080 × 1920 ARGB_8888 is 4320 × 1920 =
				// 8,294,400.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
