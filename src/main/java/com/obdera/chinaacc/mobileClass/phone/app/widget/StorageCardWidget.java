/*
 * Content for the single-storage-card prompt. It shows a centred message asking whether to keep
 * searching, plus a "查找" button added to the base widget's bottom button bar behind a thin
 * vertical divider. The button is built in the constructor, while the message view is only created
 * in addItems. Callers use getMessage and getPositiveButton to change the text and attach the
 * search action.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 扫描存储卡对话框布局
 * 
 * 
 */
public class StorageCardWidget extends SettingAlertWidget {
	// 对话框消息显示文本
	TextView messageView;
	// 检索按钮
	TextView positiveButton;

	/**
	 * The button is added before the title is set, and it goes into buttonLayout inherited from
	 * SettingAlertWidget.
	 */
	public StorageCardWidget(Context context) {
		super(context);
		createSearchButton(context);
		setTitle("只识别了一张存储卡");
	}

	@Override
	public void addItems(Context context, List<DeviceItemView> items) {
		// 对话框消息显示文本
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.BLACK);
		messageView.setText("是否继续查找其他存储卡");
		messageView.setPadding(0, scale(35), 0, scale(35));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		messageView.setLayoutParams(params);
		this.addView(messageView);
	}

	/**
	 * 构建对话框底部按钮前的竖线
	 * 
	 * @param context
	 * @return 竖线
	 */
	private View createDivider(Context context) {
		View view = new View(context);
		view.setBackgroundColor(Color.parseColor("#DEDEDE"));// #dedede
		// The divider is 1 px wide and scale(50) tall, so it separates the buttons in the
		// horizontal bar.
		LayoutParams params = new LayoutParams(1, scale(50));
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * 创建底部查找按钮
	 * 
	 * @param context
	 */
	private void createSearchButton(Context context) {
		// 检索按钮
		positiveButton = new TextView(context);
		positiveButton = new TextView(context);
		positiveButton.setGravity(Gravity.CENTER);
		positiveButton.setTextColor(Color.parseColor("#238CFF"));
		positiveButton.setText("查找");
		positiveButton.setPadding(0, scale(12), 0, scale(12));
		// Weight 1 lets the button share the bar width with any other weighted buttons.
		LayoutParams confirmParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		positiveButton.setLayoutParams(confirmParams);

		// 将竖线和查找按钮加入到底部按钮布局
		buttonLayout.addView(createDivider(context));// 竖线
		// The divider is added first so that it sits to the left of the search button.
		buttonLayout.addView(positiveButton);// 查找
	}

	/**
	 * This needs addItems to have run already, because messageView is created there.
	 */
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/**
	 * 获取对话框消息显示控件
	 * 
	 * @return
	 */
	public TextView getMessage() {
		return messageView;
	}

	/**
	 * 返回对话框底部“查找”按钮控件
	 */
	public TextView getPositiveButton() {
		return positiveButton;
	}
}
