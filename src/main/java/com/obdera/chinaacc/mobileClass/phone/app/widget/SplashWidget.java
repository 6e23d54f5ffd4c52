package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

/**
 * Splash screen built in code: a centred logo, a title below it, and an image pinned to the
 * bottom. All margins are scaled through scale().
 */
public class SplashWidget extends BaseRelativeLayout {
	private ImageView image;
	private TextView text;
	private ImageView bottom;
	/**
	 * Fixed id so the title's BELOW rule can refer to the logo. It must not clash with another
	 * child id in this layout.
	 */
	private static final int ID_LOGO = 900;

	public SplashWidget(Context context) {
		super(context);
		setBackgroundResource(R.drawable.splash_bg);
		initView(context);
	}

	private void initView(Context context) {

		// 中部logo
		image = new ImageView(context);
		image.setId(ID_LOGO);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		image.setBackgroundResource(R.drawable.icon_splash_logo);
		imageParams.topMargin = scale(220);
		image.setLayoutParams(imageParams);

		// 中部文字
		text = new TextView(context);
		text.setText("会计移动班");
		// setTextSize(float) takes sp. The size scales with scaleX and is divided by density,
		// e.g. scaleX 1 and density 2 give 15.
		text.setTextSize(30 * ActivityLayoutHelper.scaleX / ActivityLayoutHelper.density);
		text.setTextColor(Color.WHITE);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.topMargin = scale(20);
		textParams.addRule(RelativeLayout.BELOW, ID_LOGO);
		text.setLayoutParams(textParams);

		// 底部
		bottom = new ImageView(context);
		bottom.setBackgroundResource(R.drawable.splash_bottom_bg);
		LayoutParams bottomParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomParams.bottomMargin = scale(30);
		bottom.setLayoutParams(bottomParams);

		// add view
		addView(image);
		addView(text);
		addView(bottom);

	}

}
