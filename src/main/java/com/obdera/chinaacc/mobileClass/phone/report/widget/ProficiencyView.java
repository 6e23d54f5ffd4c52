/*
 * Vertical LinearLayout that fills its child views from a mastery percentage: the percentage and
 * its complement as whole-number text, one of three description strings chosen by range, and a row
 * of ten star images. setUpView finds the children by id, so they must already be in the layout,
 * as from inflation.
 */
package com.obdera.chinaacc.mobileClass.phone.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class ProficiencyView extends LinearLayout {

    private Context context;

    public ProficiencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);

    }

    public ProficiencyView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * percent is on a 0 to 100 scale; the text truncates toward zero, so 72.9 shows 72% and 27%.
     */
    public void setUpView(float percent) {
        TextView tv_proficiency_rate_top = (TextView) findViewById(R.id.tv_proficiency_rate_top);
        TextView tv_proficiency_rate_bottom = (TextView) findViewById(R.id.tv_proficiency_rate_bottom);
        TextView tv_no_proficiency_rate = (TextView) findViewById(R.id.tv_no_proficiency_rate);
        TextView tv_proficiency_desc = (TextView) findViewById(R.id.tv_proficiency_desc);
        LinearLayout ll_star_group = (LinearLayout) findViewById(R.id.ll_star_group);
        tv_proficiency_rate_top.setText(((int) percent) + "%");
        tv_proficiency_rate_bottom.setText(((int) (100 - percent)) + "%");
        tv_no_proficiency_rate.setText(((int) (100 - percent)) + "%");
        String descStr = "";
        // Ranges are below 60, 60 to 80 inclusive, and above 80; a NaN percent matches none and
        // leaves the description empty.
        if (percent < 60) {
            descStr = getResources().getString(
                    R.string.report_proficiency_lessthan_60);
        } else if (percent >= 60 && percent <= 80) {
            descStr = getResources().getString(
                    R.string.report_proficiency_between60and80);
        } else if (percent > 80) {
            descStr = getResources().getString(
                    R.string.report_proficiency_morethan_80);
        }
        tv_proficiency_desc.setText(descStr);
        // Rounds to the nearest tenth: 72.9 gives 7 and 3 stars, and 75 gives 8 and 2.
        int redStarCount = Math.round(percent / 10);
        int blueStarCount = 10 - redStarCount;
        LinearLayout.LayoutParams lp = new LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.star_width_dimen),
                LayoutParams.WRAP_CONTENT);
        // The first redStarCount images use the blue_star drawable and the rest red_star; images
        // are added to the group without clearing it, so each call adds ten more.
        for (int i = 0; i < redStarCount; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.blue_star);
            ll_star_group.addView(iv, lp);
        }
        for (int i = 0; i < blueStarCount; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.red_star);
            ll_star_group.addView(iv, lp);
        }
    }

}
