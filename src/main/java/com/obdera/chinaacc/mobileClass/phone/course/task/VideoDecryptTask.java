package com.obdera.chinaacc.mobileClass.phone.course.task;

import android.content.Context;

import com.obdera.download.down.DownloadKey;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.VideoUtil;
import com.obdera.frame.util.DeviceUtil;

/**
 * Decrypts a downloaded video of a class (cwareUrl) for playing: the videofile.dat in dir, encrypted with
 * this device's key, becomes videofile.mp4 in the same folder (see VideoUtil.decryptMp4File).
 */
public class VideoDecryptTask implements Runnable {
	private final Context context;
	private final String cwareUrl;
	private final DownloadKey downloadKey;
	private final String dir;

	public VideoDecryptTask(Context context, String cwareUrl, DownloadKey downloadKey, String dir) {
		this.context = context;
		this.cwareUrl = cwareUrl;
		this.downloadKey = downloadKey;
		this.dir = dir;
	}

	@Override
	public void run() {
		try {
			if (!VideoUtil.decryptMp4File(context, dir, DeviceUtil.getDeviceId(context))) {
				Logger.error("VideoDecryptTask", "nothing to decrypt for " + downloadKey + " of " + cwareUrl);
			}
		} catch (javax.crypto.BadPaddingException e) {
			Logger.error("VideoDecryptTask", "the device key does not fit " + dir);
		}
	}
}
