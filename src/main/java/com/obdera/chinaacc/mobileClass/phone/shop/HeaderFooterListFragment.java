/*
 * A ListFragment that lets callers add header and footer views before its view exists. The views
 * are queued in lists, and when onCreateView builds the list they are moved into one vertical
 * LinearLayout each. Those two layouts become the list's single header and single footer. The
 * empty-view text is applied at the same time.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

import java.util.ArrayList;

/**
 * 支持头部和尾部布局的列表
 */
public class HeaderFooterListFragment extends ListFragment {

	private LinearLayout headerLayout, footerLayout;

	/**
	 * Views stay queued after they are used, so each call of onCreateView adds them all again to
	 * new layouts.
	 */
	private ArrayList<View> headerViews = new ArrayList<View>();
	private ArrayList<View> footerViews = new ArrayList<View>();
	private CharSequence emptyText = "暂无数据";	//空视图文本

	/**
	 * 添加头部View
	 */
	public void addHeader(View view) {
		queueHeader(view);
	}

	/**
	 * 添加尾部View
	 */
	public void addFooter(View view) {
		queueFooter(view);
	}

	//缓存头部
	private void queueHeader(View view) {
		headerViews.add(view);
	}

	//缓存尾部
	private void queueFooter(View view) {
		footerViews.add(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//使用列表布局
		View view = inflater.inflate(R.layout.fragment_list, null);
		ListView lv = (ListView) view.findViewById(android.R.id.list);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		//初始化布局
		headerLayout = new LinearLayout(getActivity());
		footerLayout = new LinearLayout(getActivity());
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		//缓存中的view添加到布局
		for (View v : headerViews) {
			// A View can have only one parent, so a view still held by a layout from an earlier
			// onCreateView is detached first; without this, addView would throw.
			if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
			headerLayout.addView(v);
		}
		for (View v : footerViews) {
			if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
			footerLayout.addView(v);
		}
		//添加布局
		lv.addHeaderView(headerLayout);
		lv.addFooterView(footerLayout);

		tv.setText(emptyText);
		return view;
	}

	/**
	 * 设置空视图文本
	 */
	public void setEmptyText(CharSequence text) {
		// Read only in onCreateView, so a call made after the view is built takes effect the next
		// time the view is created.
		this.emptyText = text;
	}
}
