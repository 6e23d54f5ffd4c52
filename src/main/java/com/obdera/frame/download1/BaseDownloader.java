package com.obdera.frame.download1;

import android.content.Context;

import com.obdera.frame.cwarepackage.download.DownloadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载器基类: starts, pauses, continues and deletes the downloads of one list, whose entries are
 * found by index I, and keeps the indexes queued or downloading now (getDownloadings).
 */
public abstract class BaseDownloader<I, V> {

	protected Context context;

	protected String downloadPath; // 下载根目录, set by canDownloadAndGetDownloadPath

	private final List<I> downloadings = new ArrayList<I>();

	public List<I> getDownloadings() {
		return downloadings;
	}

	protected void addDownloadings(I index) {
		if (!downloadings.contains(index)) {
			downloadings.add(index);
		}
	}

	protected void removeDownloadings(I index) {
		downloadings.remove(index);
	}

	/**
	 * 检测是否可以下载并获取下载路径: network, the Wi-Fi-only setting, the SD card and its space
	 * (a toast tells which fails).
	 */
	public boolean canDownloadAndGetDownloadPath() {
		downloadPath = DownloadUtil.checkAvalilableDownloadPath(context);
		return downloadPath != null;
	}

	public abstract void deleteDownloadFile(V download);

	protected abstract void broadcastDownload(I index, V download);

	public abstract void startDownload(I index, V download, int media);

	public abstract void pauseDownload(I index, V download);

	public abstract void continueDownload(I index, V download, int media);
}
