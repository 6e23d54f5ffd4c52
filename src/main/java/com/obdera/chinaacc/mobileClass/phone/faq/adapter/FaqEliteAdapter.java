/*
 * Builds rows for the elite-post list. Each call inflates a new row, shows the relative create
 * time, then sets the question's audio and image paths through AdapterUtil before showView fills
 * the body and the audio/image widget. Unlike the category adapter, the paths are set for every
 * question regardless of _id.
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

/**
 * 精华帖界面adapter
 *
 */
public class FaqEliteAdapter extends FaqBaseAdapter {


	public FaqEliteAdapter(Context context, List<FaqQuestion> dataList, AdapterUtil adapterUtil) {
		super(context, dataList, adapterUtil);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.faq_elite_item, null);
		TextView tv_faq_body = (TextView) view.findViewById(R.id.content_body);
		TextView tv_sub_time = (TextView) view.findViewById(R.id.content_time);
		FaqRecorderImageWidget fri_widget = (FaqRecorderImageWidget) view.findViewById(R.id.fri_widget);
		// An empty list returns the inflated row unfilled.
		if (dadaList.size() != 0) {
			FaqQuestion faqQuestion = dadaList.get(position);
			Date date = TimesUtil.getDate(faqQuestion.getCreateTime());
			tv_sub_time.setText(TimesUtil.getCreateAt(date));
			// Created with the flag false when none was passed in, and kept in the inherited field
			// so later rows reuse it.
			if (adapterUtil == null) {
				adapterUtil = new AdapterUtil(context, false);
			}
			adapterUtil.setAmrPath(faqQuestion);
			adapterUtil.setImgPath(faqQuestion);
			// The final false is the same argument the category and topic adapters pass, while the
			// details adapter passes true.
			adapterUtil.showView(tv_faq_body, fri_widget, faqQuestion, false);
		}
		return view;
	}

}
