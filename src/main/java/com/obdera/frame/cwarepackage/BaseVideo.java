/*
 * A serializable bean for one lecture's media links and download progress. DownloadUrlUtil reads
 * the six link fields and the hd flag to choose what to fetch. Media 1 takes the audio pair, an
 * HD-marked video with either HD link takes the HD pair, and anything else takes the standard
 * pair. Within a pair the zip link wins, unless it is empty or the backup channel is on and a
 * plain link exists. No setter here checks a value or keeps fields in step with each other.
 */
package com.obdera.frame.cwarepackage;

import com.obdera.download.down.DownloadKey;

import java.io.Serializable;

/**
 * 可下载的视频(讲): the id, name and media URLs of one lecture and its download state.
 * Download status: 0 not downloaded, 1 downloaded, 2 downloading, 3 queued, 4 paused, 5 error.
 * Media type: the chosen quality (标清/高清/音频) a download was made in.
 */
public class BaseVideo implements Serializable {
	/**
	 * A fixed version id, so stored instances still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String videoId;
	private String videoName;
	private String videoUrl;
	/**
	 * Consulted, with videoHdZipUrl, only when hd is set; if both are blank, an HD video still
	 * gets the standard pair.
	 */
	private String videoHdUrl;
	private String audioUrl;
	/**
	 * DownloadUrlUtil prefers the zip links (video, HD video, audio); a value that is null, blank
	 * or the text "null" counts as missing.
	 */
	private String videoZipUrl;
	private String videoHdZipUrl;
	private String audioZipUrl;
	private String downloadUrl;
	private String path; // 下载保存目录
	/**
	 * Both sizes are bytes held as int, so they are capped at Integer.MAX_VALUE, like the int
	 * sizes CwareFileDownloader reports.
	 */
	private int totalSize; // 文件总大小
	private int downloadSize; // 已下载大小
	private int downloadStatus;
	private int mediaType;
	/**
	 * Kept apart from downloadStatus; nothing in this class keeps the flag in line with status 2,
	 * so callers set both.
	 */
	private boolean downloading;
	private String fileName; // 下载文件名, ".zip"结尾为课件包
	/**
	 * Read by DownloadUrlUtil only when media is not 1, so for audio it has no effect on the
	 * chosen link.
	 */
	private boolean hd; // 高清
	private DownloadKey downloadKey; // 下载队列中的键

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoHdUrl() {
		return videoHdUrl;
	}

	public void setVideoHdUrl(String videoHdUrl) {
		this.videoHdUrl = videoHdUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getVideoZipUrl() {
		return videoZipUrl;
	}

	public void setVideoZipUrl(String videoZipUrl) {
		this.videoZipUrl = videoZipUrl;
	}

	public String getVideoHdZipUrl() {
		return videoHdZipUrl;
	}

	public void setVideoHdZipUrl(String videoHdZipUrl) {
		this.videoHdZipUrl = videoHdZipUrl;
	}

	public String getAudioZipUrl() {
		return audioZipUrl;
	}

	public void setAudioZipUrl(String audioZipUrl) {
		this.audioZipUrl = audioZipUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isHD() {
		return hd;
	}

	public void setHD(boolean hd) {
		this.hd = hd;
	}

	public DownloadKey getDownloadKey() {
		return downloadKey;
	}

	public void setDownloadKey(DownloadKey downloadKey) {
		this.downloadKey = downloadKey;
	}
}
