/*
 * Pages through a fixed list of views in a ViewPager. instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, so isViewFromObject is an identity
 * check. destroyItem removes the view again by position.
 */
package com.obdera.chinaacc.mobileClass.phone.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面 Adapter
 */
public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * 容器View
	 */
	private List<View> views = new ArrayList<View>();

	/**
	 * 构造函数，初始化ViewPagerAdapter
	 */
	public ViewPagerAdapter(List<View> views) {
		// The field's initial empty list is replaced by the argument, which getCount then reads
		// directly.
		this.views = views;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		((ViewPager) container).addView(view);
		return view;
	}

}
