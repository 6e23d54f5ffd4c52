/*
 * Volley success callback for an avatar download. A non-null bitmap is shown in the view, written
 * to the file cache under the url, and put in ImageUtil's memory cache under the current token
 * plus url. These are the same keys loadAvatar looks up.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

final class AvatarLoadListener implements Response.Listener<Bitmap> {

	final ImageView view;
	final Context context;
	final String url;

	AvatarLoadListener(ImageView view, Context context, String url) {
		this.view = view;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		if (bitmap != null) {
			Log.d("ImageUtil", "get from Net");
			ImageUtil.showBitmap(view, bitmap);
			ImageFileCache.getInstance(context).saveBitmap(url, bitmap);
			ImageUtil.memoryCache.put(AppSettings.getToken()+url, bitmap);

		}

	}
}
