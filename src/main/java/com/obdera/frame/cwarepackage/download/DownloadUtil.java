/*
 * Runs the storage and network checks that come before a course download, and resolves where
 * downloaded files are saved. Each check tests network reachability, then the wifi-only
 * preference, then that external storage is mounted, then the download directory. Variants that
 * take a Context show a centered toast and log on failure, except checkAvalilableDownload, which
 * only logs. getDownloadPath builds the configured path under the card root and lets
 * SettingManager replace it. getAvalilableDownloadPath falls back to another card, and on Android
 * 4.4 and later to the app's own files folder there. No state is kept between calls.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.os.Environment;

import com.obdera.R;
import com.obdera.frame.config.BaseConfig;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.cwarepackage.BaseVideo;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.lib.utils.SDCardUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.util.Properties;

/**
 * 课程下载工具类
 */
public class DownloadUtil {

	private static final String TAG = DownloadUtil.class.getName();

	/***
	 * 检测是否可用于下载
	 * 
	 * @param activity
	 * @return 可用的下载路径，不可用时为null
	 */
	public static String checkAvalilableDownloadPath(Context activity) {

		// Stays null on every failing branch, and each failure shows exactly one toast, so callers
		// can treat null as "do not start".
		String downloadPath = null;

		// 检测网络连接
		if (!NetUtil.detectAvailable(activity)) {
			MyToast.showAtCenter(activity, R.string.no_internet);
			Logger.i(TAG, "checkAvalilableDownloadPath中网络不可用");
			return downloadPath;
			// 检测下载时的网络设置：仅允许wifi下载但未连接wifi
		} else if (!NetUtil.detectWifi(activity)
				&& SettingManager.isDownInWifi()) {
			// Fails only when both hold: no wifi connection and the wifi-only preference is on;
			// mobile data is accepted otherwise.
			MyToast.showAtCenter(activity, R.string.global_please_use_wifi);
			Logger.i(TAG, "checkAvalilableDownloadPath中网络设置不对");
			return downloadPath;

			// 检测是否有sd卡
		} else if (!SDCardUtil.detectEXTSDMounted()) {
			MyToast.showAtCenter(activity,
					R.string.global_please_insert_sdcard);
			Logger.i(TAG, "checkAvalilableDownloadPath中sd卡未挂载");
			return downloadPath;
			// 检测目录是否可用
		} else {

			// May return a path on a different card than the configured one, because
			// getAvalilableDownloadPath tries fallbacks.
			downloadPath = DownloadUtil.getAvalilableDownloadPath(activity);

			if (StringUtil.isEmpty(downloadPath)) {
				MyToast.showAtCenter(activity, R.string.download_no_space);
				Logger.i(TAG, "checkAvalilableDownloadPath中空间不足"
						+ "downloadPath=" + downloadPath);
				// Returns null rather than the value tested, so an empty string never reaches the
				// caller as a path.
				return null;
			}
		}
		return downloadPath;
	}

	/**
	 * 获取下载路径
	 */
	public static String getDownloadPath() {

		// Keeps this initial value when no card is mounted, so no card root is prefixed to the
		// default.
		String downloadpath = "";
		Properties property = BaseConfig.getInstance().getConfig();

		if (SDCardUtil.detectEXTSDMounted()) {
			downloadpath = property.getProperty("downloadpath");
			String sddir = Environment.getExternalStorageDirectory().getPath();
			// For example, card root /storage/emulated/0 and property app/download give
			// /storage/emulated/0/app/download.
			downloadpath = sddir + File.separator + downloadpath;
		}

		// The computed path is passed to SettingManager and the returned value replaces it, so the
		// user's setting decides the final path.
		downloadpath = SettingManager.getDownloadPath(
				downloadpath);
		// Runs on every call, so even pure space checks such as hasAvalilableSpace create the
		// folder.
		FileUtil.createFolder(downloadpath);
		return downloadpath;
	}

	/***
	 * 获取可用的下载路径
	 * 
	 * @return 可用的下载路径，没有时为null
	 */
	public static String getAvalilableDownloadPath(Context context) {

		// Fallbacks are tried only when SDCardUtil reports no usable space at the configured path.
		String downloadPath = DownloadUtil.getDownloadPath();

		// 第一步：检查设置的下载路径是否可用
		if (!SDCardUtil.detectAvailableDirectory(downloadPath)) {
			Logger.i(TAG, "getAvalilableDownloadPath中设置的路径下没有可用空间");
			// 第二步：查找其他可用的存储卡
			String sdcard = SDCardUtil.getAvailableSD();

			if (StringUtil.isNotNull(sdcard)) {
				Properties property = BaseConfig.getInstance().getConfig();
				// Reuses the same relative property path on the other card, e.g.
				// <card>/app/download.
				downloadPath = sdcard + File.separator
						+ property.getProperty("downloadpath");
				FileUtil.createFolder(downloadPath);

				// The result of createFolder is not checked, so the folder's existence on disk
				// decides whether this path is used.
				if (new File(downloadPath).exists()) {
					return downloadPath;
				}
				// Android 4.4及以上改用应用专属目录
				if (PhoneUtil.hasKitkat()) {
					// Builds <card>/Android/data/<package>/files, e.g. for package com.example:
					// <card>/Android/data/com.example/files; skipped when context is null.
					if (context != null) {
						downloadPath = sdcard + File.separator
								+ "Android/data/" + context.getPackageName()
								+ "/files";
						FileUtil.createFolder(downloadPath);

						if (new File(downloadPath).exists()) {
							return downloadPath;
						}
					}
				}

				// Reached when neither candidate folder exists on the other card.
				downloadPath = null;
			} else {
				downloadPath = null;
			}
		}
		return downloadPath;
	}

	/***
	 * 检测可用的下载目录
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkAvalilableDownload(Context activity,
			String downloadPath) {

		// 检测网络连接
		if (!NetUtil.detectAvailable(activity)) {
			Logger.i(TAG, "checkAvalilableDownload中网络不可用");
			return false;
			// 检测下载时的网络设置：仅允许wifi下载但未连接wifi
		} else if (!NetUtil.detectWifi(activity)
				&& SettingManager.isDownInWifi()) {

			Logger.i(TAG, "checkAvalilableDownload中网络设置不对");
			return false;
		}

		// Checks only the given path, with no fallback card and no toast.
		if (SDCardUtil.detectAvailableDirectory(downloadPath)) {
			return true;
		} else {
			return false;
		}
	}

	/***
	 * 检测可用的网络
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkAvalilableDownloadByNetwork(Context activity) {

		// 检测网络连接
		if (!NetUtil.detectAvailable(activity)) {

			// Applies the network rules only; storage is not examined.
			MyToast.showAtCenter(activity, R.string.no_internet);
			Logger.i(TAG, "checkAvalilableDownloadByNetwork中网络不可用");
			return false;
			// 检测下载时的网络设置：仅允许wifi下载但未连接wifi
		} else if (!NetUtil.detectWifi(activity)
				&& SettingManager.isDownInWifi()) {

			MyToast.showAtCenter(activity, R.string.global_please_use_wifi);
			Logger.i(TAG, "checkAvalilableDownloadByNetwork中网络设置不对");
			return false;
		}

		return true;
	}

	/**
	 * 检查下载的mp4文件状态
	 * 
	 * @param downloadPath
	 * @return
	 */
	public static boolean checkLocalVideoFileState(Context activity,
			String downloadPath) {
		// Each of the three failure cases shows its own toast message.
		if (StringUtil.isNotNull(downloadPath)) {
			File file = new File(downloadPath);

			if (file.exists() && file.isDirectory()) {
				// For example, lecture directory /dl/77/v1 gives /dl/77/v1/videofile.mp4, which
				// must be a regular file, not a directory.
				String mp4_path = downloadPath + File.separator
						+ "videofile.mp4";

				File video_file_path = new File(mp4_path);

				if (video_file_path.exists() && video_file_path.isFile()) {

					return true;

				} else {
					Logger.i(TAG, "checkLocalVideoFileState中判断MP4文件不存在");
					MyToast.showAtCenter(activity, R.string.mp4file_notexists);
					return false;
				}
			} else {
				Logger.i(TAG, "checkLocalVideoFileState中判断目录不存在");
				MyToast.showAtCenter(activity, R.string.file_notexists);
				return false;
			}
		} else {
			Logger.i(TAG, "checkLocalVideoFileState中判断地址为空");
			MyToast.showAtCenter(activity, R.string.read_error);
			return false;
		}
	}

	/**
	 * 同时判断sd卡根目录和下载路径的空间是否可用，
	 * 两者都可用时才返回true
	 * 
	 * @return boolean
	 */
	public static boolean hasAvalilableSpace() {
		boolean blnSDCardOk = false;

		// Unmounted storage leaves blnSDCardOk false, so the method returns false whatever the
		// download path reports.
		if (SDCardUtil.detectEXTSDMounted()) {
			String sddir = Environment.getExternalStorageDirectory().getPath();
			blnSDCardOk = SDCardUtil.detectAvailableDirectory(sddir);
		}

		String downloadPath = DownloadUtil.getDownloadPath();

		boolean blnDriveOk = SDCardUtil.detectAvailableDirectory(downloadPath);

		return blnSDCardOk && blnDriveOk;

	}

	/**
	 * 获取下载的媒体类型: the download mode setting (0 video, 1 audio); the HD setting marks the
	 * video for the high-definition file.
	 */
	public static int getMediaType(BaseVideo download) {
		// The mode is returned unchanged; the HD flag is only ever set to true here, so an earlier
		// true stays when the preference is off.
		int media = SettingManager.getDownloadMode();
		if ("1".equals(SettingManager.getDownloadHD())) {
			download.setHD(true);
		}
		return media;
	}
}
