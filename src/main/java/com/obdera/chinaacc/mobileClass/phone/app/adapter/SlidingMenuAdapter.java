/*
 * Feeds a fixed four-entry side menu, pairing each label in names with the icon at the same index
 * in ids. setCount sets a badge number that getView shows only on the messages entry.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuItem;

/**
 * 侧边栏的适配器 <br/>
 */
public class SlidingMenuAdapter extends BaseAdapter {

	private String[] names = { "我的课程", "选课中心", "消息", "设置" };
	/**
	 * Zero hides the badge; any other value is shown as its number.
	 */
	private int count = 0;

	// 设置图片资源
	private int[] ids =
			{ R.drawable.account_course_selector, R.drawable.account_try_selector,
					R.drawable.account_news_selector, R.drawable.account_setting_selector };

	private Context context;

	public SlidingMenuAdapter(Context context) {
		this.context = context;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new MenuItem is built on every call; convertView is not reused.
		MenuItem item = new MenuItem(context);
		// names.length - 2 is index 2, the messages entry.
		if (position == names.length - 2 && count != 0) {
			// 新消息的提示
			TextView message = item.getCountView();
			message.setVisibility(View.VISIBLE);
			message.setText(count + "");
		} else {
			item.getCountView().setVisibility(View.GONE);
		}
		item.setContentText(names[position]);
		item.setLeftImageBackground(ids[position]);
		return item;
	}

}
