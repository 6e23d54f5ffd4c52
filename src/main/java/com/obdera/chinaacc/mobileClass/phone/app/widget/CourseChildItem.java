/*
 * Builds a white list row from four children placed by RelativeLayout rules: a dot icon at the
 * left, a text label to its right, an arrow at the right edge, and a divider under the label. The
 * rules refer to siblings through fixed view ids, so the ids set in addPoint and addText must
 * match those named in addText and addDivider. The label's scaled top and bottom margins set the
 * row height, and the setters swap the text and the two icons.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class CourseChildItem extends BaseRelativeLayout {

	private ImageView pointIcon, arrowIcon;

	private TextView childText;

	private RelativeLayout.LayoutParams pointParams, textParams, arrowParams;

	private View divider;
	
	public CourseChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	public CourseChildItem(Context context) {
		super(context);
		setContext(context);
	}
	
	/**
	 * 设置分割线的左边距
	 * @param marginLeft
	 */
	public void setDividerLeftMargin(int marginLeft){
		// Changes the existing params in place with a raw pixel value, not passed through scale(),
		// and requests no layout, so the change shows the next time the row is laid out.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		params.leftMargin = marginLeft;
	}

	private void setContext(Context context) {
		setBackgroundColor(Color.WHITE);
		addPoint(context);
		addText(context);
		addArrow(context);
		addDivider(context);
	}
	
	private void addDivider(Context context) {
		divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DADADA"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		params.leftMargin = scale(25);
		params.addRule(RelativeLayout.BELOW, 10002);
		divider.setLayoutParams(params);
		addView(divider);
	}
	private void addArrow(Context context) {
		arrowIcon = new ImageView(context);
		arrowParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.rightMargin = scale(16);
		arrowIcon.setBackgroundResource(R.drawable.icon_arrow);
		arrowIcon.setLayoutParams(arrowParams);
		arrowIcon.setId(10003);
		addView(arrowIcon);
	}

	private void addText(Context context) {
		childText = new TextView(context);
		childText.setTextColor(Color.BLACK);
		// Given in sp, so this text follows the user's font scaling.
		childText.setTextSize(16f);
		textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed right of the dot icon, which carries id 10001.
		textParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.leftMargin = scale(20);
		// These margins, 20 scaled units above and below the text, give the row its height.
		textParams.topMargin = scale(20);
		textParams.bottomMargin = scale(20);
		childText.setLayoutParams(textParams);
		childText.setId(10002);
		addView(childText);
	}

	private void addPoint(Context context) {
		pointIcon = new ImageView(context);
		pointParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pointParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pointParams.leftMargin = scale(25);
		// This id is what the label's RIGHT_OF rule refers to.
		pointIcon.setId(10001);
		pointIcon.setLayoutParams(pointParams);
		pointIcon.setBackgroundResource(R.drawable.icon_mycourse_point);
		addView(pointIcon);
	}

	public void setChildText(String text) {
		childText.setText(text);
	}

	/**
	 * Takes a drawable resource id and sets it as the dot's background.
	 */
	public void setPointBackground(int id) {
		pointIcon.setBackgroundResource(id);
	}

	public void setArrowBackground(int id) {
		arrowIcon.setBackgroundResource(id);
	}

}
