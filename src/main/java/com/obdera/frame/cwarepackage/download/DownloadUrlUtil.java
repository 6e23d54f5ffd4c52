package com.obdera.frame.cwarepackage.download;

import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.cwarepackage.BaseVideo;

/**
 * 下载地址: picks the file to download for a lecture. Media 1 is the audio, else the video (the HD
 * one when the video is marked HD). The courseware package (zip) is preferred; with the backup
 * channel on, or when no package is offered, the plain media file is taken. The user's sid is
 * appended, as the file server checks it.
 */
public class DownloadUrlUtil {

	public static String getDownloadZipUrl(BaseVideo download, int media, String sid) {
		String zip;
		String plain;
		if (media == 1) {
			zip = download.getAudioZipUrl();
			plain = download.getAudioUrl();
		} else if (download.isHD() && (notEmpty(download.getVideoHdZipUrl()) || notEmpty(download.getVideoHdUrl()))) {
			zip = download.getVideoHdZipUrl();
			plain = download.getVideoHdUrl();
		} else {
			zip = download.getVideoZipUrl();
			plain = download.getVideoUrl();
		}
		return withSid(notEmpty(zip) && !(SettingManager.isBackupChannelEnabled() && notEmpty(plain)) ? zip : plain, sid);
	}

	/**
	 * The plain media file (no package) of the same choice: the player fetches it again when a
	 * downloaded video can no longer be decrypted.
	 */
	public static String getDownloadMp4Url(BaseVideo download, int media, String sid) {
		return withSid(media == 1 ? download.getAudioUrl()
				: download.isHD() && notEmpty(download.getVideoHdUrl()) ? download.getVideoHdUrl() : download.getVideoUrl(), sid);
	}

	/** The user's sid appended to url; "" when there is no url. */
	private static String withSid(String url, String sid) {
		if (!notEmpty(url)) {
			return "";
		}
		return notEmpty(sid) ? url + (url.contains("?") ? "&" : "?") + "sid=" + sid : url;
	}

	private static boolean notEmpty(String s) {
		return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
	}
}
