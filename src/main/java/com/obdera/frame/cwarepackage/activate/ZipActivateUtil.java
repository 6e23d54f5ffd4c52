/*
 * Activates a downloaded courseware zip and checks whether zips are waiting to be imported. upZip
 * finds the Config for the requested courseware and derives the base folder from the zip path.
 * doNewZips and doNewZipStatus then share one pipeline: unzip into the video folder, copy the img
 * folder out, write a decrypted timepoint.xml, re-encrypt paper.xml with decKey, and re-encrypt
 * the video file with a key fetched from the server. On success they store decKey in
 * ActivatePreference and delete intermediate files. The static isChinaaccMobile flag is
 * overwritten by every upZip call that finds at least one Config.
 */
package com.obdera.frame.cwarepackage.activate;

import android.content.Context;
import android.os.Environment;

import com.obdera.R;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.PaperUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.lib.crypto.DES;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.XmlUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 激活解压相关
 */

public class ZipActivateUtil {

	private static final String TAG = "ZipActivateUtil";
	/**
	 * 是否是chinaacc的渠道tag
	 */
	private static boolean isChinaaccMobile = false;

	/**
	 * 解压新下载的课件的压缩包
	 */
	public static boolean upZip(String zipFilePath, String cwID, String decKey) {
		
		// Stays false on every early exit: empty path, null Config list, no Config entries, or no
		// entry matching cwID.
		boolean result = false;
		if (StringUtil.isEmpty(zipFilePath)) {
			Logger.e(TAG, "压缩包路径为空!");
			return result;
		}
		List<Config> newConfigs = ConfigParser.getNewConfigs(zipFilePath);
		if (newConfigs == null) {
			return result;
		}
		int count = newConfigs.size();
		if (count > 0) {
			Logger.i(TAG, "Config数量为" + count);
			// The flag depends only on the zip path text and is set before the Config lookup, so
			// it changes even when no matching Config is found.
			if (zipFilePath.contains("chinaaccmobile")) {
				isChinaaccMobile = true;
			} else {
				isChinaaccMobile = false;
			}
			// Returns the first Config whose trimmed cwId equals the trimmed cwID, or null.
			Config config = getConfigByCwareID(newConfigs, cwID);
			if (config != null) {
				// Drops the last two path segments: for "/sd/app/dl/x.zip", subZipPath is
				// "/sd/app/dl" and zipPath is "/sd/app".
				String subZipPath = zipFilePath.substring(0,
						zipFilePath.lastIndexOf("/"));
				String zipPath = subZipPath.substring(0,
						subZipPath.lastIndexOf("/"));
				result = doNewZips(config, zipPath, zipFilePath, decKey);
			}
		}
		Logger.i(TAG, "解压课件包的结果为" + result);
		return result;
	}

	/**
	 * 处理新下载的kt包
	 * 
	 * @param config
	 * @param zipPath
	 * @param zipFilePath
	 * @param decKey
	 */
	public static boolean doNewZips(Config config, String zipPath,
			String zipFilePath, String decKey) {
		boolean result = false;
		// The video folder is named by the formatted video id under zipPath; cwIdDir is the
		// courseware subfolder the zip unpacks into.
		String subZipPath = StringUtil.formatVid(config.getVideoId());
		String videoPath = zipPath + File.separator + subZipPath;
		/**
		 * 真实课件路径
		 */
		String cwIdDir = videoPath + File.separator + config.getCwId();
		FileUtil.createFolder(videoPath);

		try {

			// An unzip exception is only logged here, and processing goes on with whatever was
			// extracted; doNewZipStatus returns 0 instead.
			upzipCwarepacakge(videoPath, zipFilePath);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "解压异常——路径cwIdDir：" + cwIdDir + ",zip路径：" + zipFilePath
					+ e.toString());
		}

		// Must run before deleteFilesAfterActivate, which removes every subfolder of videoPath
		// except img, including cwIdDir.
		moveImg(videoPath, config.getCwId());

		try {
			// The packaged timepoint.xml is DES-decrypted with key0 and written as plain text one
			// level up in videoPath.
			String time = DES.decryptWithNo(
					XmlUtil.parseInputStream(new FileInputStream(new File(
							cwIdDir, "timepoint.xml"))),
					ActivateConstants.key0);

			FileOutputStream fos = new FileOutputStream(videoPath
					+ File.separator + "timepoint.xml");
			fos.write(time.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "加解密时间点异常——路径cwIdDir：" + cwIdDir + ",zip路径："
					+ zipFilePath + e.toString());
			return result;
		}

		// 讲义--xml
		try {
			// paper.xml goes through a different path: it is DES-decrypted, has its references
			// rewritten for videoPath, then AES-encrypted with decKey.
			String paperString = DES.decryptWithNo(
					XmlUtil.parseInputStream(new FileInputStream(new File(
							cwIdDir, "paper.xml"))),
					ActivateConstants.key0);

			paperString = PaperUtil.replaceWithImport(paperString, videoPath);

			paperString = AES.encrypt(decKey, paperString);
			FileOutputStream paperfos = new FileOutputStream(videoPath
					+ File.separator + "paper.xml");
			paperfos.write(paperString.getBytes());
			paperfos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "加解密讲义异常——路径cwIdDir：" + cwIdDir + ",zip路径："
					+ zipFilePath + e.toString());
			return result;
		}

		// Needs network access, since the video key is requested from the server.
		boolean vresult = encryptVideoFile(config.getCwId(), videoPath, decKey);

		if (vresult) {
			result = true;

			// The preference key is cwareId followed by the formatted video id, and the value is
			// decKey; it is written only after the video step succeeds.
			ActivatePreference cahce = ActivatePreference.getInstance_2();
			cahce.write(
					config.getCwareId()
							+ StringUtil.formatVid(config.getVideoId()),
					decKey);

			// 激活成功后删除相关的文件
			deleteFilesAfterActivate(zipFilePath, videoPath);
		} else {
			Logger.e(TAG, "加解密音视频异常——路径cwIdDir：" + cwIdDir + ",zip路径："
					+ zipFilePath);

		}

		return result;
	}

	/**
	 * 处理新下载的kt包，返回激活状态码（解压失败时返回0）
	 */
	public static int doNewZipStatus(Config config, String zipPath,
			String zipFilePath, String decKey) {
		// Codes come from ActivateConstants, except 0 for an unzip failure. Failures map as
		// follows: timepoint returns UNKNOWN (3), paper returns DOING (4), video returns FAULT
		// (2), and success returns 1.
		int result = ActivateConstants.ACTIVATE_STATUS_SUCCESS;
		String subZipPath = StringUtil.formatVid(config.getVideoId());
		String videoPath = zipPath + File.separator + subZipPath;
		/**
		 * 真实课件路径
		 */
		String cwIdDir = videoPath + File.separator + config.getCwId();
		FileUtil.createFolder(videoPath);

		try {

			upzipCwarepacakge(videoPath, zipFilePath);

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "解压异常——路径cwIdDir：" + cwIdDir + ",zip路径：" + zipFilePath
					+ e.toString());
			return 0;
		}

		moveImg(videoPath, config.getCwId());

		try {
			String time = DES.decryptWithNo(
					XmlUtil.parseInputStream(new FileInputStream(new File(
							cwIdDir, "timepoint.xml"))),
					ActivateConstants.key0);

			FileOutputStream fos = new FileOutputStream(videoPath
					+ File.separator + "timepoint.xml");
			fos.write(time.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "加解密时间点异常——路径cwIdDir：" + cwIdDir + ",zip路径："
					+ zipFilePath + e.toString());
			return ActivateConstants.ACTIVATE_STATUS_UNKNOWN;
		}

		// 讲义--xml
		try {
			String paperString = DES.decryptWithNo(
					XmlUtil.parseInputStream(new FileInputStream(new File(
							cwIdDir, "paper.xml"))),
					ActivateConstants.key0);

			paperString = PaperUtil.replaceWithImport(paperString, videoPath);

			paperString = AES.encrypt(decKey, paperString);
			FileOutputStream paperfos = new FileOutputStream(videoPath
					+ File.separator + "paper.xml");
			paperfos.write(paperString.getBytes());
			paperfos.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "加解密讲义异常——路径cwIdDir：" + cwIdDir + ",zip路径："
					+ zipFilePath + e.toString());
			return ActivateConstants.ACTIVATE_STATUS_DOING;
		}

		boolean vresult = encryptVideoFile(config.getCwId(), videoPath, decKey);

		if (vresult) {
			ActivatePreference cahce = ActivatePreference.getInstance_2();
			cahce.write(
					config.getCwareId()
							+ StringUtil.formatVid(config.getVideoId()),
					decKey);

			// 激活成功后删除相关的文件
			deleteFilesAfterActivate(zipFilePath, videoPath);
		} else {
			Logger.e(TAG, "加解密音视频异常——路径cwIdDir：" + cwIdDir + ",zip路径："
					+ zipFilePath);
			return ActivateConstants.ACTIVATE_STATUS_FAULT;
		}

		return result;
	}

	/**
	 * 激活成功后删除相关的文件
	 */
	private static void deleteFilesAfterActivate(String zipFilePath,
			String videoPath) {
		// Deletes the zip, the video key file and version.xml, then every subfolder except img, so
		// only videoPath's top-level files and img remain.
		FileUtil.delete(zipFilePath);
		FileUtil.delete(videoPath + File.separator + "videofile.key");
		FileUtil.delete(videoPath + File.separator + "version.xml");
		File videoFile = new File(videoPath);
		File[] flist = videoFile.listFiles();
		for (File f : flist) {
			if (f.isDirectory() && !f.getName().equals("img")) {
				FileUtil.delete(f.getAbsolutePath());
			}
		}

	}

	public static void upzipCwarepacakge(String videoPath, String zippath)
			throws IOException, FileNotFoundException {
		String outputDirectory = videoPath; // 解压缩到这个目录
		String inputFile = zippath;
		// Writes every entry under videoPath; each entry's target path is checked by
		// resolveEntryFile before anything is created.
		ZipInputStream in = new ZipInputStream(new FileInputStream(inputFile));
		ZipEntry entry = null;
		String filepath = "";

		try {
			while ((entry = in.getNextEntry()) != null) { // while there are entries
				filepath = entry.getName();

				if (entry.isDirectory()) { // if its a directory, create it
					// Directory entry names end with "/", so the last character is dropped before
					// the folder is created.
					filepath = filepath.substring(0, filepath.length() - 1);

					File folder = resolveEntryFile(outputDirectory, filepath);
					folder.mkdir();
				} else {
					// Parent folders are created first because a file entry can come before, or
					// without, its directory entry.
					File toFile = resolveEntryFile(outputDirectory, filepath);
					toFile.getParentFile().mkdirs();
					toFile.createNewFile();

					FileOutputStream out = new FileOutputStream(toFile);
					try {
						byte[] b = new byte[1024];
						int len = 0;
						// ZipInputStream returns -1 at the end of the current entry, so this loop
						// copies exactly one entry.
						while ((len = in.read(b)) != -1) {
							out.write(b, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}

				}
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 获取压缩包条目在解压目录下对应的文件，条目不在解压目录内时抛出异常
	 */
	private static File resolveEntryFile(String outputDirectory, String name)
			throws IOException {
		// Rejects entries that resolve outside the output folder. For outputDirectory "/a/v", the
		// name "../x" resolves to "/a/x" and throws IOException, while "sub/f" resolves to
		// "/a/v/sub/f" and is accepted.
		File file = new File(outputDirectory + File.separator + name);
		String basePath = new File(outputDirectory).getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Adding the separator makes a sibling such as "/a/vx" fail the prefix test against
		// "/a/v/".
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
			throw new IOException("压缩包条目路径无效: " + name);
		}
		return file;
	}

	/**
	 * 移动图片文件夹下的位图
	 * 
	 * @param videoPath
	 * @param cwId
	 */
	private static void moveImg(String videoPath, String cwId) {
		FileOutputStream fos = null;
		FileInputStream fis = null;
		File toFile = null;
		try {
			// Only the img folder directly inside cwIdDir is copied; each file goes to
			// videoPath/img under the same name, replacing any existing file.
			File fileList = new File(videoPath + File.separator + cwId);
			File[] flist = fileList.listFiles();
			int len = flist.length;
			for (int k = 0; k < len; k++) {
				File file = flist[k];
				if (file.isDirectory() && file.getName().equals("img")) {
					// videoPath is reassigned to the img target folder, so later uses in this
					// method refer to videoPath/img.
					videoPath = videoPath + File.separator + file.getName();
					File imgFile = new File(videoPath);
					imgFile.mkdir();
					File[] imgs = file.listFiles();
					for (File img : imgs) {
						toFile = new File(videoPath + File.separator
								+ img.getName());
						toFile.createNewFile();

						fos = new FileOutputStream(toFile);

						fis = new FileInputStream(img);

						byte[] b = new byte[1024];
						int length = 0;
						while ((length = fis.read(b)) != -1) {
							fos.write(b, 0, length);
							fos.flush();
						}
						fos.close();
						fis.close();
					}
				}
			}
		} catch (Exception e0) {

			Logger.e(TAG, "移动img文件夹异常" + e0.toString());

			e0.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 从List中获取指定课件编号对应的课件
	 */
	private static Config getConfigByCwareID(List<Config> newConfigs,
			String cwID) {
		// Returns null on a null list, an empty cwID, or no match.
		if (newConfigs == null) {
			return null;
		}
		Config foundConfig = null;
		if (StringUtil.isNotNull(cwID) && StringUtil.isNotNull(cwID)) {
			int count = newConfigs.size();
			for (int i = 0; i < count; i++) {
				Config config = newConfigs.get(i);
				// Both sides are trimmed, so ids that differ only by surrounding whitespace still
				// match.
				if (cwID.trim().equals(config.getCwId().trim())) {
					foundConfig = config;
					return config;
				}
			}
		}
		return foundConfig;
	}

	/**
	 * 加解密视频文件
	 */
	private static boolean encryptVideoFile(String cwID, String saveFilePaths,
			String decKey) {
		boolean result = false;
		if (StringUtil.isEmpty(cwID) || StringUtil.isEmpty(saveFilePaths)) {
			Logger.e(TAG, "cwId或videoDir为空:cwId=" + cwID + "videoDir="
					+ saveFilePaths);
			return result;
		}
		// The key request is sent to the cwareapi base from BaseConfig plus GET_KEY_URL, with
		// cwId, an MD5 check value and a random number.
		String base_url = BaseConfig.getInstance().getConfig()
				.getProperty("cwareapi");
		// Mkey is the MD5 of cwID followed by PERSONAL_KEY2, which lets the server check the
		// request.
		String Mkey = MD5.getMD5(cwID + ActivateConstants.PERSONAL_KEY2);
		// A new random long on each call makes each URL distinct.
		String random = String.valueOf((new Random()).nextLong());
		String url = base_url + ActivateConstants.GET_KEY_URL + "?" + "cwId="
				+ cwID + "&Mkey=" + Mkey + "&random=" + random;

		Logger.i(TAG, "获取加密key的url=" + url);

		String key = null;
		try {
			InputStream is = null;
			URL sourceUrl = new URL(url);
			URLConnection conn0 = sourceUrl.openConnection();
			// Only the connect timeout of 5000 ms is set.
			conn0.setConnectTimeout(5000);
			is = conn0.getInputStream();

			if (is == null) {

				Logger.e(TAG, "is为空");
				return result;
			} else {
				// The response body is read as the key text; an empty key fails the step without
				// any encryption.
				key = XmlUtil.parseInputStream(is);

			}
		} catch (Exception e0) {

			Logger.e(TAG, "获取解密key失败" + e0.toString());
			e0.printStackTrace();
			return false;
		}

		if (StringUtil.isNotNull(key)) {
			Logger.i(TAG, "cwId=" + cwID);

			File videoFile_key = new File(saveFilePaths, "videofile.key");
			File videoFile_dat = new File(saveFilePaths, "videofile.dat");
			// The result of AES.encryptFileWithImport becomes this method's result. It reads
			// videofile.key and videofile.dat from the video folder, using the server key and
			// decKey.
			result = AES.encryptFileWithImport(videoFile_key,
					videoFile_dat, key, decKey);
		} else {
			Logger.e(TAG, "key为空");
		}
		return result;

	}

	/**
	 * 判断是否有激活包
	 */
	public static boolean checkHasZip(Context con, Boolean outToast) {
		boolean result = false;

		// Checks run in a fixed order: network, SD card, import path, path existence, then zip
		// files. The first failure returns false.
		if (!NetUtil.detectAvailable(con)) {

			if (outToast) {
				MyToast.showAtCenter(con, R.string.no_internet);
			}

			return result;
		}
		// This toast is shown even when outToast is false, unlike the other failure messages.
		if (!SDCardUtil.detectEXTSDMounted()) {
			MyToast.showLong(con, R.string.global_please_insert_sdcard);

			return result;
		}

		// 初始化保存压缩包的文件路径
		String zippath = BaseConfig.getInstance().getConfig()
				.getProperty("zippath");
		// The default import root is the external storage root joined with the zippath config
		// property, passed to readImportPath.
		String sdRootPath = Environment.getExternalStorageDirectory().getPath();
		sdRootPath = sdRootPath + File.separator + zippath;

		String importPath = ActivatePreference.getInstance_2().readImportPath(
				sdRootPath);
		if (!StringUtil.isNotNull(importPath)) {

			if (outToast) {
				MyToast.showAtCenter(con, importPath + "导入路径错误");
			}

			Logger.i(TAG, "导入路径为空");
			return result;
		}

		File importFile = new File(importPath);
		if (importFile.exists()) {

		} else {

			if (outToast) {
				MyToast.showAtCenter(con, importPath + "导入路径不存在");
			}

			return result;
		}
		// Only files matched by the ".zip" extension filter count; a folder holding other files
		// still returns false.
		File[] imports = new File(importPath)
				.listFiles(FileUtil.getFileExtensionFilter(".zip"));
		if (imports != null && imports.length > 0) {
			result = true;
		} else {

			if (outToast) {
				MyToast.showAtCenter(con, importPath + "下没有课件包");
			}
		}
		return result;
	}
}
