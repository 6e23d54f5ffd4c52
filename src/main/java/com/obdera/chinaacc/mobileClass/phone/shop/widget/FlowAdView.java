/*
 * Banner view built on a ViewFlow. Construction initializes the shared ImageLoader with its
 * default configuration, inflates the layout and sets an adapter that receives this view. Only the
 * two attribute-taking constructors exist, so code creating it must pass an AttributeSet.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.exam.view.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class FlowAdView extends LinearLayout {

	ViewFlow viewFlow;
	ImageLoader imageLoader;
	private boolean autoScroll = true;
	protected long autoScrollTime = 6000l;
	protected ArrayList<String> imageUrls = new ArrayList<String>();
	private List<Integer> imageResIds = new ArrayList<Integer>();
	private List<Integer> resIds = new ArrayList<Integer>();
	
	private Handler handler = new FlowAdHandler(FlowAdView.this);

	public FlowAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FlowAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// init is called on the process-wide ImageLoader singleton each time a FlowAdView is
		// built, not on a loader private to this view.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getContext());
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.flow_ad_view, FlowAdView.this, true);
		viewFlow = (ViewFlow) rootView
				.findViewById(R.id.imageContainer);
		updateAdapter();

	}

	/**
	 * A new adapter is built and set on each call; the constructor calls it once while imageUrls
	 * is still empty.
	 */
	public void updateAdapter() {
		FlowAdAdapter flowAdAdapter = new FlowAdAdapter(FlowAdView.this);
		viewFlow.setAdapter(flowAdAdapter);
	}

	public void setAutoScrolTime(long autoScrolTime) {
		this.autoScrollTime = autoScrolTime;
	}
}
