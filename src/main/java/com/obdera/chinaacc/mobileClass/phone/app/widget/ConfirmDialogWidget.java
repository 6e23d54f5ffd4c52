/*
 * Builds in code a white, vertical confirm panel: a centered title, a one-pixel grey divider, then
 * a row holding cancel and confirm buttons side by side. Construction runs setContext, which adds
 * these in that order, so the children sit as title, divider, row. Only the cancel button gets a
 * listener here, through setCancelListener. Callers reach the title and confirm button through the
 * getters to set text or handlers.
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

public class ConfirmDialogWidget extends BaseLinearLayout {
	TextView titleView;
	TextView cancelView;
	TextView confirmView;

	public ConfirmDialogWidget(Context context) {
		super(context);
		setContext(context);
	}

	private void setContext(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		initTitle(context);
		initDivider(context);
		initButtons(context);
	}

	private void initTitle(Context context) {
		titleView = new TextView(context);
		titleView.setText("\u4e3a\u4fdd\u969c\u6570\u636e\u5b89\u5168,\u4fee\u6539\u5bc6\u7801\u524d\u8bf7\u586b\u5199\u539f\u5bc6\u7801");
		titleView.setGravity(Gravity.CENTER);
		titleView.setLineSpacing(0, 1.2F);
		// The size is multiplied by density and divided by baseDensity before setTextSize, which
		// reads it as sp; if density is twice baseDensity, 19 becomes 38.
		float titleSize = 19;
		titleSize *= ActivityLayoutHelper.density;
		titleSize /= ActivityLayoutHelper.baseDensity;
		titleView.setTextSize(titleSize);
		titleView.setTextColor(Color.BLACK);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(scale(18), scale(18), scale(18), scale(18));
		titleView.setLayoutParams(params);
		addView(titleView);
	}

	private View initDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
		// Height 1 is a raw pixel, not passed through scale, so the line stays one pixel thick on
		// every screen.
		LayoutParams dividerParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		addView(divider);
		return divider;
	}

	private void initButtons(Context context) {
		LinearLayout buttonContainer = new LinearLayout(context);
		buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		cancelView = new TextView(context);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextColor(Color.BLACK);
		cancelView.setText("\u53d6\u6d88");
		cancelView.setClickable(true);
		float cancelSize = 20;
		cancelSize *= ActivityLayoutHelper.density;
		cancelSize /= ActivityLayoutHelper.baseDensity;
		cancelView.setTextSize(cancelSize);
		cancelView.setPadding(0, scale(18), 0, scale(18));
		// Both buttons use fill-parent width with weight 1, so the row splits its width into two
		// equal halves.
		LayoutParams cancelParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		cancelView.setLayoutParams(cancelParams);
		cancelView.setBackgroundResource(R.drawable.dialog_cancel_selector);
		buttonContainer.addView(cancelView);
		confirmView = new TextView(context);
		confirmView.setGravity(Gravity.CENTER);
		confirmView.setTextColor(Color.WHITE);
		confirmView.setText("\u786e\u5b9a");
		confirmView.setClickable(true);
		float confirmSize = 20;
		confirmSize *= ActivityLayoutHelper.density;
		confirmSize /= ActivityLayoutHelper.baseDensity;
		confirmView.setTextSize(confirmSize);
		confirmView.setPadding(0, scale(18), 0, scale(18));
		LayoutParams confirmParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		confirmView.setLayoutParams(confirmParams);
		confirmView.setBackgroundResource(R.drawable.dialog_confirm_selector);
		buttonContainer.addView(confirmView);
		addView(buttonContainer);
	}

	/**
	 * Only the cancel view is wired here, and a later call replaces the earlier listener.
	 */
	public void setCancelListener(View.OnClickListener cancelHandler) {
		cancelView.setOnClickListener(cancelHandler);
	}

	public TextView getCancel() {
		return cancelView;
	}

	public TextView getTitle() {
		return titleView;
	}

	/**
	 * Confirm has no listener of its own; callers attach one to this view.
	 */
	public TextView getPositiveButton() {
		return confirmView;
	}
}
