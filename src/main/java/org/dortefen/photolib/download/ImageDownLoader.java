package org.dortefen.photolib.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.dortefen.photolib.util.ImageItem;
import org.dortefen.photolib.util.StringUtils;

/**
 * Saves a picture of the preview into the device's picture folder, off the main thread. The
 * callback gets the source and a code: 0 saved, -1 failed, -2 not enough storage, -3 no usable
 * external storage.
 */
public class ImageDownLoader {

	private static final int SUCCESS = 0;
	private static final int FAIL = -1;
	private static final int NO_SPACE = -2;
	private static final int NO_SDCARD = -3;

	public interface OnImageLoadCallBack {
		void OnImageLoadCallBack(String url, int errocode);
	}

	private OnImageLoadCallBack callBack;

	public void setOnImageLoadCallBack(OnImageLoadCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Copies the item's local file, or downloads its url (else its miniurl), into the public
	 * picture folder and lets the media scanner know about it.
	 */
	public void download(final Context context, ImageItem item) {
		final String source;
		final boolean local;
		// Local file first, then url, then miniurl; an empty source ends as FAIL.
		if (!StringUtils.isEmpty(item.getImagePath())) {
			source = item.getImagePath();
			local = true;
		} else if (!StringUtils.isEmpty(item.getUrl())) {
			source = item.getUrl();
			local = false;
		} else {
			source = item.getMiniurl();
			local = false;
		}
		// The worker holds the application context, not the screen's.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = save(appContext, source, local);
				// Read once, so recycle() between the check and the call cannot leave it null.
				OnImageLoadCallBack cb = callBack;
				if (cb != null) {
					// Called on the worker thread, not the main one.
					cb.OnImageLoadCallBack(source, code);
				}
			}
		}).start();
	}

	private int save(Context context, String source, boolean local) {
		if (StringUtils.isEmpty(source)) {
			return FAIL;
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return NO_SDCARD;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			return NO_SDCARD;
		}
		// Named after the current time in ms, so saves a millisecond apart get different files.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection connection = null;
		try {
			long length;
			if (local) {
				File sourceFile = new File(source);
				length = sourceFile.length();
				in = new FileInputStream(sourceFile);
			} else {
				connection = (HttpURLConnection) new URL(source).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return FAIL;
				}
				// -1 when the server sends no length, which always passes the space check below.
				length = connection.getContentLength();
				in = connection.getInputStream();
			}
			// Checked before the file is opened, so a refusal leaves nothing behind.
			if (length > new StatFs(dir.getPath()).getAvailableBytes()) {
				return NO_SPACE;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A broken copy is removed so no partial picture stays in the folder.
			file.delete();
			return FAIL;
		} finally {
			close(in);
			close(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Tells the media scanner, so the picture shows up in gallery apps.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return SUCCESS;
	}

	private void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops the callback, so a save still running reports to no one once the screen is gone.
	 */
	public void recycle() {
		callBack = null;
	}
}
