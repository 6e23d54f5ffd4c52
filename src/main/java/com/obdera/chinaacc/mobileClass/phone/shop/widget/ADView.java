/*
 * Banner view built on a Gallery over the public imageUrls list. Construction inflates the layout,
 * sets an adapter that receives this view, and starts a background scroll thread. Attaching starts
 * a new thread only when none is alive, and detaching interrupts it and drops pending handler
 * messages. The empty-URI image, failure image, auto-scroll flag and interval are only stored
 * here.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.ArrayList;

public class ADView extends RelativeLayout {

	private ImageView loadingImageView;
	Gallery gallery;
	protected int emptyUriImage;
	protected int failImage;
	protected long autoScrollTime = 6000l;
	public ArrayList<String> imageUrls = new ArrayList<String>();

	boolean autoScroll = true;
	Handler handler = new AdGalleryHandler(ADView.this);

	public ADView(Context context) {
		super(context);
		init();
	}

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ADView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_adview, ADView.this, true);
		loadingImageView = (ImageView) root.findViewById(R.id.imageLoading);
		gallery = (Gallery) root.findViewById(R.id.imageContainer);
		updateAdapter();
		startAutoScroll();
	}

	private AdScrollThread scrollThread;

	private void startAutoScroll() {
		// Construction has already started a thread, so the first attach finds it alive and starts
		// no second one; after a detach the field is null and a new thread starts.
		if (scrollThread == null || !scrollThread.isAlive()) {
			scrollThread = new AdScrollThread(ADView.this);
			scrollThread.start();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scrollThread != null) {
			scrollThread.interrupt();
			scrollThread = null;
		}
		// A null token clears all callbacks and messages, so nothing queued before detach runs on
		// the detached view.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public void updateAdapter() {
		AdGalleryAdapter adapter = new AdGalleryAdapter(ADView.this);
		gallery.setAdapter(adapter);
	}

	/**
	 * Each call builds a new adapter, so adding five URLs one by one rebuilds it five times;
	 * writing to imageUrls directly needs an updateAdapter call afterwards.
	 */
	public void addImage(String url) {
		imageUrls.add(url);
		updateAdapter();
	}

	/**
	 * Only stores the flag; a running scroll thread is not stopped here.
	 */
	public void setAutoScroll(boolean auto) {
		autoScroll = auto;
	}

	public void setImageForEmptyUri(int resId) {
		emptyUriImage = resId;
	}

	public void setImageOnFail(int resId) {
		failImage = resId;
	}

	public void setLoadingImage(int resId) {
		loadingImageView.setBackgroundResource(resId);
	}

	public void showLoading() {
		loadingImageView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingImageView.setVisibility(View.GONE);
	}
	
	public void setAutoScrolTime(long autoScrolTime) {
		this.autoScrollTime = autoScrolTime;
	}
}
