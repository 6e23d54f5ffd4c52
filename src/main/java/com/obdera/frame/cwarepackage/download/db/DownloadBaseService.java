package com.obdera.frame.cwarepackage.download.db;

import android.content.Context;

/**
 * The download records a downloader keeps while it works: one row per lecture (cware id, video id,
 * optionally chapter id) with its media type, save folder, sizes and finished flag. The app's
 * database layer (DBDownloadService) implements it.
 */
public abstract class DownloadBaseService {

	protected Context context;

	public DownloadBaseService(Context context) {
		this.context = context;
	}

	public abstract void updateDownloadedSize(String cwareID, String videoid, int downSize);

	public abstract int selectDownloadOpen(String subjectID, String uid);

	public abstract String selectDownloadPath(String cwareID, String videoId);

	public abstract void updateDownloadFinished(String cwareID, String videoid);

	public abstract void updateSize(String cwareID, String videoid, int totalsize);

	public abstract void insert(String cwareID, String videoid, int mediaType, String uid,
			String saveDir);

	public abstract void insert(String cwareID, String chapterID, String videoid, int mediaType,
			String uid, String saveDir);

	public abstract void delete(String cwareID, String videoid);

	public abstract void delete(String cwareID, String chapterID, String videoid);
}
