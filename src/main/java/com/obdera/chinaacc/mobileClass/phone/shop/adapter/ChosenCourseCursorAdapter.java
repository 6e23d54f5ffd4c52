/*
 * Shows a user's chosen courses as list rows, each bound from a cursor row's course_id,
 * course_name and price columns. newView inflates a row and keeps its title, price and delete
 * views in a ViewHolder tag. bindView reads that tag back, fills the texts and wires the delete
 * button to the registered callback, passing the row's course id and this adapter.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class ChosenCourseCursorAdapter extends CursorAdapter {
	private boolean showBtnDelete = true;

	public ChosenCourseCursorAdapter(Context context, Cursor c) {
		// The true flag asks CursorAdapter to requery automatically when the cursor's data
		// changes.
		super(context, c, true);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		final String courseId;
		if (holder != null) {
			courseId = cursor.getString(cursor.getColumnIndex("course_id"));
			holder.tvTitle
					.setText(cursor.getString(cursor.getColumnIndex("course_name")));
			holder.tvPrice.setText(String.valueOf(cursor.getFloat(cursor
					.getColumnIndex("price"))));

			// A new listener is set on every bind because recycled rows move to other courses. The
			// callback field is read at click time, so it may be set after binding.
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (btnClickCallback != null) {
						btnClickCallback.onBtnDeleteClick(courseId,
								ChosenCourseCursorAdapter.this);
					}
				}
			});

			// Visibility is set both ways on each bind so a recycled row does not keep an old
			// state. Rows already on screen change only when they are next bound.
			if (showBtnDelete) {
				holder.btnDelete.setVisibility(View.VISIBLE);
			} else {
				holder.btnDelete.setVisibility(View.GONE);
			}
		}
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_shopping_cart, null);
		ViewHolder holder = new ViewHolder();

		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		TextView tvPrice = (TextView) view.findViewById(R.id.price);
		Button btnDelete = (Button) view.findViewById(R.id.btn);

		holder.tvTitle = tvTitle;
		holder.tvPrice = tvPrice;
		holder.btnDelete = btnDelete;

		view.setTag(holder);
		return view;
	}

	/**
	 * 为列表项的删除按钮提供点击事件回调
	 */
	public interface BtnClickCallback {
		public void onBtnDeleteClick(String courseId, BaseAdapter adapter);
	}

	private BtnClickCallback btnClickCallback;

	public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
		this.btnClickCallback = btnClickCallback;
	}

	public void setDeleteVisibility(boolean showBtnDelete) {
		this.showBtnDelete = showBtnDelete;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvPrice;
		Button btnDelete;
	}

}
