/*
 * Shows one image per URL in the owning ADView's imageUrls list inside a Gallery. Each call to
 * getView builds a new full-size, centre-cropped ImageView. Universal Image Loader fetches the
 * image into that view asynchronously and caches it in memory and on disk.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

class AdGalleryAdapter extends BaseAdapter {
    final ADView adView;

    AdGalleryAdapter(ADView adView) {
        this.adView = adView;
    }

    @Override
    public int getCount() {
        // Positions run from 0 to size-1, and each one reads the same index of imageUrls in
        // getView.
        return adView.imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(adView.getContext());
        // A Gallery child takes Gallery.LayoutParams; MATCH_PARENT on both axes makes each slide
        // fill the gallery.
        imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(false);
        DisplayImageOptions options;
        // IN_SAMPLE_POWER_OF_2 decodes large images scaled down by a power-of-two factor.
        // ARGB_8888 keeps full colour at four bytes per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        // The singleton must already be initialised with a configuration. The bitmap is set on
        // imageView later, after the call returns.
        ImageLoader.getInstance().displayImage(adView.imageUrls.get(position), imageView, options);
        return imageView;
    }
}
