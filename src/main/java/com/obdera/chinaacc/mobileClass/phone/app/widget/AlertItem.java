/*
 * Builds a row with a label on the left and a checkbox on the right, both vertically centered with
 * scaled margins. A one-pixel grey divider starts hidden and is placed below the checkbox by its
 * fixed id. Callers change the label and read the checkbox through the getters, and call showLine
 * to reveal the divider.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 返回键窗口的项
 * 
 */
public class AlertItem extends BaseRelativeLayout {
	TextView name;
	CheckBox checkBox;
	View line;
	/**
	 * This id ties the divider's BELOW rule to the checkbox, so both must use the same value.
	 */
	private static final int ID_CHECKBOX = 234;

	public AlertItem(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		initName(context);
		initCheckbox(context);
		
		initLine(context);
	}

	private void initName(Context context) {
		name = new TextView(context);
		// Default label that callers replace through getTextView.
		name.setText("视频");
		name.setTextColor(Color.BLACK);

		RelativeLayout.LayoutParams backlayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backlayoutParams.setMargins(scale(15), scale(12), 0,
				scale(12));
		name.setLayoutParams(backlayoutParams);
		addView(name);
	}

	private void initLine(Context context) {
		line = new View(context);
		line.setVisibility(GONE);
		line.setBackgroundColor(Color.parseColor("#DEDEDE"));
		RelativeLayout.LayoutParams mWaitLineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		// The divider follows the checkbox's id rather than the label, so its position depends on
		// the checkbox height and margins.
		mWaitLineParams.addRule(RelativeLayout.BELOW, ID_CHECKBOX);
		line.setLayoutParams(mWaitLineParams);
		addView(line);
	}

	public void showLine() {
		line.setVisibility(VISIBLE);
	}
	private void initCheckbox(Context context) {
		checkBox = new CheckBox(context);
		checkBox.setId(ID_CHECKBOX);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, scale(12), scale(15),
				scale(12));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		checkBox.setLayoutParams(params);
		addView(checkBox);
	}

	public TextView getTextView() {
		return name;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

}
