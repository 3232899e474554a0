package org.dortefen.photolib.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures to external storage.
 */
public class FileUtils {

	/**
	 * Saves bm as JPEG to dirName/fileName.jpg on external storage and returns the file's path,
	 * or null when it could not be written.
	 */
	public static String saveBitmap(String dirName, Bitmap bm, String fileName) {
		// dirName is relative to the external storage root and is created when absent.
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// A file of the same name is overwritten.
		File file = new File(dir, fileName + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90, whatever the bitmap came from.
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
