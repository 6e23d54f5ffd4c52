/*
 * Shows a toast centered on screen whose content is a padded box of white text over a caller-given
 * background, built in code rather than from a layout resource; showCentered builds the view,
 * wraps it in a centered toast and shows it.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class CenterToast extends Toast {
	public CenterToast(Context context) {
		super(context);
	}

	public static void showCentered(Context context, int backgroundResourceId,
			CharSequence msg) {
		View layout = buildLayout(context, backgroundResourceId, msg);
		CenterToast centerToast = makeCenteredToast(context, layout);
		centerToast.show();
	}

	private static CenterToast makeCenteredToast(Context context, View layout) {
		CenterToast toast = newToast(context);
		toast.setView(layout);
		// Gravity CENTER with zero x and y offsets puts the toast at the exact screen center; no
		// duration is set, so the Toast default applies.
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	private static CenterToast newToast(Context context) {
		return new CenterToast(context);
	}

	private static View buildLayout(Context context, int backgroundResourceId,
			CharSequence msg) {
		RelativeLayout.LayoutParams linearParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is 20 raw pixels on every side, while the text size 14 below is in sp, so the
		// padding does not follow the user's font scale.
		layout.setPadding(20, 20, 20, 20);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(backgroundResourceId);
		layout.setLayoutParams(linearParam);

		TextView textView = new TextView(context);
		textView.setText(msg);
		textView.setTextSize(14);
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);
		return layout;
	}
}
