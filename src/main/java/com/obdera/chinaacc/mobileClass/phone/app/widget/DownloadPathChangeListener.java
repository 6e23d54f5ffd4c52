/*
 * Applies the storage root picked in the path dialog as the new download folder. It joins the root
 * at layout.downloadPaths[index] with two configured folder names, creates both folders, then
 * checks that the download folder exists and, on API 19 and above, can take a test file. If that
 * check fails on 19+, it falls back to the app's own Android/data/<package>/files/ folder on that
 * root; below 19 it gives up. On success the row shows the path and the setting is saved; on
 * failure a toast appears. The dialog closes in every case.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.CompoundButton;

import com.obdera.chinaacc.mobileClass.phone.app.util.StorageUtil;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.FolderUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.util.Properties;

/**
 * 设置下载路径的点击事件监听器
 * 
 * 
 */
@SuppressLint("NewApi")
class DownloadPathChangeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingDownLayout layout;
	final int index;
	final SettingItemView item;
	final DownloadPathDialog dialog;

	DownloadPathChangeListener(SettingDownLayout layout, int index,
			SettingItemView item, DownloadPathDialog dialog) {
		this.layout = layout;
		this.index = index;
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 获取存储卡路径
		String videoPath = layout.downloadPaths[index];
		// The property names downloadpath and downloadnomediapath are read from the shared
		// ConfigManager properties, and each is appended to the chosen root after a path
		// separator.
		Properties properties = ConfigManager.getInstance().getProperties();
		// 获取下载的路径
		String downloadPath = videoPath + File.separator
				+ properties.getProperty("downloadpath");
		String nomediaPath = videoPath + File.separator
				+ properties.getProperty("downloadnomediapath");
		// 如果该地址不存在，重新创建
		FolderUtil.createFolder(downloadPath);
		FolderUtil.createFolder(nomediaPath);
		/**
		 * 判断设置的下载路径是否正确，防止部分手机因官方限制不能建立路径
		 */
		if (!new File(downloadPath).exists()
				|| (!StorageUtil.canCreateFile(downloadPath + "/test") && Build.VERSION.SDK_INT >= 19)) {
			// From API 19 an app may write to its own Android/data/<package>/files folder on
			// external storage without extra permission, so that folder is the fallback.
			if (Build.VERSION.SDK_INT >= 19) {
				downloadPath = videoPath + File.separator + "Android/data/"
						+ layout.context.getPackageName() + "/files/";
				// 因Android 4.4以上规则设置，需创建该路径
				File externalFilesDir = layout.context.getExternalFilesDir(null);
				// getExternalFilesDir can return null when shared storage is not mounted, hence
				// the null check before mkdirs.
				if (externalFilesDir != null) {
					externalFilesDir.mkdirs();
				}
				FolderUtil.createFolder(downloadPath);
				if (!new File(downloadPath).exists()) {
					ToastUtil.showLong(layout.context, "因Android 4.4限制须手动创建"
							+ downloadPath);
					// A null path sends control to the failure toast below instead of saving a
					// setting.
					downloadPath = null;
				}
			} else {
				downloadPath = null;
			}
		}
		if (FileUtil.isNotEmpty(downloadPath)) {
			// showPathInfo takes the path, then total, then available, then the row, so the two
			// values swap places from the order they are computed in.
			String available = DirUtil.getVolume(layout.context, downloadPath);
			String total = DirUtil.getLabel(layout.context, downloadPath);
			layout.showPathInfo(downloadPath, total, available, item);
			SettingManager.setDownloadPath(downloadPath);
		} else {
			ToastUtil.show(layout.context, "修改下载路径失败！");
		}

		// The dialog is dismissed after both the success and failure branches.
		dialog.dismiss();
	}

}
