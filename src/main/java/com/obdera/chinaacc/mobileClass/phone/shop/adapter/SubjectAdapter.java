/*
 * Fills a two-level list whose groups are subject rows and whose children are each subject's
 * courses, fetched from a CartManager by user id and subject_id. Each child row shows the course
 * name, a try button and a buy button whose look follows the pay_state column. Every bind attaches
 * new click listeners that carry the row's course id to the TreeClickListener set through
 * setListener.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ResourceCursorTreeAdapter;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;

public class SubjectAdapter extends ResourceCursorTreeAdapter {

	String userId;
	TreeClickListener listener;
	private CartManager store;

	public SubjectAdapter(Context context, String userId, Cursor subjectCursor) {
		super(context, subjectCursor, R.layout.item_try_and_choose_group,
				R.layout.item_try_and_choose_child);
		// The adapter opens its own CartManager for the child queries.
		store = new CartManager(context);
		this.userId = userId;
	}

	protected Cursor getChildrenCursor(Cursor groupCursor) {
		int subjectId = 0;
		Cursor childrenCursor = null;
		// A null group cursor yields a null children cursor.
		if (groupCursor != null) {
			subjectId = groupCursor.getInt(groupCursor
					.getColumnIndex("subject_id"));
			childrenCursor = store.queryCoursesBySubject(userId, subjectId);
		}
		return childrenCursor;
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor subject, boolean isLastChild) {
		TextView title = (TextView) view.findViewById(R.id.title);
		int subjectId = 0;
		String subjectName = "";
		if (subject != null) {
			subjectId = subject.getInt(subject
					.getColumnIndex("subject_id"));
			subjectName = subject.getString(subject
					.getColumnIndex("subject_name"));
			title.setTag(Integer.valueOf(subjectId));
		}
		// Names pass through Html.fromHtml, so markup or entities in a name are rendered rather
		// than shown raw.
		title.setText(Html.fromHtml(subjectName.trim()));

	}

	@Override
	protected void bindChildView(View view, Context context, Cursor product,
			boolean isLastChild) {
		ChildViewHolder holder = (ChildViewHolder) view.getTag();
		// The superclass inflates child views without a tag, so the holder is built on the first
		// bind and reused when the row is recycled.
		if (holder == null) {
			holder = new ChildViewHolder();
			holder.itemView = view.findViewById(R.id.item);
			holder.className = (TextView) view.findViewById(R.id.class_name);
			holder.tryButton = (TextView) view.findViewById(R.id.btnTry);
			holder.buyButton = (TextView) view.findViewById(R.id.btnBuy);
			view.setTag(holder);
		}
		String productId = "";
		String productName = null;
		short tryState = 1;
		String paidState = "";
		if (product != null) {
			productId = product.getString(product
					.getColumnIndex("course_id"));
			productName = product.getString(product
					.getColumnIndex("course_name"));
			tryState = product.getShort(product
					.getColumnIndex("try"));
			paidState = product.getString(product
					.getColumnIndex("pay_state"));
		}
		holder.className.setText(Html.fromHtml(productName.trim()));

		// This only decides the try button when pay_state is not "", "N" or "Y", because those
		// branches override it. For example, try 0 with pay_state "N" still shows the try button.
		if (tryState != 1) {
			holder.tryButton.setVisibility(View.INVISIBLE);
		} else
			holder.tryButton.setVisibility(View.VISIBLE);

		if ("".equals(paidState)) {
			holder.tryButton.setVisibility(View.VISIBLE);
			holder.buyButton
					.setBackgroundResource(R.drawable.selector_cart_add);
		} else if ("N".equals(paidState)) {
			holder.tryButton.setVisibility(View.VISIBLE);
			holder.buyButton.setBackgroundResource(R.drawable.selector_cart_n);
		} else if ("Y".equals(paidState)) {
			// A paid course hides the try button with GONE, so it takes up no space in the row.
			holder.tryButton.setVisibility(View.GONE);
			holder.buyButton.setBackgroundResource(R.drawable.selector_cart_y);
		}

		// A tap on the row itself goes to onTryClick, while a tap on the try button goes to
		// onDetailClick.
		holder.itemView.setOnClickListener(new TryClickListener(this, productId));
		holder.tryButton.setOnClickListener(new DetailClickListener(this,
				productId));
		holder.buyButton.setOnClickListener(new BuyClickListener(this,
				productId, paidState));
	}

	private class ChildViewHolder {
		View itemView;
		TextView className;
		TextView tryButton;
		TextView buyButton;
	}

	public void setListener(TreeClickListener listener) {
		this.listener = listener;
	}

	public interface TreeClickListener {
		void onTryClick(View view, String productId);

		void onDetailClick(View view, String productId);

		void onBuyClick(View view, String userId, String productId,
				String paidState);
	}

}
