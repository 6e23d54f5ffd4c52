/*
 * Builds a grey section header holding one label, with a thin divider under it when built from
 * code. Only the one-argument constructor sets vertical orientation and adds the divider; the
 * attribute constructor builds just the label. setGroupText replaces the placeholder text.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CourseGroupItem extends BaseLinearLayout {

	private TextView groupText;

	public CourseGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public CourseGroupItem(Context context) {
		super(context);
		// Vertical orientation makes the divider stack under the label rather than beside it.
		setOrientation(LinearLayout.VERTICAL);
		setContext(context);
		addDivider(context);
	}

	private void setContext(Context context) {
		setBackgroundColor(Color.parseColor("#F3F3F3"));
		groupText = new TextView(context);
		// Placeholder shown until setGroupText is called.
		groupText.setText("GroupItem");
		groupText.setTextSize(14f);
		groupText.setTextColor(Color.parseColor("#5F5F5F"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(scale(10), scale(10), scale(10), scale(10));
		groupText.setLayoutParams(params);
		addView(groupText);
	}
	
	private void addDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DADADA"));
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		divider.setLayoutParams(params);
		addView(divider);
	}
	
	public void setGroupText(String text){
		groupText.setText(text);
	}

}
