package com.obdera.download.down;

import java.io.Serializable;

/**
 * Names one download: the video {@code videoId} of the courseware {@code cwareId}. Travels in the
 * "downloadIndex" extra of the download broadcasts, so it is Serializable and compared by value.
 */
public class DownloadKey implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String cwareId;
	private final String videoId;

	public DownloadKey(String cwareId, String videoId) {
		this.cwareId = cwareId;
		this.videoId = videoId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownloadKey)) {
			return false;
		}
		DownloadKey other = (DownloadKey) o;
		return same(cwareId, other.cwareId) && same(videoId, other.videoId);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return (cwareId == null ? 0 : cwareId.hashCode()) * 31 + (videoId == null ? 0 : videoId.hashCode());
	}

	@Override
	public String toString() {
		return cwareId + "/" + videoId;
	}
}
