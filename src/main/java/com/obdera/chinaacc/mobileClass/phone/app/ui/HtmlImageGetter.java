/*
 * Supplies Drawables for images in HTML text. A source containing "http" is loaded from a hashed
 * cache file, by downloading into that file, or by streaming when storage is unavailable. Any
 * other source is read as a local file path. Each non-null result is scaled to one and a half
 * times its size.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.DownloadUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * HTML图片获取器，负责从URL或本地文件加载图片并创建Drawable用于HTML图片显示
 */
class HtmlImageGetter implements Html.ImageGetter {

    final ExamSingleQuestionActivity activity;

    HtmlImageGetter(ExamSingleQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String url) {
        Drawable d = null;
        // Any source containing "http" anywhere counts as remote, and everything else goes to the
        // local-path branch below.
        if (url.contains("http")) {// 网络图片
            // Hashing the URL gives a stable file name, so later calls for the same URL reuse the
            // cached file instead of downloading again.
            String cacheFile = activity.imagePath + "/" + HashUtil.hash(url) + ".gif";
            File f = new File(cacheFile);
            if (f.isFile()) {
                d = Drawable.createFromPath(cacheFile);
            } else {
                if (DirUtil.isStorageAvailable()) {
                    // If the download fails, d stays null and the method returns null.
                    if (DownloadUtil.download(url, cacheFile)) {
                        d = Drawable.createFromPath(cacheFile);
                    }
                } else {
                    // Without storage the image is decoded straight from the stream and not
                    // cached, so every call fetches it again.
                    try (InputStream in = new URL(url).openStream()) {
                        d = Drawable.createFromStream(in, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while opening or reading the stream returns null.
                        return d;
                    }
                }
            }
        } else {
            d = Drawable.createFromPath(url);
        }
        if (d != null) {
            // Integer math scales both sides by three halves, for example 100x60 becomes 150x90,
            // and an odd 101 width becomes 151.
            d.setBounds(0, 0, d.getIntrinsicWidth() * 3 / 2,
                    d.getIntrinsicHeight() * 3 / 2);
        }
        return d;
    }
}
