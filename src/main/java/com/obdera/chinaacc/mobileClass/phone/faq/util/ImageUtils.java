/*
 * Decides from a path's extension alone whether it names an image.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.util;

import java.util.Locale;

/**
 * 图片工具类
 */
public class ImageUtils {

	/**
	 * 路径（本地文件或网址）是否指向图片：按扩展名 jpg、jpeg、png、gif、bmp 判断，不区分大小写
	 */
	public static boolean isImageFile(String path) {
		if (path == null) {
			return false;
		}
		// Trimming and lowercasing with Locale.US keeps the match independent of the device
		// language.
		String p = path.trim().toLowerCase(Locale.US);
		// The query is cut off, so a web address such as a.png?w=100 still counts as an image.
		int query = p.indexOf('?');
		if (query >= 0) {
			p = p.substring(0, query);
		}
		return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif")
				|| p.endsWith(".bmp");
	}
}
