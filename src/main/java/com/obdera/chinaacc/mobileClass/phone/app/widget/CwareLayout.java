/*
 * Builds a course-list screen in code: a vertical title strip stacks a study-state view, a loading
 * indicator and a state widget above a grey content area. That content area holds an XListView and
 * a bottom bar with a buy button. Sibling positions depend on the hard-coded view ids 89 and 189,
 * so a rule and its target id must change together. Both constructors build the whole tree at
 * once. Callers then work through the getters and setRetryListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.OverallStateController;
import com.obdera.chinaacc.mobileClass.phone.app.api.StudyStateHolder;
import com.obdera.frame.widget.XListView;

public class CwareLayout extends BaseRelativeLayout {
	XListView listView;
	LoadingView loading;
	StudyStateHolder stateController;
	LinearLayout bottomLayout;
	OverallStateWidget stateWidget;
	OverallStateController stateBinder;

	public CwareLayout(Context context) {
		super(context);
		setContext(context);
	}

	public CwareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context context) {
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		LinearLayout title = new LinearLayout(context);
		LayoutParams titleParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(titleParams);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		// Id 89 is the anchor for the content area's BELOW rule, so the content starts under this
		// strip.
		title.setId(89);
		title.setOrientation(LinearLayout.VERTICAL);

		stateController = new StudyStateHolder(context);
		stateWidget = new OverallStateWidget(context);
		stateBinder = new OverallStateController(stateWidget);
		// The loading view starts hidden and takes no space in the title strip until its show() is
		// called.
		loading = new LoadingView(context);

		listView = new XListView(context);
		listView.setBackgroundColor(Color.WHITE);
		// A fully transparent cache hint, so scrolling never paints a solid colour
		// over the white background.
		listView.setCacheColorHint(Color.TRANSPARENT);
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// ABOVE 189 points at bottomLayout, whose id is assigned later. RelativeLayout resolves
		// rules at layout time, so that order works. With ALIGN_PARENT_TOP, the list fills from
		// the top of the content area down to the buy bar instead of running under it.
		listParams.addRule(RelativeLayout.ABOVE, 189);
		listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		listView.setLayoutParams(listParams);
		// A null divider removes the lines between rows.
		listView.setDivider(null);

		// The listener wraps this layout and is registered before any child is attached, so it can
		// fire while the tree is still incomplete.
		stateBinder.submitReport(context, new CwareLayoutListener(this));

		RelativeLayout content = new RelativeLayout(context);
		content.setBackgroundColor(Color.parseColor("#f3f3f3"));
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams contentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Without this rule the content would overlap the title strip, because RelativeLayout
		// stacks children at the top by default.
		contentParams.addRule(RelativeLayout.BELOW, 89);
		content.setLayoutParams(contentParams);

		bottomLayout = new LinearLayout(context);
		bottomLayout.setPadding(0, scale(20), 0, scale(20));
		bottomLayout.setId(189);
		bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomLayout.setBackgroundResource(R.drawable.cware_buy_bg);
		LayoutParams bottomParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The top margin keeps a scale(20) gap between the end of the list and the bar.
		bottomParams.topMargin = scale(20);
		bottomLayout.setLayoutParams(bottomParams);

		CommonItem buyitem = new CommonItem(context);
		buyitem.getLayout().setBackgroundResource(R.drawable.cware_buy_btn_selector);
		buyitem.setClickable(true);
		TextView textview = buyitem.getTextView();
		textview.setTextColor(Color.parseColor("#E68D00"));
		textview.setText("购买");
		bottomLayout.addView(buyitem);

		// Children are added in this order so the bar is drawn after the list, and so on top of it
		// wherever they overlap.
		content.addView(listView);
		content.addView(bottomLayout);
		title.addView(stateController.getView());
		title.addView(loading);
		title.addView(stateWidget);

		addView(title);
		addView(content);
	}

	public LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	public StudyStateHolder getStateController() {
		return stateController;
	}

	/**
	 * The retry click goes to the state widget's report area, not to a separate button.
	 */
	public void setRetryListener(View.OnClickListener listener) {
		stateWidget.setReportClickListener(listener);
	}

	public XListView getListView() {
		return listView;
	}

	public LoadingView getLoading() {
		return loading;
	}
}
