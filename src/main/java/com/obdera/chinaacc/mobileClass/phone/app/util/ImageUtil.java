/*
 * Shows the signed-in user's avatar, trying three sources in order. loadAvatar first displays the
 * bundled default image, then tries the in-memory map keyed by token plus url, then the file cache
 * keyed by url. Last, only when a network is available and the url starts with http, it sends a
 * Volley request whose listener shows and caches the result. Errors, including OutOfMemoryError,
 * are printed and swallowed, so the default image stays visible.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserDao;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CircleImageView;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class ImageUtil {

	/**
	 * Package-visible so AvatarLoadListener can add entries. The token prefix means the same url
	 * under different tokens gives separate entries.
	 */
	static Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();

	public static void loadAvatar(Context context, ImageView view) {
		try {
			Bitmap defaultBm = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.account_head);
			showBitmap(view, defaultBm);
			String url = UserDao.getIconUrl(AppSettings.getToken());
			Log.d("ImageUtil", "url=" + url);
			Bitmap bitmap = memoryCache.get(AppSettings.getToken() + url);
			if (bitmap == null) {
				if (!TextUtils.isEmpty(url)) {
					Bitmap b = null;
					try {
						b = ImageFileCache.getInstance(context).loadBitmap(url);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					if (b != null) {
						Log.d("ImageUtil", "get from file cache");
						showBitmap(view, b);
						memoryCache.put(AppSettings.getToken()+url, b);
					} else if (NetUtil.isNetworkAvailable(context)) {
						if (url.startsWith("http")) {
							// A maxWidth and maxHeight of 0 ask Volley for the full-size image,
							// decoded as RGB_565.
							BaseApplication
									.getInstance()
									.addToRequestQueue(new ImageRequest(url,
											new AvatarLoadListener(view,
													context, url),0, 0,
											Bitmap.Config.RGB_565,
											new ImageLoadErrorListener()));
						}
					}
				}
			} else {
				Log.d("ImageUtil", "get from memory cache");
				showBitmap(view, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	static void showBitmap(ImageView view, Bitmap bitmap) {
		try {
			if (view instanceof CircleImageView) {
				((CircleImageView) view).setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(bitmap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only the file cache, skipping the memory cache and the network. It falls back to the
	 * default drawable, and returns null if decoding throws.
	 */
	public static Bitmap getAvatarBitmap(Context context) {
		String url = UserDao.getIconUrl(AppSettings.getToken());
		Bitmap bitmap = null;
		try {
			bitmap = ImageFileCache.getInstance(context).loadBitmap(url);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.account_head);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
