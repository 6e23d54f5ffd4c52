/*
 * Hosts a plain list with caller-queued header and footer views stacked vertically in containers
 * built at each view creation, plus a text shown when there is no data. Views must be queued
 * before onCreateView runs to appear, and setNoneDataTips likewise takes effect only at the next
 * view creation.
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
 * 基类fragment
 */

public class BaseListFragment extends ListFragment {

	private LinearLayout headerView;
	private LinearLayout footerView;

	private ArrayList<View> headerViewArray = new ArrayList<View>();
	private ArrayList<View> footerViewArray = new ArrayList<View>();

	/**
	 * 无数据时提示
	 */
	private CharSequence mNoneDataTips = "暂无数据";

	public void addHeaderView(View headerView) {
		addToHeaderViewArray(headerView);
	}

	public void addFooterView(View footerView) {
		addToFooterViewArray(footerView);
	}

	private void addToHeaderViewArray(View v) {
		headerViewArray.add(v);
	}

	private void addToFooterViewArray(View v) {
		footerViewArray.add(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_list, null);

		ListView lv = (ListView) view.findViewById(android.R.id.list);

		TextView tvNoneData = (TextView) view.findViewById(R.id.tv);

		headerView = new LinearLayout(getActivity());
		footerView = new LinearLayout(getActivity());

		headerView.setOrientation(LinearLayout.VERTICAL);
		footerView.setOrientation(LinearLayout.VERTICAL);

		// Each queued view is first detached from any previous parent, such as the container from
		// an earlier view creation, because a view cannot have two parents.
		for (View v : headerViewArray) {
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			headerView.addView(v);
		}
		for (View v : footerViewArray) {
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			footerView.addView(v);
		}

		// The containers are added even when empty, so the list gets one header and one footer
		// even when nothing was queued.
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);

		tvNoneData.setText(mNoneDataTips);
		return view;
	}

	public void setNoneDataTips(CharSequence text) {
		this.mNoneDataTips = text;
	}
}
