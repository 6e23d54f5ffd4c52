package com.obdera.frame.cache;

import android.content.Context;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileUtil;

import java.io.File;

/**
 * Clears cached data: clearData empties the app's cache folders (internal and external);
 * clearCache empties the image and question cache folders below the storage root (settings
 * imagepath and faqcachepath), keeping the folders themselves.
 */
public class CacheUtil {

	public static void clearData(Context context) {
		clearChildren(context.getCacheDir());
		clearChildren(context.getExternalCacheDir());
	}

	public static void clearCache() {
		if (!DirUtil.isExternalStorageAvailable()) {
			return;
		}
		String root = DirUtil.getBasePath(null);
		for (String key : new String[] { "imagepath", "faqcachepath" }) {
			String dir = ConfigManager.getInstance().getProperty(key);
			if (FileUtil.isNotEmpty(dir)) {
				clearChildren(new File(root, dir));
			}
		}
	}

	private static void clearChildren(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!child.getName().equals(".nomedia")) {
					FileUtil.delete(child);
				}
			}
		}
	}
}
