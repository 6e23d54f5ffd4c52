/*
 * Shows a percentage as two complementary labels, a description picked by range, and a row of blue
 * and red stars, ten in total for rates from 0 to 100. setUpView finds its children by id, so it
 * works only once a layout holding those ids has been inflated into this view; each call adds its
 * stars after any already in the star group.
 */
package com.obdera.chinaacc.mobileClass.phone.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class ProficiencyView extends LinearLayout  {
	private Context context;

	public ProficiencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(VERTICAL);
	}

	
	public ProficiencyView(Context context) {
		super(context);
		this.context = context;
		this.setOrientation(VERTICAL);
	}
	public void setUpView(float rate){
		TextView tvTop = (TextView) findViewById(R.id.tv_proficiency_rate_top);
		TextView tvBottom = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
		TextView tvMissed = (TextView) findViewById(R.id.tv_no_proficiency_rate);
		TextView tvDesc = (TextView) findViewById(R.id.tv_proficiency_desc);
		LinearLayout llStarGroup = (LinearLayout) findViewById(R.id.ll_star_group);
		// Both values truncate, so they need not sum to 100: rate 72.6 gives top 72 and bottom
		// (int) 27.4 = 27.
		int top = (int) rate;
		int bottom = (int) (100 - rate);
		tvTop.setText(top + "%");
		tvBottom.setText(bottom + "%");
		tvMissed.setText(bottom + "%");
		String desc = "";
		if (rate < 60) {
			
			desc = getResources().getString(R.string.proficiency_less_than_60);
		}else if (rate >= 60 && rate <= 80){
		
			desc = getResources().getString(R.string.proficiency_between_60_and_80);
		}else if (rate > 80) {
			desc = getResources().getString(R.string.proficiency_more_than_80);
			
		}
		tvDesc.setText(desc);
		//设置星星
		int blueNb = Math.round(rate / 10);
		int reNb = 10 - blueNb;
		LinearLayout.LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.star_width_dimen), LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < blueNb; i++){
			ImageView ivStar = new ImageView(context);
			ivStar.setImageResource(R.drawable.blue_star);
			llStarGroup.addView(ivStar, layoutParams);
		}
		for (int i = 0; i < reNb; i++){
			ImageView ivStar = new ImageView(context);
			ivStar.setImageResource(R.drawable.red_star);
			llStarGroup.addView(ivStar, layoutParams);
		}
	}
	

}
