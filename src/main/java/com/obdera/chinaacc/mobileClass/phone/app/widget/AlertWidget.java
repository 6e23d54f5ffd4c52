/*
 * Lays out a dialog-style panel top to bottom: title, divider, message, an item container,
 * divider, and a two-button bar. Callers fill it through setTitle, setMessage and addItems, and
 * attach handlers through setCancelListener and setConfirmListener; the buttons do nothing until a
 * listener is set. selectItem walks the container and unchecks every item whose tag differs from
 * the given index.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.List;

/**
 * 提示对话框
 */
public class AlertWidget extends BaseLinearLayout {

	/**标题*/
	protected TextView titleView;
	/**信息*/
	protected TextView messageView;
	/**取消按钮*/
	protected TextView cancelButton;
	/**确定按钮*/
	protected TextView confirmButton;
	/**按钮栏*/
	protected LinearLayout buttonBar;
	
	/**
	 * Holds the DeviceItemView children passed to addItems; selectItem reads them back by
	 * position.
	 */
	protected LinearLayout contentContainer;

	public AlertWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AlertWidget(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * The call order fixes the vertical order of the children, because each helper appends to this
	 * layout.
	 */
	private void initViews(Context context) {
		setBackgroundResource(R.drawable.alert_dialog_bg);
		setOrientation(LinearLayout.VERTICAL);
		addTitleView(context);
		addDivider(context);
		addMessageView(context);
		addContentContainer(context);
		addDivider(context);
		addButtons(context);
	}

	/**内容容器视图*/
	private void addContentContainer(Context context) {
		contentContainer = new  LinearLayout(context);
		contentContainer.setOrientation(LinearLayout.VERTICAL);
		addView(contentContainer);
	}

	/**按钮*/
	protected void addButtons(Context context) {
		buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new TextView(context);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(Color.parseColor("#238CFF"));
		cancelButton.setText("取消");
		cancelButton.setPadding(0, scale(12), 0, scale(12));
		confirmButton = new TextView(context);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(Color.parseColor("#238CFF"));
		confirmButton.setText("确定");
		confirmButton.setPadding(0, scale(12), 0, scale(12));
		
		// One params object is shared by both buttons; weight 1 on each splits the bar into two
		// equal halves, and a later change to it would affect both.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		cancelButton.setLayoutParams(params);
		confirmButton.setLayoutParams(params);
		
		buttonBar.addView(cancelButton);
		buttonBar.addView(confirmButton);
		addView(buttonBar);
	}

	/**
	 * 添加选项
	 * @param items
	 */
	public void addItems(List<DeviceItemView> items) {
		// A null list is ignored. Each item is inserted at index i, so the list lands at the front
		// of the container in its own order, ahead of any children already there.
		if (items != null) {
			int length = items.size();
			for (int i = 0; i < length; i++) {
				contentContainer.addView(items.get(i), i);
			}
		}
	}
	
	private void addMessageView(Context context) {
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.BLACK);
		messageView.setPadding(0, scale(12), 0, scale(12));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(params);
		
		addView(messageView);
	}

	private void addTitleView(Context context) {
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(0, scale(12), 0, scale(12));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(params);
		
		addView(titleView);
	}
	
	/**
	 * 添加分隔符，返回分隔符视图
	 * @param context
	 * @return
	 */
	private View addDivider(Context context) {
		// Each divider spans the full width and is one raw pixel high.
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
		
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		
		divider.setLayoutParams(lineLayoutParams);
		
		addView(divider);
		return divider;
	}
	
	/**
	 * 按钮事件处理函数：取消
	 * @param listener
	 */
	public void setCancelListener(OnClickListener listener){
		cancelButton.setOnClickListener(listener);
	}
	/**
	 * 按钮事件处理函数：确定
	 * @param listener
	 */
	public void setConfirmListener(OnClickListener listener){
		confirmButton.setOnClickListener(listener);
	}
	
	/**标题*/
	public void setTitle(CharSequence title){
		titleView.setText(title);
	}
	
	/**详细信息*/
	public void setMessage(CharSequence message){
		messageView.setText(message);
	}
	
	/**选择项目*/
	public void selectItem(int index){
		// Every child is cast to DeviceItemView and its tag parsed as an integer, so each child
		// needs a numeric tag. With tags 0, 1, 2 and index 1, items 0 and 2 are unchecked; item 1
		// keeps its state, since nothing here checks it.
		int count = contentContainer.getChildCount();
		if(count!=0){
			for(int i=0;i<count;i++){
				DeviceItemView itemView = (DeviceItemView) contentContainer.getChildAt(i);
				int tag = Integer.valueOf(itemView.getTag().toString());
				if(index!=tag){
					itemView.getCheckBox().setChecked(false);
					// Requests a redraw of the item after its check state changes.
					itemView.postInvalidate();
				}
			}
		}
	}

}
