/*
 * Backs the FAQ question lists. It holds the context, the question list and a shared AdapterUtil
 * that subclasses may fill in lazily. It answers count, item and id lookups from that list and
 * leaves building each row to subclasses.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.util.AdapterUtil;

import java.util.List;

public abstract class FaqBaseAdapter extends BaseAdapter {

	protected AdapterUtil adapterUtil;
	protected List<FaqQuestion> dadaList;
	protected Context context;

	public FaqBaseAdapter(Context context, List<FaqQuestion> dataList,
			AdapterUtil adapterUtil) {
		this.context = context;
		this.dadaList = dataList;
		this.adapterUtil= adapterUtil;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks for an item or a row view.
		return dadaList != null ? dadaList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dadaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids shift whenever the list order or contents
		// change.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
