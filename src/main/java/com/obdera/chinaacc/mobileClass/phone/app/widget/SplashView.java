/*
 * Splash screen built entirely in code on the splash_bg background. It shows a centred logo
 * scale(220) from the top, the app title in white below it, and a bottom image aligned to the
 * bottom edge. The title's text size follows the screen width, while all margins go through the
 * inherited scale helper.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * 启动页视图
 */
public class SplashView extends BaseRelativeLayout
{
    private ImageView logoView;

    private TextView titleView;

    private ImageView bottomView;

    public SplashView(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.splash_bg);
        initViews(context);
    }

    private void initViews(Context context)
    {
        logoView = new ImageView(context);
        // The id 900 lets the title be placed below the logo; the title's BELOW rule uses the same
        // number.
        logoView.setId(900);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoView.setBackgroundResource(R.drawable.icon_splash_logo);
        layoutParams.topMargin = scale(220);
        logoView.setLayoutParams(layoutParams);
        
        titleView = new TextView(context);
        titleView.setText("会计移动班");
        // Scales a base size of 30 by the ratio of screen width to design width. For example, a
        // 1080-pixel screen with a 720 design width gives 30 × 1080 / 720 = 45, passed in sp, the
        // default unit of setTextSize. Multiplying by 30f first makes the division happen in
        // floating point.
        titleView.setTextSize(30f * ActivityLayoutHelper.screenWidth / ActivityLayoutHelper.designWidth);
        titleView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.topMargin = scale(20);
        titleParams.addRule(RelativeLayout.BELOW, 900);
        titleView.setLayoutParams(titleParams);

        bottomView = new ImageView(context);
        bottomView.setBackgroundResource(R.drawable.splash_bottom_bg);
        RelativeLayout.LayoutParams botParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        botParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        botParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        botParams.bottomMargin = scale(30);
        bottomView.setLayoutParams(botParams);

        // Children draw in the order they are added, so later ones appear above earlier ones where
        // they overlap.
        addView(logoView);
        addView(titleView);
        addView(bottomView);
    }
}
