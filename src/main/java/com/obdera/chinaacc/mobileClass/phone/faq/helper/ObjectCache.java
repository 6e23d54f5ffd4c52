/*
 * Serializes objects to files in a cache directory on external storage and reads them back, keyed
 * per user by the token, the user id and an optional URL suffix. writeCache and readCache build
 * the name the same way, so a read finds what a write with the same url stored for the same token
 * and user. Both do nothing when the card is not mounted, and errors are printed and logged, never
 * thrown.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.helper;

import android.os.Environment;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.faq.util.FaqCacheInputStream;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCache {

	/**
	 * Resolved once when the class loads, from the external storage root and the faqcachepath
	 * property.
	 */
	private static String cacheDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ File.separator
			+ AppConfig.getInstance().getProperties().getProperty("faqcachepath") + File.separator;

	/**
	 * 写入缓存
	 */
	public static void writeCache(Object obj, String url) {
		if (StorageUtil.isSdCardMounted()) {
			File cacheFile;

			if (FileUtil.isEmpty(url)) {
				// The URL is appended as is; any separators in it place the file in
				// subdirectories, which the mkdirs call below creates.
				cacheFile = new File(cacheDir, AppSettings.getToken()
						+ AppSettings.getUserId());
			} else {
				cacheFile = new File(cacheDir, AppSettings.getToken()
						+ AppSettings.getUserId() + url);
			}

			if (!cacheFile.getParentFile().exists()) {
				cacheFile.getParentFile().mkdirs();
			}
			try {

				FileOutputStream fos = new FileOutputStream(cacheFile);
				try {
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(obj);
					oos.close();
				} finally {
					fos.close();
				}
				LogUtil.info("CacheUtil", "写入缓存成功");
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				LogUtil.info("CacheUtil", "文件目录不正确");
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.info("CacheUtil", "写入缓存失败");
			}
		}
	}

	/**
	 * 读取缓存
	 */
	public static Object readCache(String url) {
		File cacheFile;
		Object readObject = null;
		if (StorageUtil.isSdCardMounted()) {

			if (FileUtil.isEmpty(url)) {
				cacheFile = new File(cacheDir, AppSettings.getToken()
						+ AppSettings.getUserId());
			} else {
				cacheFile = new File(cacheDir, AppSettings.getToken()
						+ AppSettings.getUserId() + url);
			}
			try {
				if (cacheFile.exists()) {
					FileInputStream fis;
					fis = new FileInputStream(cacheFile);
					try {
						ObjectInputStream ois;
						// Objects are read back through FaqCacheInputStream rather than a plain
						// ObjectInputStream.
						ois = new FaqCacheInputStream(fis);
						readObject = ois.readObject();
					} finally {
						fis.close();
					}
					LogUtil.info("CacheUtil", "读取缓存成功");
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				LogUtil.info("CacheUtil", "文件目录不正确");
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.info("CacheUtil", "读取缓存失败");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				LogUtil.info("CacheUtil", "对象解析失败");
			}

		}
		// Null when the card is unmounted, the file is missing or reading fails.
		return readObject;
	}

}
