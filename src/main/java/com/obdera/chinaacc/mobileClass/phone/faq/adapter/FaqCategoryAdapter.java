/*
 * Builds rows for a category's question list. Each call inflates a fresh item layout and fills the
 * relative create time, the body and the audio/image widget through AdapterUtil, then the title.
 * If no AdapterUtil was passed in, one is created with the flag true and kept in the inherited
 * field for later rows.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.util.AdapterUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.util.TimesUtil;
import com.obdera.chinaacc.mobileClass.phone.faq.view.FaqRecorderImageWidget;

import java.util.Date;
import java.util.List;

public class FaqCategoryAdapter extends FaqBaseAdapter {


	public FaqCategoryAdapter(Context context, List<FaqQuestion> dataList, AdapterUtil adapterUtil) {
		super(context, dataList, adapterUtil);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row is inflated on every call and rows are never
		// recycled.
		View view = View.inflate(context, R.layout.faq_category_item, null);
		TextView tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
		TextView tv_faq_body = (TextView) view.findViewById(R.id.tv_faq_body);
		TextView tv_sub_time = (TextView) view.findViewById(R.id.tv_sub_time);
		FaqRecorderImageWidget fri_widget = (FaqRecorderImageWidget) view.findViewById(R.id.fri_widget);
		// With an empty list the inflated row is returned without any content.
		if (dadaList.size() != 0) {
			FaqQuestion faqQuestion = dadaList.get(position);
			Date date = TimesUtil.getDate(faqQuestion.getCreateTime());
			tv_sub_time.setText(TimesUtil.getCreateAt(date));
			if (adapterUtil == null) {
				adapterUtil = new AdapterUtil(context, true);
			}
			adapterUtil.showView(tv_faq_body, fri_widget, faqQuestion, false);
			// Only when _id is null are the audio and image paths set here, and only after
			// showView has already run for this row.
			if (faqQuestion.get_id() == null) {
				adapterUtil.setAmrPath(faqQuestion);
				adapterUtil.setImgPath(faqQuestion);
			}
			tv_sub_title.setText(faqQuestion.getTitle());
		}
		return view;
	}

}
