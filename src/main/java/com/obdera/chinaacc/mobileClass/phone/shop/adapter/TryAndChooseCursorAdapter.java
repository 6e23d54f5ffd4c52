/*
 * Shows subjects as expandable groups with courses as children, each child showing try and buy
 * buttons by its pay state. The group cursor supplies subject_id and subject_name. For each group,
 * getChildrenCursor asks ShoppingDataHelper for that subject's courses with this user's pay state.
 * bindChildView keeps row views in a ViewHolder tag, sets the buttons from the try and pay_state
 * columns, and forwards item, try and buy clicks to the registered callback with the course id.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ResourceCursorTreeAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.shop.data.ShoppingDataHelper;

public class TryAndChooseCursorAdapter extends ResourceCursorTreeAdapter {
	public TryAndChooseCursorAdapter(Context context, String uid, Cursor cursor) {
		super(context, cursor, R.layout.item_try_and_choose_group,
				R.layout.item_try_and_choose_child);
		// The helper made here serves every children query, and the uid is passed to each query
		// and to buy clicks.
		this.dataHelper = new ShoppingDataHelper(context);
		this.uid = uid;
	}

	private ShoppingDataHelper dataHelper;
	private String uid;

	@Override
	protected Cursor getChildrenCursor(Cursor groupCursor) {
		Cursor cursor = null;
		// With no group cursor, no query runs and null is returned.
		if (groupCursor != null) {
			int subject_id = groupCursor.getInt(groupCursor
					.getColumnIndex("subject_id"));
			cursor = dataHelper.queryUserCoursePayState(uid, subject_id);
		}
		return cursor;
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
		TextView tvTitle = (TextView) view.findViewById(R.id.title);

		String subject_name = "";
		if (cursor != null) {
			int subject_id = cursor.getInt(cursor
					.getColumnIndex("subject_id"));
			subject_name = cursor.getString(cursor
					.getColumnIndex("subject_name"));
			// The subject id is stored as the title's tag, boxed as an Integer.
			tvTitle.setTag(subject_id);
		}
		// The name is trimmed and rendered as HTML, so markup in subject_name is styled rather
		// than shown as text; without a cursor the title is empty.
		tvTitle.setText(Html.fromHtml(subject_name.trim()));
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,
			boolean isLastChild) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.vItem = view.findViewById(R.id.item);
			holder.tvTitle = (TextView) view.findViewById(R.id.class_name);
			holder.btnTry = (TextView) view.findViewById(R.id.btnTry);
			holder.btnBuy = (TextView) view.findViewById(R.id.btnBuy);
			view.setTag(holder);
		}

		String courseId = "";
		String course_name = null;
		short Try = 1;
		String payState = "";
		if (cursor != null) {
			courseId = cursor.getString(cursor.getColumnIndex("course_id"));
			course_name = cursor.getString(cursor
					.getColumnIndex("course_name"));
			Try = cursor.getShort(cursor.getColumnIndex("try"));
			payState = cursor.getString(cursor
					.getColumnIndex("pay_state"));
		}
		holder.tvTitle.setText(Html.fromHtml(course_name.trim()));
		// The try flag only sets a first visibility, and the pay-state branches below override it.
		// For try = 0 with pay_state "N" the button ends VISIBLE, and for "Y" it ends GONE. Only a
		// pay state other than "", "N" or "Y" leaves the flag's choice and the buy background as
		// they were.
		if (Try != 1) {
			holder.btnTry.setVisibility(View.INVISIBLE);
		} else {
			holder.btnTry.setVisibility(View.VISIBLE);
		}
		if ("".equals(payState)) {
			holder.btnTry.setVisibility(View.VISIBLE);
			holder.btnBuy.setBackgroundResource(R.drawable.selector_cart_add);
		} else if ("N".equals(payState)) {
			holder.btnTry.setVisibility(View.VISIBLE);
			holder.btnBuy.setBackgroundResource(R.drawable.selector_cart_n);
		} else if ("Y".equals(payState)) {
			holder.btnTry.setVisibility(View.GONE);
			holder.btnBuy.setBackgroundResource(R.drawable.selector_cart_y);
		}

		final String itemCourseId = courseId;
		holder.vItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (btnClickCallback != null) {
					btnClickCallback.onItemClick(v, itemCourseId);
				}
			}
		});
		holder.btnTry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (btnClickCallback != null) {
					btnClickCallback.onBtnTryClick(v, itemCourseId);
				}
			}
		});
		// The pay state is captured at bind time, so the buy callback gets the state the row
		// showed, together with the uid and course id.
		final String itemPayState = payState;
		holder.btnBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (btnClickCallback != null) {
					btnClickCallback.onBtnBuyClick(v, uid, itemCourseId, itemPayState);
				}
			}
		});
	}

	/**
	 * 为child列表项的固定按钮（购买、试听等）提供点击事件回调
	 */
	public interface BtnClickCallback {
		public void onBtnTryClick(View view, String courseId);

		public void onBtnBuyClick(View view, String uid, String courseId,
								  String payState);

		public void onItemClick(View view, String courseId);
	}

	private BtnClickCallback btnClickCallback;

	public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
		this.btnClickCallback = btnClickCallback;
	}

	private class ViewHolder {
		View vItem;
		TextView btnTry;
		TextView btnBuy;
		TextView tvTitle;
	}

}
