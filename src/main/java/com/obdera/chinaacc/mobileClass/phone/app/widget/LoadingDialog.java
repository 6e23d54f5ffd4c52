/*
 * Dialog whose content is a LoadingView, started with show() and given the loading background in
 * onCreate. setMessage forwards text to that view.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * 弹出带进度条和自定义提示的toast
 * 
 */
public class LoadingDialog extends BaseDialog {
	LoadingView loadingView;

	public LoadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingView(getContext());
		loadingView.show();
		loadingView.setBackgroundResource(R.drawable.loading_background);
		setContentView(loadingView);
	}

	/**
	 * Works only after onCreate, since loadingView is null before the dialog is first shown or
	 * created.
	 */
	public void setMessage(CharSequence text) {
		loadingView.setMessage(text);
	}
}
