/*
 * Shows four fixed menu rows, pairing each title with the icon at the same index. Each getView
 * call builds a new MenuItem and ignores convertView. The badge count appears only on the
 * second-to-last row, and only when the count is nonzero.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuItem;

public class MenuAdapter extends BaseAdapter{
	private Context context;
	private String[] titles = new String[] { "我的课程", "选课中心", "消息", "设置" };
	private int[] icons = new int[] { R.drawable.account_course_selector,
			R.drawable.account_try_selector,
			R.drawable.account_news_selector,
			R.drawable.account_setting_selector };
	private int badgeCount = 0;
	
	public MenuAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * The new count appears only when rows are next drawn; this method does not call
	 * notifyDataSetChanged.
	 */
	public void setBadgeCount(int count){
		badgeCount = count;
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object; callers go by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem = new MenuItem(context);
		// titles.length - 2 is index 2, the third title; a count of 5 shows "5" there, a count of
		// 0 hides the badge, and a negative count is shown as is.
		if (position == titles.length - 2 && badgeCount != 0) {
			TextView badgeTextView = menuItem.getCountView();
			badgeTextView.setVisibility(View.VISIBLE);
			badgeTextView.setText(badgeCount + "");
		} else {
			menuItem.getCountView().setVisibility(View.GONE);
		}
		menuItem.setContentText(titles[position]);
		menuItem.setLeftImageBackground(icons[position]);
		return menuItem;
	}

}
