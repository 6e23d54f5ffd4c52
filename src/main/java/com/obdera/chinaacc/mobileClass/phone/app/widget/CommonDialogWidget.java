/*
 * Builds a vertical white panel with a centered message, a one-pixel grey divider, and a row of
 * cancel and confirm text buttons. Both buttons get weight 1, so they split the row equally. Text
 * sizes are scaled by ActivityLayoutHelper.scaleX over its density, and margins and padding go
 * through scale. Callers replace the default message through getTitle, attach a cancel handler
 * through cancel, and set the confirm handler on getPositiveButton.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 通用对话框里面的widget
 * 
 * 
 */
public class CommonDialogWidget extends BaseLinearLayout {

	TextView title;
	TextView cancel;
	TextView ok;

	public CommonDialogWidget(Context context) {
		super(context);
		initViews(context);

	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		/** 提示框布局 **/
		initTitle(context);
		initLine(context);
		/** 底部按钮布局 **/
		initBottom(context);
	}

	private void initTitle(Context context) {
		title = new TextView(context);
		// Default message that callers overwrite through getTitle.
		title.setText("为保障数据安全,修改密码前请填写原密码");
		title.setGravity(Gravity.CENTER);
		title.setLineSpacing(0, 1.2f);
		// Size is 19 times scaleX over density. For example, scaleX 1.5 and density 3 give 9.5.
		title.setTextSize(  19* ActivityLayoutHelper.scaleX/ActivityLayoutHelper.density);
		title.setTextColor(Color.BLACK);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(scale(18), scale(18),
				scale(18), scale(18));
		title.setLayoutParams(layoutParams);
		addView(title);
	}

	/**
	 * Returns the divider, though initViews ignores it.
	 */
	private View initLine(Context context) {
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#C8C8C8"));
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lineParams);
		addView(line);
		return line;
	}

	private void initBottom(Context context) {
		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		cancel = new TextView(context);
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(Color.BLACK);
		cancel.setText("取消");
		cancel.setClickable(true);
		cancel.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
		cancel.setPadding(0, scale(18), 0, scale(18));
		// Both buttons use MATCH_PARENT width with equal weight 1, which leaves each one half of
		// the row.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		cancel.setLayoutParams(layoutParams);
		cancel.setBackgroundResource(R.drawable.dialog_cancel_selector);
		bottomLayout.addView(cancel);


		ok = new TextView(context);
		ok.setGravity(Gravity.CENTER);
		ok.setTextColor(Color.WHITE);
		ok.setText("确定");
		ok.setClickable(true);
		ok.setTextSize(20 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
		ok.setPadding(0, scale(18), 0, scale(18));
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		ok.setLayoutParams(lps);
		ok.setBackgroundResource(R.drawable.dialog_confirm_selector);
		bottomLayout.addView(ok);

		addView(bottomLayout);
	}


	/**
	 * Only the cancel view gets this listener. The confirm button has no wrapper and is wired
	 * through getPositiveButton.
	 */
	public void cancel(OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}

	public TextView getCancel() {
		return cancel;
	}


	public TextView getTitle() {
		return title;
	}

	public TextView getPositiveButton() {
		return ok;
	}


}
