/*
 * Lists favorite CourseStore items, with each row showing the point name, the subject name and a
 * delete button. Rows are recycled through a view holder. Each bind attaches a
 * FavoriteClickListener that is given this adapter, the row position and the item.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.bean.CourseStore;

import java.util.List;

/**
 * 收藏夹Adapter
 */
public class StoreAdapter extends BaseAdapter {
	static class StoreViewHolder {
		TextView titleText;
		TextView courseTitleText;
		TextView deleteButton;
	}

	Context context;
	List<CourseStore> items;
	FavoriteDao dao;

	/**
	 * @param context
	 *            上下文
	 * @param items
	 *            收藏夹列表
	 */
	public StoreAdapter(Context context, List<CourseStore> items) {
		this.context = context;
		this.items = items;
		// One FavoriteDao is created per adapter from the same context.
		dao = new FavoriteDao(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty; getItem and getView need a non-null list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StoreViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.course_store_item, null);
			holder = new StoreViewHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.videoTitleText);
			holder.courseTitleText = (TextView) convertView
					.findViewById(R.id.courseTitleText);
			holder.deleteButton = (TextView) convertView
					.findViewById(R.id.deleteButton);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		// 设置收藏夹标题
		final CourseStore item = items.get(position);
		holder.titleText.setText(item.getPointName());
		holder.courseTitleText.setText(item.getSubjectName());
		// A new listener is made on every bind so a recycled row carries its current position and
		// item rather than those it was first built for.
		holder.deleteButton.setOnClickListener(new FavoriteClickListener(this, position, item));
		return convertView;
	}
}
