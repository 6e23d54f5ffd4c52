/*
 * Builds elite FAQ rows from a fresh layout on each call, showing a time taken from the item's
 * subject name and the body rendered with its recorder and image widget.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.util.TimesUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;

import java.util.Date;
import java.util.List;

/**
 * 精华答疑的列表
 */
public class EliteAdapter extends BaseFaqAdapter {

    public EliteAdapter(Context context, List<FaqItem> items, FaqContentRenderer helper) {
        super(context, items,helper);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        view = View.inflate(context, R.layout.faq_elite_item, null);

        TextView bodyView = (TextView) view.findViewById(R.id.content_body);
        TextView timeView = (TextView) view.findViewById(R.id.content_time);
        FaqRecorderImageWidget widget = (FaqRecorderImageWidget) view.findViewById(R.id.fri_widget);

        // An empty list returns the blank row before any item is read.
        if (items.size() == 0) {
            return view;
        }

        FaqItem item = items.get(position);
        Date subDate = TimesUtil.getDate(item.getSubjectName());
        timeView.setText(TimesUtil.getCreateAt(subDate));
        // The renderer is created once, with false, and kept for later rows.
        if(helper == null){
            helper = new FaqContentRenderer(context,false);
        }
        // Voice and image URLs are extracted for every item before render, unlike CategoryAdapter,
        // which does it only for items without a faq id.
        helper.extractVoiceUrl(item);
        helper.extractImageUrl(item);
        helper.render(bodyView, widget,item, false);

        return view;
    }
}
