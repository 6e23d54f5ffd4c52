/*
 * Builds each FAQ category row, showing a time taken from the item's subject name, the rendered
 * body with its recorder and image widget, and the item's level.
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
 * 答疑分类的列表
 */
public class CategoryAdapter extends BaseFaqAdapter {

    public CategoryAdapter(Context context, List<FaqItem> items,FaqContentRenderer helper) {
        super(context, items, helper);
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // convertView is ignored, so every call inflates a new row.
        view = View.inflate(context, R.layout.faq_category_item, null);

        TextView levelView = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView titleView = (TextView) view.findViewById(R.id.tv_faq_body);
        TextView timeView = (TextView) view.findViewById(R.id.tv_sub_time);
        FaqRecorderImageWidget widget = (FaqRecorderImageWidget) view.findViewById(R.id.fri_widget);

        // An empty list returns the blank row before any item is read.
        if (items.size() == 0) {
            return view;
        }

        FaqItem item = items.get(position);
        Date subDate = TimesUtil.getDate(item.getSubjectName());
        timeView.setText(TimesUtil.getCreateAt(subDate));
        // The renderer is made once, with true, and kept in the shared field for later rows.
        if(helper == null){
            helper = new FaqContentRenderer(context,true);
        }
        helper.render(titleView,widget, item, false);

        // Here voice and image URLs are extracted only for items without a faq id, and after
        // render, which differs from the other two adapters.
        if (item.getFaqId() == null) {
            helper.extractVoiceUrl(item);
            helper.extractImageUrl(item);
        }

        levelView.setText(item.getLevel());

        return view;
    }
}
