/*
 * Setting row that adds a right-aligned checkbox, drawn with the settings selector, to the name
 * and divider built by the inherited initName and initLine.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;

public class CheckBoxItem extends SettingItem{
	
	CheckBox checkBox;

	public CheckBoxItem(Context context) {
		super(context);
	}
	/**
	 * Overrides the parent's view-building hook, so this subclass decides which child views the
	 * row gets.
	 */
	@Override
	protected void initViews(Context context) {
		initName(context);
		initLine(context);
		initCheckBox(context);
		
	}

	private void initCheckBox(Context context) {
		checkBox = new CheckBox(context);
		// Fixed scaled width of 80, with a scaled right margin of 25.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(scale(80), LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 lp.addRule(RelativeLayout.CENTER_VERTICAL);
		 lp.rightMargin =   scale(25);
		 checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.settingitem_checkbox_selector));
		 
		checkBox.setLayoutParams(lp);
		addView(checkBox);
	}

	public CheckBox getCheckBox(){
		return checkBox;
	}

}
