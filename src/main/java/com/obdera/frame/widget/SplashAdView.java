/*
 * Lays a full-screen, center-cropped ImageView over the activity's content frame and loads the ad
 * image into it through Universal Image Loader when that loader is initialized. hide removes the
 * view again.
 */
package com.obdera.frame.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 启动页广告：把广告图片盖在启动页的内容上，hide()时移除。
 */
public class SplashAdView {

    private final Activity activity;
    private final String adInfo;
    private ImageView imageView;

    /**
     * @param adInfo 广告图片地址
     */
    public SplashAdView(Activity activity, String adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    public void show() {
        // Calling show a second time while the image is up adds nothing.
        if (imageView != null) {
            return;
        }
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without an initialized loader, the view still covers the content but stays blank.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(adInfo, imageView);
        }
    }

    public void hide() {
        if (imageView != null && imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        // Clearing the reference lets a later show build a new view.
        imageView = null;
    }
}
