/*
 * Builds and immediately shows custom toasts from one of three views: a caller-supplied layout
 * with its text view filled in, a panel built in code with a drawable background and white text,
 * or the toast_layout resource. Every path creates the toast through createToast(Context), then
 * sets its view and gravity. The createToast overloads center the toast on screen, while
 * createToast2 places it at the bottom. No toast object is returned, so callers cannot cancel or
 * reposition it.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;

public class CdelToast extends Toast {

	public CdelToast(Context context) {
		super(context);
	}

	/**
	 * The layout is inflated with no parent, so its root layout params are not resolved against a
	 * container. textId must name a TextView inside that layout, or the cast or the setText call
	 * fails.
	 */
	public static void createToast(Context context, int layoutId, int textId, CharSequence text) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(layoutId, null);
		TextView tv = (TextView)view.findViewById(textId);
		tv.setText(text);

		createMiddleToast(context, view).show();
	}

	/**
	 * drawable is a background resource id for the generated panel, not an icon shown beside the
	 * text.
	 */
	public static void createToast(Context context, int drawable, CharSequence content) {
		View view = creatView(context, drawable, content);
		createMiddleToast(context, view).show();
	}

	private static CdelToast createMiddleToast(Context context, View contentView) {
		CdelToast toast = createToast(context);
		toast.setView(contentView);
		toast.setGravity(Gravity.CENTER, 0, 0);

		return toast;
	}

	private static CdelToast createBottomToast(Context context, View contentView) {
		CdelToast toast = createToast(context);
		toast.setView(contentView);
		toast.setGravity(Gravity.BOTTOM, 0, 0);

		return toast;
	}

	private static CdelToast createToast(Context context) {
		CdelToast toast = new CdelToast(context);

		return toast;
	}

	/**
	 * Shows a toast built from the toast_layout layout at the bottom of the screen.
	 */
	public static void createToast2(Context context, CharSequence content) {
		View view = creatView2(context, content);
		createBottomToast(context, view).show();
	}

	/**
	 * The panel is a vertical LinearLayout padded 20 pixels on each side that centers one 14sp
	 * white TextView. CENTER_IN_PARENT is added to the params object the view already holds, so
	 * the rule still applies.
	 */
	private static View creatView(Context context, int drawable, CharSequence content) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(20, 20, 20, 20);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundResource(drawable);
		view.setLayoutParams(params);
		TextView mTv = new TextView(context);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv.setText(content);
		mTv.setTextSize(14);
		mTv.setTextColor(android.graphics.Color.WHITE);
		view.addView(mTv);

		return view;
	}

	/**
	 * The inflated toast_layout is wrapped in an extra padded LinearLayout, and the text goes into
	 * its view with id text0, which must exist in that resource.
	 */
	private static View creatView2(Context context, CharSequence content) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout view = new LinearLayout(context);
        View inflate = View.inflate(context, R.layout.toast_layout, null);
		TextView mTv = (TextView) inflate.findViewById(R.id.text0);
		mTv.setText(content);
		view.addView(inflate);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setPadding(20, 20, 20, 20);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(params);
		return view;
	}

}
