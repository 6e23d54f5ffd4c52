/*
 * Content for the path picker. addItems puts an empty vertical list into the widget, and
 * createItems later fills it with one DeviceItemView row per path string and returns those rows.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储地址选择器控件
 * 
 * 
 */
public class DownloadPathWidget extends SettingAlertWidget {

	// 列表布局
	LinearLayout listLayout;

	public DownloadPathWidget(Context context) {
		super(context);
		setTitle("请选择默认下载路径");
	}

	/**
	 * 存储地址列表布局
	 */
	@Override
	public void addItems(Context context, List<DeviceItemView> items) {
		// The items argument is not used; rows are added afterwards by createItems.
		listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(listLayout);
	}

	/**
	 * 创建存储地址列表
	 * 
	 * @param path
	 * @return
	 */
	public List<DeviceItemView> createItems(String[] path) {
		// A null array yields an empty list and adds no rows.
		List<DeviceItemView> items = new ArrayList<DeviceItemView>();

		if (path != null) {
			for (int i = 0; i < path.length; i++) {
				DeviceItemView item = new DeviceItemView(context);
				// Every row but the last gets a divider; for three paths, rows 0 and 1 show one
				// and row 2 does not.
				if (i != path.length - 1)
					item.showDivider();

				item.getTextView().setText(path[i]);
				items.add(item);

				listLayout.addView(item);
			}
		}

		return items;
	}
}
