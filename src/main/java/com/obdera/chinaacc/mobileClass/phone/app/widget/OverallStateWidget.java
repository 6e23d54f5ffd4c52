/*
 * Builds a white stats card stacked vertically: a row of three labelled stat cells split by thin
 * dividers, then a row with a description line and a report button, then a one-pixel bottom rule.
 * Cells show "--" until a caller fills them through getGroup. setDesc replaces the description and
 * setReportClickListener wires the button. The button's layout params and the description's params
 * are both handed to a global-layout listener before either view is added.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class OverallStateWidget extends BaseLinearLayout {

	TextView descView;

	TextView reportButton;

	/**
	 * Fixed view ids, applied to the description and the button through setId.
	 */
	int descId = 9867;

	int reportButtonId = 19867;

	public OverallStateWidget(Context context) {
		super(context);
		setContext(context);
	}

	public OverallStateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public void setReportClickListener(View.OnClickListener clickListener) {
		reportButton.setOnClickListener(clickListener);
	}

	private void setContext(Context context) {

		// Vertical orientation makes the call order of the three helpers below their top-to-bottom
		// order on screen.
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		// 创建统计栏
		createTabs(context);

		// 创建报告按钮栏
		createReportSection(context);

		// 底部间隔线
		addBottomDivider(context);
	}

	private void addBottomDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(params);
		addView(divider);
	}

	private void createReportSection(Context context) {
		RelativeLayout reportLayout = new RelativeLayout(context);
		reportLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		reportButton = new TextView(context);
		reportButton.setText("查看报告");
		reportButton.setGravity(Gravity.CENTER);
		reportButton.setId(reportButtonId);
		reportButton.setPadding(0, scale(13), 0, scale(13));
		reportButton.setBackgroundResource(R.drawable.report_btn_selector);
		reportButton.setTextColor(Color.parseColor("#2E7EF6"));
		// setTextSize takes sp, so dividing by density offsets the platform's density scaling.
		// With scaleRatio 1.5 and density 3.0 this passes 9.5 sp, which is about 28.5 px at
		// default font scale, or 19 times scaleRatio.
		reportButton.setTextSize(19.0F
				* ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);

		RelativeLayout.LayoutParams reportBtnParams = new RelativeLayout.LayoutParams(
				scale(110), LayoutParams.WRAP_CONTENT);
		reportBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		reportBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reportBtnParams.rightMargin = scale(20);
		reportBtnParams.topMargin = scale(35);

		// The listener runs on global layout passes of the button's tree. It holds the same params
		// objects the two views use, not copies, so any change it makes to them applies to those
		// views.
		ViewTreeObserver vto = reportButton.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new RightMarginLayoutListener(this,
				reportBtnParams, descParams));
		reportButton.setLayoutParams(reportBtnParams);

		descView = new TextView(context);
		descView.setId(descId);
		descView.setText("您的学习进度等于网校平均水平。");
		descView.setTextSize((float) (19.5
				* ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density));
		descView.setTextColor(Color.parseColor("#9E9E9E"));

		// The description spans the full row at the left, while the button sits at the right with
		// a fixed width of scale(110). Both get the same top margin of scale(35).
		descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		descParams.addRule(RelativeLayout.CENTER_VERTICAL);
		descParams.topMargin = scale(35);
		descParams.leftMargin = scale(20);
		descView.setLayoutParams(descParams);

		// The description is added before the button, so the button draws over it where they
		// overlap.
		reportLayout.addView(descView);
		reportLayout.addView(reportButton);
		addView(reportLayout);
	}

	LinearLayout tabGroup;

	private void createTabs(Context context) {

		tabGroup = new LinearLayout(context);
		LinearLayout.LayoutParams groupParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tabGroup.setLayoutParams(groupParams);
		tabGroup.setOrientation(HORIZONTAL);

		// One params object is shared by all three cells, so editing it later changes every cell.
		// Equal weights of 1 give the cells equal shares of the row, while the dividers keep their
		// fixed 1-pixel width.
		LinearLayout.LayoutParams statParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
		statParams.gravity = Gravity.CENTER;

		String[] descs = { "本周看课", "本周做题", "距离考试" };

		// Each cell is followed by a divider, so tabGroup's children alternate: cells sit at
		// indices 0, 2 and 4 and dividers at 1, 3 and 5. Code that reads cells through getGroup
		// must skip the odd indices.
		for (int i = 0; i < descs.length; i++) {
			StatItem item = new StatItem(context);
			item.getTopView().setText(descs[i]);
			item.getBottomView().setText("--");
			item.setLayoutParams(statParams);
			tabGroup.addView(item);
			tabGroup.addView(createDivider(context));
		}

		addView(tabGroup);
	}

	private View createDivider(Context context) {
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#DEDEDE"));

		LinearLayout.LayoutParams params = new LayoutParams(1,
				scale(60));

		// The divider is scale(60) tall and pushed down by scale(18), so it does not touch the
		// row's top edge.
		params.topMargin = scale(18);

		v.setLayoutParams(params);
		return v;
	}

	/**
	 * Two centred lines: a grey label above a blue value. The defaults set below are overwritten
	 * by createTabs for each cell it makes.
	 */
	public class StatItem extends BaseLinearLayout {

		TextView topText;

		TextView bottomText;

		public StatItem(Context context) {
			super(context);
			setContext(context);
		}

		public TextView getTopView() {
			return topText;
		}

		public TextView getBottomView() {
			return bottomText;
		}

		private void setContext(Context context) {
			setOrientation(VERTICAL);
			createTopText(context);
			createBottomText(context);
		}

		private void createTopText(Context context) {
			topText = new TextView(context);
			topText.setText("本周看课");
			topText.setTextSize(20.0F * ActivityLayoutHelper.scaleRatio
					/ ActivityLayoutHelper.density);
			topText.setGravity(Gravity.CENTER);
			topText.setTextColor(Color.parseColor("#9E9E9E"));
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER;
			textParams.topMargin = scale(16);
			topText.setLayoutParams(textParams);
			addView(topText);
		}

		private void createBottomText(Context context) {
			bottomText = new TextView(context);
			bottomText.setText("20h");
			bottomText.setTextSize(20.0F * ActivityLayoutHelper.scaleRatio
					/ ActivityLayoutHelper.density);
			bottomText.setGravity(Gravity.CENTER);
			bottomText.setTextColor(Color.parseColor("#2E7EF6"));
			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER;
			textParams.topMargin = scale(8);
			bottomText.setLayoutParams(textParams);
			addView(bottomText);
		}
	}

	public void setDesc(CharSequence text) {
		descView.setText(text);
	}

	public LinearLayout getGroup() {
		return tabGroup;
	}

}
