/*
 * Dropdown menu popup, 40% of the screen wide, holding a ListView on a menu background image.
 * setItems wraps MenuEntry items in a MenuAdapter whose rows are MenuItemView text rows.
 * showAnchored then drops the popup from an anchor view, extending to its left. getListView
 * exposes the list, for example to attach an item click listener. The adapter reports list
 * positions as item ids.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup extends PopupWindow {
	private ListView listView;
	/**
	 * Kept for MenuAdapter, which builds its rows from this context.
	 */
	private Context context;

	public MenuPopup(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public void setItems(List<MenuEntry> items) {
		MenuAdapter adapter = new MenuAdapter(items);
		listView.setAdapter(adapter);
	}

	public ListView getListView() {
		return listView;
	}

	private void initView(Context context) {
		LinearLayout contentView = new LinearLayout(context);
		contentView.setGravity(Gravity.CENTER_HORIZONTAL);
		contentView.setBackgroundResource(R.drawable.img_moremenu_bg);
		listView = new ListView(context);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listParams);
		listView.setPadding(20, 0, 20, 0);
		listView.setDivider(new ColorDrawable(Color.parseColor("#4E4E4E")));
		listView.setDividerHeight(2);
		contentView.addView(listView);
		// A screenWidth of 1080 gives (int) 432.0 = 432.
		setWidth((int) (ActivityLayoutHelper.screenWidth * 0.4));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Together with focusable and outside-touchable, a background drawable, here transparent,
		// lets a touch outside the popup or the back key dismiss it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setContentView(contentView);
	}

	/**
	 * Needs the anchor already measured, since the offsets use measured sizes. showAsDropDown puts
	 * the popup's left edge at the anchor's left plus x, and this x puts the popup's right edge
	 * near the anchor's center. For example, popup 432 wide and anchor 100 wide with padding 10
	 * and 10 give -432 + 50 + 10 = -372.
	 */
	public void showAnchored(View anchor) {
		View parent = (View) anchor.getParent();
		int yoffset = (int) (7.5 * ActivityLayoutHelper.density);
		int xoffset = (anchor.getPaddingLeft() + anchor.getPaddingRight()) / 2;
		if (parent != null) {
			// With a parent, this replaces the density-based default: a parent 120 high and an
			// anchor 100 high give 60 - 50 - 10 = 0.
			yoffset = parent.getMeasuredHeight() / 2 - anchor.getMeasuredHeight() / 2 - 10;
		}
		showAsDropDown(anchor, -getWidth() + anchor.getMeasuredWidth() / 2 + xoffset, yoffset);
	}

	/**
	 * One menu row's label and a caller-chosen id; the one-argument constructor leaves id at 0.
	 */
	public static class MenuEntry {
		public MenuEntry(String text) {
			this.text = text;
		}

		public MenuEntry(String text, int id) {
			this.text = text;
			this.id = id;
		}

		public String text = "";
		public int id = 0;
	}

	public class MenuItemView extends BaseRelativeLayout {
		TextView textView;

		public MenuItemView(Context context) {
			super(context);
			setContext(context);
		}

		private void setContext(Context context) {
			setPadding(scale(10), scale(10), scale(10), scale(10));
			initTextView(context);
		}

		private void initTextView(Context context) {
			textView = new TextView(context);
			textView.setId(9867);
			textView.setTextColor(Color.WHITE);
			textView.setText("menu item");
			textView.setSingleLine();
			float textSize = 20;
			textSize *= ActivityLayoutHelper.density;
			textSize /= ActivityLayoutHelper.baseDensity;
			textView.setTextSize(textSize);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL);
			textView.setLayoutParams(textParams);
			addView(textView);
		}

		public TextView getTextView() {
			return textView;
		}
	}

	public class MenuAdapter extends BaseAdapter {
		/**
		 * The initial empty list is replaced by the caller's list, which the adapter keeps and
		 * reads directly.
		 */
		List<MenuEntry> items = new ArrayList<MenuEntry>();

		public MenuAdapter(List<MenuEntry> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the list position, not MenuEntry.id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on each call, and convertView is not reused.
			MenuItemView itemView = new MenuItemView(context);
			itemView.getTextView().setText(items.get(position).text);
			return itemView;
		}
	}
}
