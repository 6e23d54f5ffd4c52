/*
 * Wraps an ImageView to show or hide it and to set its background from a file path or a drawable;
 * the enabled flag is only stored here and is not applied to the view.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.faq.helper.BitmapUtil;

public class ImageHolder {
	ImageView imageView;
	boolean enabled;

	public ImageHolder(ImageView imageView) {
		super();
		this.imageView = imageView;
	}

	public void setVisibility(int flag) {
		imageView.setVisibility(flag);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setBackgroundFromPath(String path) {
		// BitmapUtil does the decoding and scaling; the result becomes the view's background, not
		// its image source.
		Bitmap bitmap = BitmapUtil.decodeScaledFile(path);
		Drawable dc = BitmapUtil.toDrawable(bitmap);
		imageView.setBackgroundDrawable(dc);
	}

	public void setBackgroundDrawable(Drawable d) {
		imageView.setBackgroundDrawable(d);
	}

}
