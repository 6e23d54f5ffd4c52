/*
 * Base for sliding-menu pages that inflates the title layout into rootView without setting it as
 * content. Each setContentView overload places the caller's view in the inner container, then
 * hands rootView to SlideMenuController. The controller is created before super.onCreate and the
 * views after it, so setContentView must be called only once onCreate has run.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.SlideMenuController;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.TitleBarView;

public class NewBaseSlidingActivity extends FragmentActivity {

	private FrameLayout contentContainer;
	private View progressLayer;
	private View rootView;
	protected TitleBarView titleBar;

	private View.OnClickListener leftClickListener = new SlidingFinishClickListener(
			this);

	protected SlideMenuController slidingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		slidingHelper = new SlideMenuController(this);
		super.onCreate(savedInstanceState);
		// rootView is not passed to super.setContentView in this class; setContentView hands it to
		// slidingHelper.attachTo instead.
		rootView = View.inflate(this, R.layout.activity_basetitle, null);
		titleBar = (TitleBarView) rootView.findViewById(R.id.title_bar);
		contentContainer = (FrameLayout) rootView.findViewById(R.id.container);
		progressLayer = rootView.findViewById(R.id.layerProgress);
		titleBar.setLeftOnClickListener(leftClickListener);

	}

	@Override
	public void setContentView(int resId) {
		View view = View.inflate(this, resId, null);
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		contentContainer.addView(view);
		// attachTo runs on every setContentView call, so each added view attaches the same
		// rootView again.
		slidingHelper.attachTo(rootView, this);
	}

	@Override
	public void setContentView(View view) {
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		contentContainer.addView(view);
		slidingHelper.attachTo(rootView, this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		contentContainer.addView(view, params);
		slidingHelper.attachTo(rootView, this);
	}
}
