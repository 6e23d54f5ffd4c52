/*
 * A ListFragment whose list is an ExpandableListView from fragment_exlist. Queued header views and
 * footer views are stacked into one vertical header layout and one vertical footer layout. Views
 * are queued first and attached in onCreateView after being detached from any earlier parent, so a
 * recreated view can reuse them.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.ArrayList;

/**
 * 带列表头和列表尾的可展开列表 fragment
 * 
 */
public class ShoppingExpandableFragment extends ListFragment {
	private LinearLayout headerLayout;
	private LinearLayout footerLayout;

	/**
	 * Views must be queued before onCreateView runs; later additions appear only when the view is
	 * created again.
	 */
	private ArrayList<View> headerViews = new ArrayList<View>();
	private ArrayList<View> footerViews = new ArrayList<View>();

	// 列表的空字符串文本
	private CharSequence emptyText = "暂无数据";

	@Override
	public ListView getListView() {
		// getExpandableListView calls super.getListView, which keeps this override from recursing.
		return getExpandableListView();
	}

	public ShoppingExpandableFragment() {
		super();
	}

	public void addHeaderView(View v) {
		storeHeaderView(v);
	}

	/**
	 * 保存列表头
	 * 
	 * @param v
	 *            列表头
	 */
	private void storeHeaderView(View v) {
		headerViews.add(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutId = R.layout.fragment_exlist;// 默认的列表样式
		View result = inflater.inflate(layoutId, null);
		ExpandableListView lv = (ExpandableListView) result
				.findViewById(android.R.id.list);
		TextView tv = (TextView) result.findViewById(R.id.tv);
		headerLayout = new LinearLayout(getActivity());
		footerLayout = new LinearLayout(getActivity());
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		for (View header : this.headerViews) {
			// A view can have only one parent, so it is removed from the layout of a previous
			// onCreateView before being re-added.
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			headerLayout.addView(header);
		}
		for (View footer : this.footerViews) {
			if (footer.getParent() instanceof ViewGroup) {
				((ViewGroup) footer.getParent()).removeView(footer);
			}
			footerLayout.addView(footer);
		}
		lv.addHeaderView(headerLayout);
		lv.addFooterView(footerLayout);
		tv.setText(emptyText);
		return result;
	}

	/**
	 * 获取这个 fragment 的 ExpandableListView
	 * 
	 * @return The ExpandableListView for this fragment.
	 */
	public ExpandableListView getExpandableListView() {
		return (ExpandableListView) super.getListView();
	}

	/**
	 * Needs the fragment's view to exist, since the list comes from getListView.
	 */
	public void setAdapter2(ExpandableListAdapter adapter) {
		getExpandableListView().setAdapter(
				adapter);
	}
}
