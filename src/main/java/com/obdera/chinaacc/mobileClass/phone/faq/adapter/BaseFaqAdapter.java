/*
 * Base for the FAQ list adapters. It holds the context, the FaqItem list and a FaqContentRenderer
 * that subclasses may create lazily, and answers count, item and id lookups, leaving getView to
 * subclasses. A null list counts as empty, and ids are the row positions.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;

import java.util.List;

/**
 * 答疑列表的基础适配器
 */
public abstract class BaseFaqAdapter extends BaseAdapter {

    protected Context context;

    protected List<FaqItem> items;
    
    protected FaqContentRenderer helper;

    public BaseFaqAdapter(Context context, List<FaqItem> items,FaqContentRenderer helper) {
        this.context = context;
        this.items = items;
        this.helper = helper;
    }

    @Override
    public int getCount() {

        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
