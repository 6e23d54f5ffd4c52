/*
 * Extends LoginItem by adding a text label inside the inherited container. The inherited edit
 * field is moved to the label's right, with its margin and padding passed through scale.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 输入登录项
 * @ClassName: LoginFieldItem
 */
public class LoginFieldItem extends LoginItem {
	TextView label;

	public LoginFieldItem(Context context) {
		super(context);
		initLabel(context);
	}

	private void initLabel(Context context) {
		label = new TextView(context);
		label.setText("\u5b66\u5458\u4ee3\u7801:");
		// The id links the label to the RIGHT_OF rule below, so it must not clash with another
		// child id in the container.
		label.setId(80890);
		float textSize = 20;
		textSize *= ActivityLayoutHelper.density;
		textSize /= ActivityLayoutHelper.baseDensity;
		label.setTextSize(textSize);
		label.setTextColor(Color.parseColor("#2D2D2D"));
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelParams.leftMargin = scale(25);

		label.setLayoutParams(labelParams);
		container.addView(label);

		// Changes the edit field's existing params in place, so editText must already carry
		// RelativeLayout params when super(context) returns.
		RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
		editParams.addRule(RelativeLayout.RIGHT_OF, 80890);
		editParams.leftMargin = scale(10);
		editText.setPadding(scale(10), scale(20), 0, scale(20));
	}

	public TextView getTextView() {
		return label;
	}

}
