package com.obdera.frame.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.obdera.chinaacc.mobileClass.phone.app.util.SDCard;
import com.obdera.chinaacc.mobileClass.phone.app.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Storage state: whether the external storage is mounted, the writable storage roots (found by
 * app.util.StorageUtil and app.util.SDCard), free and total space through StatFs.
 */
public class DirUtil {

	/** True when the external storage is mounted read-write. */
	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isStorageAvailable() {
		return isExternalStorageAvailable();
	}

	public static boolean hasSdCard() {
		return isExternalStorageAvailable();
	}

	public static boolean isSdCardAvailable() {
		return isExternalStorageAvailable();
	}

	public static boolean isMounted() {
		return isExternalStorageAvailable();
	}

	public static boolean isSdCardMounted() {
		return isExternalStorageAvailable();
	}

	public static boolean detectEXTSDMounted() {
		return isExternalStorageAvailable();
	}

	public static boolean detectAvailable() {
		return isExternalStorageAvailable();
	}

	/** The external storage root, e.g. "/sdcard". */
	public static String getBasePath(Context context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Bytes free on the storage holding the path (its nearest existing parent); 0 when unknown. */
	public static long getAvailableBytes(String path) {
		File f = existing(path);
		if (f == null) {
			return 0;
		}
		try {
			StatFs fs = new StatFs(f.getAbsolutePath());
			return fs.getAvailableBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	private static long getTotalBytes(String path) {
		File f = existing(path);
		if (f == null) {
			return 0;
		}
		try {
			return new StatFs(f.getAbsolutePath()).getTotalBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	private static File existing(String path) {
		if (FileUtil.isEmpty(path)) {
			return null;
		}
		File f = new File(path);
		while (f != null && !f.exists()) {
			f = f.getParentFile();
		}
		return f;
	}

	/** True when the storage of the path has at least the given megabytes free. */
	public static boolean hasEnoughSpace(String path, int megabytes) {
		return getAvailableBytes(path) >= megabytes * 1024L * 1024L;
	}

	public static boolean hasFreeSpace(String path, int megabytes) {
		return hasEnoughSpace(path, megabytes);
	}

	public static boolean isDirAvailable(String path, int megabytes) {
		return hasEnoughSpace(path, megabytes);
	}

	/** True when the directory exists or can be made, and a file can be written in it. */
	public static boolean detectAvailableDirectory(String path) {
		if (!FileUtil.createDir(path)) {
			return false;
		}
		return new File(path).canWrite();
	}

	/** The writable storage roots of the device. */
	public static String[] getStoragePaths() {
		ArrayList<String> dirs = StorageUtil.findWritableDirs();
		return dirs.toArray(new String[dirs.size()]);
	}

	public static String[] getAllSD() {
		ArrayList<String> dirs = SDCard.getSDCards();
		return dirs.toArray(new String[dirs.size()]);
	}

	/** The first storage root with room to write, or null. */
	public static String getAvailableSD() {
		for (String dir : getAllSD()) {
			if (detectAvailableDirectory(dir)) {
				return dir;
			}
		}
		return null;
	}

	/** Total size of the storage of the path, e.g. "7.45 GB". */
	public static String getTotalSize(Context context, String path) {
		return Formatter.formatFileSize(context, getTotalBytes(path));
	}

	/** Free size of the storage of the path, e.g. "2.10 GB". */
	public static String getAvailableSize(Context context, String path) {
		return Formatter.formatFileSize(context, getAvailableBytes(path));
	}

	public static String getLabel(Context context, String path) {
		return getTotalSize(context, path);
	}

	public static String getVolume(Context context, String path) {
		return getAvailableSize(context, path);
	}

	public static boolean createDir(String path) {
		return FileUtil.createDir(path);
	}
}
