/*
 * Supplies RecommendItemView rows to the request-backed ListAdapter. Each construction also
 * rebuilds the public static display options and loading listener for Universal Image Loader. The
 * options show the launcher icon while loading and on failure, and cache images in memory and on
 * disk. The listener fades an image in over 1000 ms the first time its URI finishes loading, then
 * records the URI so later loads of it appear without the fade.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.request.ItemView;
import com.obdera.chinaacc.mobileClass.phone.app.request.ListAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestSource;
import com.obdera.chinaacc.mobileClass.phone.app.api.RecommendItemView;
import com.obdera.frame.model.BaseItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoadingHelper extends ListAdapter<BaseItem> {

	public static DisplayImageOptions displayOptions;

	public static ImageLoadingListener imageLoadingListener;

	public ImageLoadingHelper(RequestSource source, Context c) {
		super(source, c);
		// Each construction overwrites the static fields, so the most recently built helper's
		// options and listener are the ones callers read.
		initDisplayOptions();
	}

	@Override
	protected ItemView createView() {
		return new RecommendItemView(context);
	}

	private void initDisplayOptions() {
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();
		imageLoadingListener = new ImageLoadingHelper.FadeInImageListener();
	}

	// 图片第一次显示时淡入
	private static class FadeInImageListener extends SimpleImageLoadingListener {
		/**
		 * Static, so every listener instance shares it; entries are only added and never removed,
		 * so a URI fades in at most once per process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A load that ends with no bitmap neither fades nor records its URI.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 1000);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
