/*
 * Finds writable storage roots by walking the filesystem from / a few levels deep. The walk
 * collects readable, writable directories with no dot in their name into the static files list. It
 * then keeps those in which a probe file can be created and trims each path back to a writable
 * parent prefix. files is reset before and after a scan, so it is empty once getSDCards returns.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描手机内SD卡
 * 
 * 
 */
public class SDCard {
	public static ArrayList<File> files;

	public static ArrayList<String> getSDCards() {
		// 存储可用使用的SD卡
		ArrayList<File> allusefiles = new ArrayList<File>();
		// 存储SD卡的路径
		ArrayList<String> sdcards = new ArrayList<String>();
		// 查找的层数，根据实际情况进行修改
		int number = 3;
		files = new ArrayList<File>();
		getPaths(new File("/"), number);
		// 找出可用的SD卡(SD卡可读写，并能创建文件）及其路径
		for (File file : files) {
			boolean isCanCreate = canCreateFile(file.getAbsolutePath()
					+ "/test");
			if (isCanCreate == true) {
				allusefiles.add(file);

				// The trimmed path ends one character before the index returned for the second
				// slash, and a non-positive index skips the entry.
				int index = StorageUtil.indexOfNth(file.getAbsolutePath(), "/", 2);
				if (index > 0) {

					String path = file.getAbsolutePath().substring(0, index - 1);
					if (!sdcards.contains(path)) {
						// 针对路径为mnt/sdcard/newfile的优化
						if (new File(path).canWrite()
								&& canCreateFile(path + "/test")) {
							sdcards.add(path);

						} else {
							
							// When the shorter prefix is not writable, the path is trimmed at the
							// third slash instead, and only if that gives a different, positive
							// index.
							int secondIndex = StorageUtil.indexOfNth(file.getAbsolutePath(), "/", 3);
							if (index != secondIndex && secondIndex>0) {
								path = file.getAbsolutePath().substring(0, secondIndex - 1);
								if (!sdcards.contains(path)) {
									if (new File(path).canWrite() && canCreateFile(path + "/test")) {
										sdcards.add(path);
									}
								}
							}
						}
					
					
					System.out.println(path);
					}
				}
			}

		}
		files=new ArrayList<File>();
		System.out.println(sdcards);
		return sdcards;
	}

	/**
	 * 获取系统存储路径,将可读写的路径存入到files这个队列里面
	 * 
	 * @param file
	 * @param n
	 *            :目录的层数
	 */

	public static void getPaths(File file, int n) {
		// 如果n为0，就没必要在往下搜索了
		n -= 1;
		// listFiles returns null for plain files and unreadable directories, and those are
		// skipped.
		File f[] = file.listFiles();

		if (f != null) {
			int count = f.length;
			for (int i = 0; i < count; i++) {
				if (f[i].isDirectory()) {
					// 如果文件名字包含. 就不处理
					if (!f[i].getName().contains(".") && f[i].canRead()
							&& f[i].canWrite()) {
						files.add(f[i]);
					} else {
						// A directory that qualifies is recorded and not descended, and only
						// failing directories are searched further. With n=3 the root call leaves
						// 2, children get 1, grandchildren get 0, and the walk stops there.
						if (n > 0) {
							if (f[i].listFiles() != null) {
								for (File child : f[i].listFiles()) {

									getPaths(child, n);
								}
							}
						}
					}

				}
			}

		}
	}

	/**
	 * @Title: createFolder
	 * @Description: 创建文件夹
	 * @param pathString
	 *            文件夹路径
	 * @return boolean true：成功；false：失败
	 */

	public static boolean createFolder(String pathString) {
		// Rejects null and any path whose last segment is the literal text null. Returns false
		// when the folder already exists as well as when mkdirs fails.
		if (pathString != null
				&& !"null".equals(pathString.substring(pathString
						.lastIndexOf("/") + 1))) {
			File path = new File(pathString);
			if (!path.exists()) {
				return path.mkdirs();
			}
		}
		return false;
	}

	/**
	 * 测试文件路径是否可以创建文件
	 * 
	 * @param pathString
	 * @return
	 */
	public static boolean canCreateFile(String pathString) {
		boolean isCanCreate = false;
		if (pathString != null) {
			File file = new File(pathString);
			// An existing file at the probe path makes the result false, so a leftover test file
			// marks the directory unusable.
			if (!file.exists()) {
				try {
					isCanCreate = file.createNewFile();
					// Removes the probe so the test leaves nothing behind.
					file.delete();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}
		return isCanCreate;
	}
}
