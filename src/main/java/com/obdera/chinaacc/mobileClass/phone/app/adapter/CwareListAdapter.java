/*
 * Feeds a loader-backed list of course items, supplying a CwareItemHolder for each row and
 * preparing shared image-loading settings when constructed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.model.BaseListLoaderAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.model.Type;
import com.obdera.chinaacc.mobileClass.phone.app.model.ViewHolder;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.CwareItemHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CwareListAdapter extends BaseListLoaderAdapter<Object> {

	public CwareListAdapter(Type type, Context context) {
		super(type, context);
		initImageLoader();
	}

	@Override
	protected ViewHolder getHolder() {
		return new CwareItemHolder(mContext);
	}

	/**
	 * 图片加载初始化
	 */
	public static ImageLoader imageLoader;
	/**
	 * Both fields are static, so all instances share one loader and one option set, created by the
	 * first instance and kept afterwards.
	 */
	public static DisplayImageOptions displayImageOptions;

	private void initImageLoader() {
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();

		int defaultImageId = R.drawable.ic_launcher;

		if (displayImageOptions == null) {
			// Missing, empty or failed images fall back to the launcher icon, are cached in memory
			// and on disk, and are scaled exactly, with the view cleared before each load.
			displayImageOptions = new DisplayImageOptions.Builder()
					.showStubImage(defaultImageId)
					.showImageForEmptyUri(defaultImageId)
					.showImageOnFail(defaultImageId).cacheInMemory()
					.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
					.resetViewBeforeLoading().build();
		}
	}

}
