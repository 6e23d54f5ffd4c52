/*
 * A mutable bean for one waiting lecture. DownloadQueueManager treats two entries as the same
 * lecture when cwareID and index are equal, with index compared by group and child position. Both
 * must therefore be set before an entry is queued, since the match calls equals on them. The other
 * fields play no part in it.
 */
package com.obdera.frame.cwarepackage.download.model;

/**
 * 下载队列中的一项: one lecture waiting for DownloadService, with what the service needs to fetch
 * it (courseware, position, video id, name for the notification, download url).
 */
public class Queue {

	private String cwareUrl;

	private String cwId;

	private String cwareID;

	private Index index;

	private int mediaType;

	private String vID;

	private String name;

	private String downloadUrl;

	/**
	 * Like the sizes elsewhere, a byte count in an int.
	 */
	private int downloadSize; // 已下载大小

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCwareID() {
		return cwareID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public Index getIndex() {
		return index;
	}

	public void setIndex(Index index) {
		this.index = index;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getVID() {
		return vID;
	}

	public void setVID(String vID) {
		this.vID = vID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}
}
