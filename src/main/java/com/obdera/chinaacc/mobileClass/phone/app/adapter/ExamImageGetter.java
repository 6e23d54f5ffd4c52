/*
 * Turns an image source from exam HTML into a Drawable for Html.fromHtml. A source containing
 * "http" is cached as a file under the adapter's imagePath, named by CryptoUtil.hash of the source
 * plus ".gif". A cached file is reused; otherwise the image is downloaded to that path when an SD
 * card is present, or read straight from the URL stream when none is. Any other source is read as
 * a local file path.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.DownloadUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

class ExamImageGetter implements Html.ImageGetter {
	final ExamQuestionAdapter adapter;

	ExamImageGetter(ExamQuestionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (source.contains("http")) {
			// 网络图片缓存到本地的路径
			String path = adapter.imagePath + "/" + CryptoUtil.hash(source)
					+ ".gif";
			if (new File(path).isFile()) {
				drawable = Drawable.createFromPath(path);
			} else if (DirUtil.hasSdCard()) {
				if (DownloadUtil.download(source, path)) {
					drawable = Drawable.createFromPath(path);
				}
			} else {
				InputStream is = null;
				try {
					URL url = new URL(source);
					is = url.openStream();
					drawable = Drawable.createFromStream(is, "");
				} catch (Exception e) {
					e.printStackTrace();
					// On a failed open or decode the method returns before the scaling step, with
					// no drawable; finally still closes the stream if one was opened.
					return drawable;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		if (drawable != null) {
			// Images are drawn at 1.5 times their intrinsic size using integer math, so 40x20
			// becomes 60x30 and 41x21 becomes 61x31.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
					drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}
}
