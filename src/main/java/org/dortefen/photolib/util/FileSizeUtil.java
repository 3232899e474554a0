package org.dortefen.photolib.util;

import java.io.File;

/**
 * Size of a file or of a folder with everything in it.
 */
public class FileSizeUtil {

	private static final int SIZETYPE_B = 1;
	private static final int SIZETYPE_KB = 2;
	private static final int SIZETYPE_MB = 3;
	private static final int SIZETYPE_GB = 4;

	/**
	 * Size of path in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), rounded to two decimals.
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		long size = getSize(new File(path));
		double value;
		switch (sizeType) {
		case SIZETYPE_KB:
			value = size / 1024.0;
			break;
		case SIZETYPE_MB:
			value = size / (1024.0 * 1024);
			break;
		case SIZETYPE_GB:
			value = size / (1024.0 * 1024 * 1024);
			break;
		default:
			value = size;
			break;
		}
		// Two decimals: 1000 bytes as KB is 0.9765625, returned as 0.98. An unknown sizeType gives
		// bytes.
		return Math.round(value * 100) / 100.0;
	}

	private static long getSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// A folder that cannot be listed counts as 0.
		if (files != null) {
			for (File child : files) {
				size += getSize(child);
			}
		}
		return size;
	}
}
