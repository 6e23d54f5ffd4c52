/*
 * Finds writable storage roots by scanning the file tree from / and test-creating files.
 * findWritableDirs fills the shared static candidateDirs through collectDirs, so candidateDirs
 * must be set to a list before collectDirs runs. It keeps candidates where a test file can be
 * made, then reduces each to its top-level or second-level directory, listing each root once.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import java.io.File;
import java.util.ArrayList;

public class StorageUtil {
	public static ArrayList<File> candidateDirs;

	/**
	 * 查找可写的存储目录
	 * @return ArrayList<String> 可写文件目录列表
	 */
	public static ArrayList<String> findWritableDirs() {
		ArrayList<File> dirs = new ArrayList<File>();
		ArrayList<String> storageDirs = new ArrayList<String>();
		candidateDirs = new ArrayList<File>();
		collectDirs(new File("/"), 3);
		for (File file : candidateDirs) {
			boolean canCreateFile = canCreateFile(file.getAbsolutePath() + "/test");
			if (canCreateFile) {
				dirs.add(file);
				// indexOfNth returns the index just past the nth slash. For /mnt/sdcard/foo it
				// gives 5, so the root tried is /mnt; with 3 it gives 12, and the fallback is
				// /mnt/sdcard.
				int firstIndex = indexOfNth(file.getAbsolutePath(), "/", 2);
				if (firstIndex > 0) {
					String dir = file.getAbsolutePath().substring(0, firstIndex - 1);
					if (!storageDirs.contains(dir)) {
						if (new File(dir).canWrite() && canCreateFile(dir + "/test"))
							storageDirs.add(dir);
						else {
							int secondIndex = indexOfNth(file.getAbsolutePath(), "/", 3);
							if (firstIndex != secondIndex && secondIndex > 0) {
								dir = file.getAbsolutePath().substring(0, secondIndex - 1);
								if (!storageDirs.contains(dir)) {
									if (new File(dir).canWrite() && canCreateFile(dir + "/test"))
										storageDirs.add(dir);
								}
							}

						}
						System.out.println(dir);
					}

				}
			}
		}
		candidateDirs = new ArrayList<File>();
		System.out.println(storageDirs);
		return storageDirs;
	}

	/**
	 * 收集全部可写目录
	 * @param dir
	 * @param maxDepth
	 */
	public static void collectDirs(File dir, int maxDepth) {
		// Depth drops before the loop, and recursion goes straight into each child, so a directory
		// that is not added is looked through instead. A dotted, unreadable or unwritable
		// directory is never added itself.
		--maxDepth;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (!file.getName().contains(".") && file.canRead() && file.canWrite()) {
						candidateDirs.add(file);
					} else if (maxDepth > 0 && file.listFiles() != null) {
						for (File childFile : file.listFiles()) {
							collectDirs(childFile, maxDepth);
						}
					}
				}
			}
		}
	}

	/**
	 * 判断是否可以创建文件
	 * @param rootDir
	 * @return boolean
	 */
	public static boolean canCreateFile(String rootDir) {
		boolean canCreate = false;
		if (rootDir != null) {
			File file = new File(rootDir);
			if (!file.exists()) {
				try {
					// Gives true only for a path that did not exist and could be created. The test
					// file is deleted again.
					canCreate = file.createNewFile();
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return canCreate;
	}

	/**
	 * 返回第nth个lookfor之后的位置，找不到时返回-1
	 * @param str
	 * @param lookfor
	 * @param nth
	 * @return int
	 */
	static int indexOfNth(String str, String lookfor, int nth) {
		int lastIndex = 0;
		for (; lastIndex < str.length() && nth > 0; --nth, ++lastIndex) {
			lastIndex = str.indexOf(lookfor, lastIndex);
			if (lastIndex == -1)
				break;
		}
		return lastIndex;
	}
}
