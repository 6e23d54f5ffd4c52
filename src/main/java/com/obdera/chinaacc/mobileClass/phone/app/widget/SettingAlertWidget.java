/*
 * Builds a vertical dialog body in code: a title, a thin divider, two DeviceItemView option rows,
 * a second divider and a one-button row holding a cancel label. Children are stacked in the order
 * initViews adds them, so that call order is the on-screen order. Callers retitle it with
 * setTitle, attach a handler with setCancelListener, and reach the two rows through getItems to
 * read or wire their check boxes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.ArrayList;
import java.util.List;

public class SettingAlertWidget extends BaseLinearLayout {

	/**
	 * Horizontal row built by setContext; it holds only the cancel label, which spans the full
	 * width through its weight of 1.
	 */
	protected LinearLayout buttonLayout;

	protected TextView titleView;

	protected TextView cancelView;

	/**
	 * firstItem and secondItem are created in createItems; only the second gets a label here, and
	 * getItems hands them back in this fixed order.
	 */
	DeviceItemView firstItem;

	DeviceItemView secondItem;
	
	/**
	 * Holds only the divider under the title; the divider that createDivider adds below the items
	 * is kept in a local variable and has no field.
	 */
	View dividerView;

	public SettingAlertWidget(Context context) {
		super(context);
		initViews(context);
	}

	public SettingAlertWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initViews(Context context) {
		setBackgroundResource(R.drawable.alert_dialog_bg);
		setOrientation(LinearLayout.VERTICAL);
		// Each helper calls addView, so reordering these calls reorders the dialog; setContext
		// runs last so the cancel row sits at the bottom.
		addTitle(context);
		addTopDivider(context);
		List<DeviceItemView> items = createItems(context);
		addItems(context, items);
		createDivider(context);
		setContext(context);

	}
	
	protected void setContext(Context context) {
		buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		cancelView = new TextView(context);
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextColor(Color.parseColor("#238CFF"));
		cancelView.setText("取消");
		cancelView.setPadding(0, scale(12), 0, scale(12));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		cancelView.setLayoutParams(layoutParams);
		buttonLayout.addView(cancelView);
		addView(buttonLayout);
		
	}
	
	/**
	 * 添加选项
	 * 
	 * @param context
	 */
	public void addItems(Context context, List<DeviceItemView> items) {
		// A null list adds nothing; rows are appended after whatever children already exist, so
		// calling this after construction places them below the cancel row.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				addView(items.get(i));
			}
		}
	}
	
	private List<DeviceItemView> createItems(Context context) {
		List<DeviceItemView> items = new ArrayList<DeviceItemView>();
		firstItem = new DeviceItemView(context);
		secondItem = new DeviceItemView(context);
		secondItem.getTextView().setText("音频");
		items.add(firstItem);
		items.add(secondItem);
		return items;
	}

	private void addTitle(Context context) {
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setText("请选择模式");
		titleView.setPadding(0, scale(12), 0, scale(12));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(layoutParams);
		addView(titleView);
	}
	
	private View createDivider(Context context) {
		View dividerView = new View(context);
		dividerView.setBackgroundColor(Color.parseColor("#C8C8C8"));
		dividerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		addView(dividerView);
		return dividerView;
	}

	private void addTopDivider(Context context) {
		dividerView = new View(context);
		dividerView.setBackgroundColor(Color.parseColor("#C8C8C8"));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		dividerView.setLayoutParams(layoutParams);
		addView(dividerView);
	}

	/**
	 * 取消按钮
	 * @param listener
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelView.setOnClickListener(listener);
	}
	
	/**
	 * 隐藏分隔线
	 */
	protected void hideDivider() {
		// Only the divider under the title is hidden; GONE also frees its 1-pixel height.
		dividerView.setVisibility(View.GONE);
	}
	
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}
	
	/**
	 * A new array is built on each call; index 0 is firstItem and index 1 is the audio row, an
	 * order callers rely on when they pick check boxes by position.
	 */
	public DeviceItemView[] getItems() {
		return new DeviceItemView[]{firstItem, secondItem};
	}

}
