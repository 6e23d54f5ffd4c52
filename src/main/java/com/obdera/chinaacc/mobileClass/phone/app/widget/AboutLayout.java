package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.frame.util.AppInfoUtil;

/**
 * 关于
 */
public class AboutLayout extends BaseLinearLayout {
	/**
	 * The two section columns and the column that holds them; contentLayout is the only child of
	 * the ScrollView and receives both sections.
	 */
	LinearLayout aboutSection, logoSection,
	/** 全局布局 **/
	contentLayout;

	public AboutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	public AboutLayout(Context context) {
		super(context);
		setContext(context);
	}

	/**
	 * The order sets the screen: the container must exist before anything is added to it, and the
	 * logo block is added before the about block so it appears above it.
	 */
	private void setContext(Context context) {
		createScrollContainer(context);
		createLogoSection(context);
		createAboutSection(context);
	}

	/** 添加关于标签 */
	private void createAboutSection(Context context) {
		aboutSection = new LinearLayout(context);
		aboutSection.setOrientation(LinearLayout.VERTICAL);
		TextView aboutText = new TextView(context);
		aboutText.setPadding(scale(25), scale(25), scale(25), scale(25));
		aboutText.setBackgroundResource(R.drawable.loginitem_bg);
		LayoutParams aboutTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		aboutText.setText(getResources().getString(R.string.setting_about));
		// Multiplying by density over scaledDensity cancels the sp scaling, so the text ends up 23
		// * density pixels whatever the user's font scale; with density 2 and scaledDensity 2.6
		// this is about 17.7 sp, which renders as 46 px.
		aboutText.setTextSize(23 * ActivityLayoutHelper.density/ActivityLayoutHelper.scaledDensity);
		aboutText.setTextColor(Color.parseColor("#2D2D2D"));
		aboutText.setLineSpacing(0, 1.3f);
		aboutTextParams.topMargin = scale(25);
		aboutTextParams.bottomMargin = scale(20);
		aboutText.setLayoutParams(aboutTextParams);
		// CommonItem sends setBackgroundResource to its inner RelativeLayout, so this background
		// lands on the row and not on the padded wrapper around it.
		CommonItem aboutPhoneItem = new CommonItem(context);
		aboutPhoneItem.setBackgroundResource(R.drawable.loginitem_bg);
		// These are RelativeLayout params because the label lives inside CommonItem's inner
		// RelativeLayout; they replace the centered full-width params CommonItem gave it and pin
		// it to the left with a scaled margin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = scale(20);
		TextView textView = aboutPhoneItem.getTextView();
		textView.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.setting_icon_phone), null, null,
				null);
		textView.setCompoundDrawablePadding(scale(20));
		// Left gravity keeps the phone icon and the text at the left edge instead of the centering
		// CommonItem sets on its label.
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(Color.parseColor("#33AB1B"));
		textView.setTextSize(23 * ActivityLayoutHelper.density/ActivityLayoutHelper.scaledDensity);
		// Only the number is recolored and shrunk; the prefix keeps the green color set just
		// above.
		setHighlightedText(textView, "客服电话:  ", "4000000000");
		textView.setPadding(0, scale(18), 0, scale(18));
		textView.setLayoutParams(layoutParams);
		// A click anywhere on the row, not only on the text, goes to DialClickListener, which is
		// handed this layout.
		aboutPhoneItem.setOnClickListener(new DialClickListener(this));
		TextView aboutAccText = new TextView(context);
		aboutAccText.setGravity(Gravity.CENTER);
		aboutAccText.setTextColor(Color.parseColor("#666666"));
		aboutAccText.setLineSpacing(0, 1.3f);
		String copyrightText = "Copyright © 2000-2015 www.sample.example All Rights Reserved.\n示例公司  版权所有";
		aboutAccText.setText(copyrightText);
		LayoutParams aboutAccTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		aboutAccTextParams.setMargins(scale(30), scale(15), scale(30),
				scale(15));
		aboutAccText.setLayoutParams(aboutAccTextParams);
		// The three children stack top to bottom in this order.
		aboutSection.addView(aboutText);
		aboutSection.addView(aboutPhoneItem);
		aboutSection.addView(aboutAccText);
		contentLayout.addView(aboutSection);
	}

	/***
	 * 
	 * @param tv
	 *            :TextView
	 * @param normalText
	 *            ：普通文字
	 * @param hintText
	 *            ：绿色提示信息
	 */
	private void setHighlightedText(TextView tv, String normalText,
			String hintText) {
		String text = normalText + hintText;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan highlightSpan = new ForegroundColorSpan(
				Color.parseColor("#66C054"));
		// The span starts right after the plain prefix: "客服电话:  " is 7 characters and the number
		// 10, so it covers 7 to 17. EXCLUSIVE_INCLUSIVE means text later inserted at the end would
		// take the color too.
		builder.setSpan(highlightSpan, normalText.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Over the same range the highlighted part is drawn at 90 percent of the view's text size.
		RelativeSizeSpan abateTextSpan = new RelativeSizeSpan(0.9f);
		builder.setSpan(abateTextSpan, normalText.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(builder);
	}

	/** 添加log标签 */
	private void createLogoSection(Context context) {
		logoSection = new LinearLayout(context);
		logoSection.setOrientation(LinearLayout.VERTICAL);
		logoSection.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView logoText = new TextView(context);
		logoText.setText("会计移动班");
		logoText.setTextSize(23 * ActivityLayoutHelper.density/ActivityLayoutHelper.scaledDensity);
		logoText.setTextColor(Color.BLACK);
		logoText.setGravity(Gravity.CENTER);
		logoText.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.setting_logo), null, null);
		logoText.setCompoundDrawablePadding(scale(20));
		LayoutParams logoTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centers the logo text within logoSection, whose gravity already centers children
		// horizontally.
		logoTextParams.gravity = Gravity.CENTER;
		logoTextParams.topMargin = scale(25);
		logoTextParams.bottomMargin = scale(20);
		logoText.setLayoutParams(logoTextParams);
		RelativeLayout versionSection = new RelativeLayout(context);
		RelativeLayout.LayoutParams versionLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		versionLayoutParams.bottomMargin = scale(20);
		versionSection.setLayoutParams(versionLayoutParams);
		TextView versionText = new TextView(context);
		// The dividers made in createDivider anchor to this id through a literal there, so the two
		// values must stay equal.
		int versionTextId = 796;
		versionText.setId(versionTextId);
		String versionName = AppInfoUtil.getVersionName(context);
		versionText.setText("V" + versionName);
		versionText.setTextColor(Color.GRAY);
		versionText.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams versionTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		versionTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		versionTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		versionText.setLayoutParams(versionTextParams);
		versionSection.addView(versionText);
		// One rule sits left of the version label and one right of it, both vertically centered in
		// the row.
		View line_left = createDivider(context, RelativeLayout.LEFT_OF);
		View line_right = createDivider(context, RelativeLayout.RIGHT_OF);
		versionSection.addView(line_left);
		versionSection.addView(line_right);
		logoSection.addView(logoText);
		logoSection.addView(versionSection);
		contentLayout.addView(logoSection);
	}

	/** 创建横线分割线 */
	private View createDivider(Context context, int direction) {
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#D1D1D1"));
		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
				ActivityLayoutHelper.screenWidth / 4, 2);
		line.setLayoutParams(lineLayoutParams);
		lineLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// direction is a RelativeLayout verb such as LEFT_OF or RIGHT_OF, applied against the
		// version label's id.
		lineLayoutParams.addRule(direction, 796);
		// Scaled side margins keep a gap between each rule and the version text.
		lineLayoutParams.setMargins(scale(18), 0, scale(18), 0);
		line.setLayoutParams(lineLayoutParams);
		return line;
	}

	/** 设置滚动条 */
	private void createScrollContainer(Context context) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The ScrollView is this layout's child and contentLayout is the ScrollView's only child,
		// since a ScrollView takes just one.
		addView(scrollView);
		scrollView.addView(contentLayout);
	}
}
