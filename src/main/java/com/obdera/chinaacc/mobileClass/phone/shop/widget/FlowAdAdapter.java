/*
 * Supplies one full-size, centre-cropped ImageView per URL in the owning FlowAdView's imageUrls
 * list. Images load through that view's own imageLoader field, with memory and disk caching. Each
 * getView call builds a fresh view, and the item count always follows the current list size.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

class FlowAdAdapter extends BaseAdapter {
    final FlowAdView flowAdView;

    FlowAdAdapter(FlowAdView flowAdView) {
        this.flowAdView = flowAdView;
    }

    @Override
    public int getCount() {
        // Each position from 0 to size-1 reads the URL at that same index in getView.
        return flowAdView.imageUrls.size();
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
        ImageView imageView = new ImageView(flowAdView.getContext());
        // Uses LinearLayout.LayoutParams here, unlike the Gallery version. MATCH_PARENT on both
        // axes makes each image fill its slot.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(false);
        // With an empty list the load is skipped, and the ImageView is returned blank.
        if (flowAdView.imageUrls.size() > 0) {
            DisplayImageOptions options;
            // Power-of-two sampling shrinks large images while decoding. ARGB_8888 keeps four
            // bytes per pixel.
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).build();
            // Goes through flowAdView.imageLoader rather than ImageLoader.getInstance(). The
            // bitmap arrives asynchronously after this call returns.
            flowAdView.imageLoader.displayImage(flowAdView.imageUrls.get(position),
                    imageView, options);
        }
        return imageView;
    }
}
