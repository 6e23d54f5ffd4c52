/*
 * Builds a scrollable profile page from a scroll view that holds one vertical column. A section
 * goes into that column first: a circular avatar, the user name, an underlined change-password
 * link and a rule. A block of two setting rows follows it. A progress spinner sits over the centre
 * of the avatar, starts hidden, and is toggled by showLoading and hideLoading. Callers reach the
 * avatar through getImageView and the setting rows through getBottomLayout, and they attach the
 * password handler with setPasswordClickListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

public class PersonalWidget extends BaseLinearLayout {

	CircleImageView imageView;

	ProgressBar loadingBar;

	LinearLayout section;

	LinearLayout bottomLayout;

	LinearLayout contentLayout;
	
	TextView changePasswordText;
	
	TextView phoneText;

	@Override
	public void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}

	public PersonalWidget(Context context) {
		super(context);
		initLayout(context);
	}

	public PersonalWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// setContext must run first because it creates contentLayout, which both later steps add
		// into. Swapping the order throws NullPointerException.
		setContext(context);
		initSection(context);
		initBottomLayout(context);
	}
	
	
	/**
	 * Both rows start with the sample value that createValueText sets. Callers reach them as
	 * children 0 and 1 of getBottomLayout and set real values with setContent.
	 */
	private void initBottomLayout(Context context) {
		
		bottomLayout = new LinearLayout(context);
		bottomLayout.setOrientation(VERTICAL);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		bottomLayout.setLayoutParams(params);
		
		SettingRow bindPhoneRow = new  SettingRow(context);
		bindPhoneRow.setDesc("绑定手机号");
		
		SettingRow emailRow = new  SettingRow(context);
		emailRow.setDesc("邮箱");
		
		bottomLayout.addView(bindPhoneRow);
		bottomLayout.addView(emailRow);
		
		contentLayout.addView(bottomLayout);
	}

	private void initSection(Context context) {
		section = new LinearLayout(context);
		section.setOrientation(VERTICAL);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.topMargin = scale(30);
		
		section.setLayoutParams(params);
		
		// These four calls add into section in order, which gives avatar, name, password link and
		// rule from top to bottom.
		createAvatarSection(context);
		createPhoneText(context);
		createPasswordText(context);
		createDivider(context);

		contentLayout.addView(section);
	}

	private View createDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
		// A height of 2 is raw pixels and does not go through scale.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 2);
		
		divider.setLayoutParams(params);
		
		section.addView(divider);
		return divider;
	}

	private void createPhoneText(Context context) {
		phoneText = new TextView(context);
		// The name is read from AppSettings once, at construction.
		phoneText.setText(AppSettings.getUserName());
		phoneText.setGravity(Gravity.CENTER);
		phoneText.setTextSize(23.0F
				* ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);
		phoneText.setTextColor(Color.parseColor("#2D2D2D"));
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(15);
		params.gravity = Gravity.CENTER;
		phoneText.setLayoutParams(params);
		
		section.addView(phoneText);
	
	}

	private void createPasswordText(Context context) {
		changePasswordText = new TextView(context);
		changePasswordText.setText("修改密码");
		// setFlags replaces the paint's whole flag set with the underline flag alone; it does not
		// add to the existing flags.
		changePasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		changePasswordText.setGravity(Gravity.CENTER);
		changePasswordText.setTextSize(23.0F
				* ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);
		// A ColorStateList lets the link's colour follow its pressed and other states, as the
		// resource declares them.
		ColorStateList stateList = getResources().getColorStateList(R.color.peronal_modifpassword_text);
		changePasswordText.setTextColor(stateList);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(50);
		params.bottomMargin = scale(50);
		params.gravity = Gravity.CENTER;
		changePasswordText.setLayoutParams(params);
		
		section.addView(changePasswordText);
	}

	private void setContext(Context context) {
		ScrollView scrollView = new ScrollView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		
		contentLayout = new LinearLayout(context);

		LayoutParams contentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(VERTICAL);

		// The scroll view is this layout's only direct child. Every other view goes into
		// contentLayout, because a ScrollView hosts a single child.
		addView(scrollView);
		scrollView.addView(contentLayout);
	}

	private void createAvatarSection(Context context) {
		RelativeLayout rl = new RelativeLayout(context);
		// Avatar and spinner use the same centring rules, so the scale(35) spinner sits over the
		// middle of the scale(100) avatar. It is added second, so it draws on top.
		rl.setGravity(Gravity.CENTER_HORIZONTAL);
		rl.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		imageView = new CircleImageView(context);
		imageView.setImageResource(R.drawable.account_head);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(scale(100),
				scale(100));
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(imageParams);

		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				scale(35), scale(35));
		loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingParams.addRule(RelativeLayout.CENTER_VERTICAL);

		loadingBar = new ProgressBar(context);
		// hideLoading runs right after the bar is created, so the spinner stays GONE until
		// showLoading is called.
		hideLoading();
		loadingBar.setLayoutParams(loadingParams);
		loadingBar.setIndeterminateDrawable(getResources().getDrawable(
				R.drawable.progress_rotate));

		rl.addView(imageView);
		rl.addView(loadingBar);
		section.addView(rl);
	}

	public CircleImageView getImageView() {
		return imageView;
	}

	public void setPasswordClickListener(View.OnClickListener clickListener) {
		changePasswordText.setOnClickListener(clickListener);
	}

	public LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	
	/**
	 * One labelled row: a left-aligned title, a right-aligned framed value box, and a rule below
	 * the value. setDesc sets the title and setContent sets the value.
	 */
	public class SettingRow extends BaseRelativeLayout{
		
		TextView titleText;
		
		TextView valueText;
		
		View divider;
		
		public SettingRow(Context context) {
			super(context);
			setContext(context);
		}
		
		private void setContext(Context context){
			
			// createValueText must run before createDivider, because the divider's BELOW rule
			// reads the id that valueText receives in createValueText.
			createTitleText(context);
			createValueText(context);
			createDivider(context);
		}
		
		private void createDivider(Context context) {
			divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 2);
			params.addRule(RelativeLayout.BELOW, valueText.getId());
			
			divider.setLayoutParams(params);
			
			addView(divider);
		}

		private void createTitleText(Context context) {
			titleText = new TextView(context);
			titleText.setTextColor(Color.BLACK);
			titleText.setTextSize(23.0F
					* ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleParams.leftMargin = scale(22);
			titleParams.rightMargin = scale(18);
			titleText
					.setLayoutParams(titleParams);
			addView(titleText);
		}

		private void createValueText(Context context) {
			valueText = new TextView(context);
			valueText.setText("13000000000");
			// The id 986 is what the divider's BELOW rule points at. RelativeLayout resolves it
			// among this row's own children, so each row anchors to its own value box even though
			// every row uses the same number.
			valueText.setId(986);
			valueText.setGravity(Gravity.CENTER);
			valueText
					.setBackgroundResource(R.drawable.loginitem_bg);
			valueText.setPadding(scale(20), scale(10), scale(20),
					scale(10));
			valueText.setTextColor(Color.BLACK);
			valueText.setTextSize(23.0F
					* ActivityLayoutHelper.scaleRatio / ActivityLayoutHelper.density);

			RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(
					(int) (ActivityLayoutHelper.screenWidth * 0.6),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			phoneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			phoneParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Top and bottom margins of scale(20) on the value box set the row's height, because
			// the title is only centred vertically.
			phoneParams.topMargin = scale(20);
			phoneParams.bottomMargin = scale(20);
			phoneParams.rightMargin = scale(22);
			phoneParams.leftMargin = scale(15);
			
			valueText.setLayoutParams(phoneParams);
			addView(valueText);
		}
		
		
		
		public void setDesc(CharSequence text){
			titleText.setText(text);
		}
		
		public void setContent(CharSequence content){
			valueText.setText(content);
		}
	}
}
