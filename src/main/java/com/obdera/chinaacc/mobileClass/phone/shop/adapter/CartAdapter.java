/*
 * Binds cart rows from a cursor with course_id, course_name and price columns into
 * item_shopping_cart views. newView inflates a row and caches its title, price and button in a
 * ViewHolder tag. bindView fills those views and attaches a CartClickListener for that row's
 * course id, which reports taps to the ItemClickListener set through setListener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class CartAdapter extends android.support.v4.widget.CursorAdapter {

	ItemClickListener listener;
	private boolean editable = true;

	public CartAdapter(Context context, Cursor c) {
		// The true argument asks CursorAdapter to requery the cursor when its content changes.
		super(context, c, true);
	}

	@Override
	public void bindView(View view, Context context, Cursor course) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder != null) {
			String courseId = course.getString(course
					.getColumnIndex("course_id"));
			String courseName = course.getString(course
					.getColumnIndex("course_name"));
			// String.valueOf formats the float, so a price of 12.5 shows as "12.5" and 30 shows as
			// "30.0".
			float price = course.getFloat(course.getColumnIndex("price"));

			holder.title.setText(courseName);
			holder.price.setText(String.valueOf(price));
			View.OnClickListener onClickListener = new CartClickListener(this,
					courseId);
			holder.button.setOnClickListener(onClickListener);
			// editable is read on each bind, so a setEditable change only shows on rows bound
			// after it.
			if (editable)
				holder.button.setVisibility(View.VISIBLE);
			else
				holder.button.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor course, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_shopping_cart, null);
		ViewHolder holder = new ViewHolder();
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView price = (TextView) view.findViewById(R.id.price);
		Button button = (Button) view.findViewById(R.id.btn);

		holder.title = title;
		holder.price = price;
		holder.button = button;

		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		TextView title;
		TextView price;
		Button button;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public void setEditable(boolean showDelete) {
		this.editable = showDelete;
	}

	public interface ItemClickListener {
		void onItemClick(String courseId, BaseAdapter adapter);
	}
}
