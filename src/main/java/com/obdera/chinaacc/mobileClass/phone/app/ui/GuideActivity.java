/*
 * Shows a swipeable guide of three full-screen pages, then leaves for the main screen. The first
 * two pages are plain images and the third has a start button near the bottom. buildGuidePages
 * builds the views and initPager hands them to a ViewPager set as the content view. The button's
 * listener, which holds this activity, leads to enterMainScreen.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.ViewPagerAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面
 */
public class GuideActivity extends BaseUIActivity {
	ViewPager viewPager;
	Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPager();
	}

	private void initPager() {
		viewPager = new ViewPager(this);
		ViewPagerAdapter adapter = new ViewPagerAdapter(buildGuidePages());
		setContentView(viewPager);
		viewPager.setAdapter(adapter);
	}

	private List<View> buildGuidePages() {
		List<View> views = new ArrayList<View>();
		int[] drawables = new int[] { R.drawable.guide01, R.drawable.guide02 };
		for (int i = 0; i < drawables.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(drawables[i]);
			views.add(iv);
		}
		RelativeLayout rl = new RelativeLayout(this);
		rl.setBackgroundResource(R.drawable.guide03);
		startButton = new Button(this);
		// Text size and padding scale with ActivityLayoutHelper's factors so the button keeps its
		// proportions across screens. The bottom margin uses heightScale alone.
		startButton.setTextSize(20F * ActivityLayoutHelper.scale / ActivityLayoutHelper.heightScale);
		startButton.setBackgroundResource(R.drawable.guide_btn_selector);
		startButton.setGravity(Gravity.CENTER);
		startButton.setTextColor(Color.WHITE);
		startButton.setPadding((int) (20 * ActivityLayoutHelper.scale), (int) (12 * ActivityLayoutHelper.scale),
				(int) (20 * ActivityLayoutHelper.scale), (int) (12 * ActivityLayoutHelper.scale));
		startButton.setText("开始体验");
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.bottomMargin = (int) (50 * ActivityLayoutHelper.heightScale);
		startButton.setLayoutParams(rlp);
		rl.addView(startButton);
		startButton.setOnClickListener(new GuideNextClickListener(this));
		views.add(rl);
		return views;
	}

	final void enterMainScreen() {
		Intent intent;
		// Logged-in users go to CourseActivity; everyone else goes to ShoppingCenterActivity.
		Class target = AppSettings.isLoggedIn() ? CourseActivity.class : ShoppingCenterActivity.class;
		intent = new Intent(this, target);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the target screen does not
		// reopen it.
		finish();
	}
}
