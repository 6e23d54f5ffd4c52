/*
 * Reacts to broadcast commands about the Vitamio native library download and install, forwarding
 * each stage to an OnStateListener. When the download completes, it checks the installed library,
 * the config flag and the CPU. It then reports the outcome by broadcasting command 10 (installed)
 * or 9 (failed), using the same "cmd" extra that onReceive reads.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdera.chinaacc.mobileClass.phone.app.util.InitVitamioTask;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.cwarepackage.download.DownloadUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;

public class PlugReceiverHelper {

	private final Context context;

	public PlugReceiverHelper(Context context) {
		this.context = context;
	}

	public interface OnStateListener {
		void onDownloading(String progress);

		void onDownloadErr();

		void onUncompress();

		void onInstallSucess();

		void onInstallErr();
	}

	public void onReceive(Intent intent, OnStateListener listener) {
		if (null != listener) {
			// A missing cmd extra reads as -1 and is reported as a download error. Unknown values
			// are ignored, and nothing runs at all when listener is null.
			int what = intent.getIntExtra("cmd", -1);
			switch (what) {
			case -1:
				// 下载失败
				listener.onDownloadErr();
				break;
			case 5:
				// 下载进度
				String progress = intent.getStringExtra("percent");
				listener.onDownloading(progress);
				break;
			case 6:
				listener.onUncompress();
				break;
			case 8:
				// 下载完成
				Log.d("test", "-------------COMPLETED");
				initVitamio();
				break;
			case 9:
				// 安装失败
				deleteFile();
				listener.onInstallErr();
				break;
			case 10:
				// 安装成功
				SettingManager.setSysPlayer(false); // 设置一下不要跳转到系统播放器

				listener.onInstallSucess();
				Log.d("test", "-------------INSTALLSUCCESS");
				break;
			}
		}
	}

	public void deleteFile() {
		String pathString;
		try {
			// The file sits in the download directory chosen by DownloadUtil; a failure to resolve
			// or delete it is only logged.
			pathString = DownloadUtil.getAvalilableDownloadPath(null) + File.separator + "libarm.so";
			File file = new File(pathString);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initVitamio() {
		// When the player library is already installed, nothing is sent, so this completion
		// produces no install command.
		if (!Vitamio.hasLibPlayer(context)) {
			// Only when the lib player is not installed yet
			if (Vitamio.hasLibARM(context)) { // the lib Download finished ,but
												// the VitamioLibrary has not
												// been install ,try to init
												// VitamioLibrary
				if (BaseConfig.getInstance().getConfig().getProperty("hasVitamio").equals("true")) {
					if (CPUUtils.isVitamioSupport()) { // Initialize the
														// VitamioLibrary
						new InitVitamioTask(context).start();
						// Success is broadcast right after the init task starts, not after it
						// finishes.
						send(10);
					} else { // device does not support vitamio player delete
								// lib file
						send(9);
					}
				} else { // hasVitamio == false , delete libfile
					send(9);
				}
			} else { // libarm is missing
				send(9);
			}
		}
	}

	private void send(int what) {
		Intent intent = new Intent();
		intent.setAction("com.obdera.libarm.downlaod");
		intent.putExtra("cmd", what);
		this.context.sendBroadcast(intent);
	}

}
