/*
 * Full-screen viewer for one FAQ picture, which makes it zoomable by wrapping the ImageView in a
 * FaqImageAttacher once an image is set. The "from" extra picks the source: the adapter path goes
 * through Universal Image Loader, and camera or ask screens decode a local file with
 * SampledBitmapDecoder. Without "from", the "image" extra is loaded remotely if it contains an
 * http or https prefix and decoded locally otherwise. onDestroy releases the attacher and recycles
 * any locally decoded bitmap.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.BaseUIActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.SampledBitmapDecoder;
import com.obdera.chinaacc.mobileClass.phone.faq.image.FaqImageAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 问答图片的详细化浏览
 */
public class FaqDisplayImgActivity extends BaseUIActivity implements View.OnClickListener {

  private ImageView imageView;
  private DisplayImageOptions displayOptions;
  private ImageLoader imageLoader;
  private TitleBar titleBar2;
  private ImageLoadListener loadListener;
  /**
   * Held per instance and released in onDestroy.
   */
  private FaqImageAttacher imageAttacher;
  /**
   * Set only for locally decoded images, so only those are recycled in onDestroy.
   */
  private Bitmap bitmap;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.faq_scale);
    imageView = (ImageView) findViewById(R.id.imag);
    titleBar2 = (TitleBar) findViewById(R.id.tb_display_img);
    setupViews();
    loadImage();
  }

  private void setupViews() {
    titleBar2.setTitle("");
    titleBar2.setActionText("");
    titleBar2.showDivider();
    titleBar2.setBackClickListener(this);
    imageLoader = ImageLoader.getInstance();
    // Failures show the fallback drawable, and images are cached in memory and on disk.
    displayOptions =
        new DisplayImageOptions.Builder().showImageOnFail(R.drawable.faq_nopic_defalut).cacheInMemory(true).cacheOnDisk(true).build();
    loadListener = new ImageLoadListener();

  }

  private void loadImage() {
    String from = getIntent().getStringExtra("from");
    if (from != null) {
      // A non-null "from" value outside the listed screens shows no image.
      if (from.equals("FaqCategoryAdapter")) {
        String path = getIntent().getStringExtra("path");
        try {
          imageLoader.displayImage(path, imageView, displayOptions,
              loadListener);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (from.equals("CameraActivity") || from.equals("FaqAskActivity")
          || from.equals("FaqAskLandscapeActivity")) {
        bitmap =
            SampledBitmapDecoder.decodeSampled(getIntent().getStringExtra("path"));
        imageView.setImageBitmap(bitmap);
        // The attacher is created after the bitmap is set, so it wraps the shown image.
        imageAttacher = new FaqImageAttacher(imageView);
      }
    } else {
      String image = getIntent().getStringExtra("image");
      if (image != null) {
        // The prefix check matches anywhere in the string, not only at its start.
        if (image.contains("http://") || image.contains("https://")) {
          try {
            imageLoader.displayImage(image, imageView, displayOptions,
                loadListener);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          bitmap = SampledBitmapDecoder.decodeSampled(image);
          imageView.setImageBitmap(bitmap);
          imageAttacher = new FaqImageAttacher(imageView);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The attacher is released before the bitmap is recycled.
    if (imageAttacher != null)
      imageAttacher.release();
    if (bitmap != null)
      bitmap.recycle();
  }

  @Override
  public void onClick(View v) {
    // Only the title bar back button is registered, so any click closes the viewer.
    this.finish();
  }

  /**
   * An inner class, so each callback replaces the activity's imageAttacher.
   */
  public class ImageLoadListener extends SimpleImageLoadingListener {
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        ImageView imageView = (ImageView) view;
        imageView.setImageBitmap(loadedImage);
        imageAttacher = new FaqImageAttacher(imageView);
      }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      // Shows icon_none_data and still attaches an attacher, so the placeholder can be zoomed too.
      ImageView imageView = (ImageView) view;
      imageView.setImageResource(R.drawable.icon_none_data);
      imageAttacher = new FaqImageAttacher(imageView);
    }
  }

}
