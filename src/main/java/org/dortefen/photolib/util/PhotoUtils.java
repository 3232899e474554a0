package org.dortefen.photolib.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's pictures from the MediaStore, grouped by folder.
 */
public class PhotoUtils {

	/**
	 * Folders by directory path, newest pictures first, plus the folder of all pictures under
	 * Constant.ALL_PHOTO. A picture is the same ImageItem in both of its folders.
	 */
	public static Map<String, PhotoFloder> getPhotos(Context context) {
		Map<String, PhotoFloder> floders = new LinkedHashMap<String, PhotoFloder>();
		PhotoFloder all = new PhotoFloder();
		all.setName(Constant.ALL_PHOTO);
		all.setDirPath("");
		all.setPhotoList(new ArrayList<ImageItem>());
		// Put first so, in this LinkedHashMap, the all-pictures folder comes first; other folders
		// follow in the order of their newest picture.
		floders.put(Constant.ALL_PHOTO, all);

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// No cursor leaves only the empty all-pictures folder.
		if (cursor == null) {
			return floders;
		}
		try {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(dataIndex);
				if (StringUtils.isEmpty(path)) {
					continue;
				}
				File dir = new File(path).getParentFile();
				// A path with no parent directory is skipped.
				if (dir == null) {
					continue;
				}
				String dirPath = dir.getAbsolutePath();
				PhotoFloder floder = floders.get(dirPath);
				if (floder == null) {
					floder = new PhotoFloder();
					floder.setName(dir.getName());
					floder.setDirPath(dirPath);
					floder.setPhotoList(new ArrayList<ImageItem>());
					floders.put(dirPath, floder);
				}
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				floder.getPhotoList().add(item);
				// The same item goes in both lists, so a change to it shows in both folders.
				all.getPhotoList().add(item);
			}
		} finally {
			cursor.close();
		}
		return floders;
	}
}
