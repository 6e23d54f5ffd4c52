/*
 * Supplies images to Html.fromHtml for option text in OptionAdapter. A source containing "http" is
 * cached in the adapter's imageDir under a hash-named .gif file. A cached file is read directly;
 * otherwise the image is downloaded to that path when external storage is available, or streamed
 * from the network without caching when it is not. Any other source is read as a local file path.
 * Images are scaled to 1.5 times their intrinsic size, and null is returned when nothing loads.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {
    final OptionAdapter adapter;

    HtmlImageGetter(OptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        // 如果是网络图片
        if (source.contains("http")) {
            // Hashing the URL maps the same source to the same file on each call. The check is a
            // substring test, so any source containing "http" anywhere counts as remote.
            String imagePath = adapter.imageDir + "/" + HashUtil.hash(source) + ".gif";
            // 如果本地存在，直接读取
            if (new File(imagePath).isFile()) {
                drawable = Drawable.createFromPath(imagePath);
            }
            // 如果没有，下载
            else if (DirUtil.isExternalStorageAvailable()) {
                // A failed download leaves drawable null.
                if (DownloadUtil.download(source, imagePath)) {
                    drawable = Drawable.createFromPath(imagePath);
                }
            } else {
                // The stream is read on the calling thread. Any failure is printed and leaves
                // drawable null, and the stream is closed in every case.
                InputStream in = null;
                try {
                    in = new URL(source).openStream();
                    drawable = Drawable.createFromStream(in, "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            drawable = Drawable.createFromPath(source);
        }
        if (drawable != null) {
            // Integer math truncates, e.g. intrinsic 25x40 becomes bounds 37x60.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
                    drawable.getIntrinsicHeight() * 3 / 2);
        }
        return drawable;
    }
}
