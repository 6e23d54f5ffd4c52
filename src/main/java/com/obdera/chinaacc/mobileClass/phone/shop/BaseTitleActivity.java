/*
 * Title-bar activity base that installs a fixed layout (title bar, content frame, progress layer)
 * in onCreate. Every setContentView overload then adds into the content frame, so subclasses must
 * call setContentView after super.onCreate. Loading uses the managed-dialog API: showLoading
 * stores a message and calls showDialog(0), onCreateDialog builds the ProgressDialog for id 0, and
 * dismissLoading closes it. getIntentValue reads string extras with a fallback.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.TitleBarViewWithoutCart;

/**
 * 带有标题的顶层UI页面。<br>
 * <ul>
 * <li>容器</li>
 * <li>Dialog风格的进度条Loading</li>
 * <li>标题</li>
 * <li>获取Intent</li>
 * </ul>
 * 
 */
public class BaseTitleActivity extends FragmentActivity {

	private FrameLayout contentContainer;
	private View progressLayer;
	protected TitleBarViewWithoutCart titleBar;

	private android.app.ProgressDialog progressDialog;
	private CharSequence loadingMessage = "正在加载...";

	private View.OnClickListener leftClickListener = new TitleFinishClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView is needed here, because this class's own override adds views to
		// contentContainer, which is not yet assigned.
		super.setContentView(R.layout.activity_basetitle);
		titleBar = (TitleBarViewWithoutCart) findViewById(R.id.title_bar);
		contentContainer = (FrameLayout) findViewById(R.id.container);
		progressLayer = findViewById(R.id.layerProgress);
		titleBar.setLeftOnClickListener(leftClickListener);
	}

	@Override
	public void setContentView(int layoutResID) {
		View view = View.inflate(this, layoutResID, null);
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		// The view is added inside contentContainer rather than replacing the window content.
		// Calling this before onCreate assigns the container throws NullPointerException.
		contentContainer.addView(view);
	}

	@Override
	public void setContentView(View view) {
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		contentContainer.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view == null)
			throw new RuntimeException("setContentView param is null");
		contentContainer.addView(view, params);
	}

	public void dismissLoading() {
		// progressDialog is assigned only in onCreateDialog, so before the first showLoading there
		// is nothing to dismiss.
		if (progressDialog != null && progressDialog.isShowing())
			dismissDialog(0);
	}

	public void showLoading(String message) {
		// An empty message keeps the previous text, which starts as the default loading text.
		if (!TextUtils.isEmpty(message))
			loadingMessage = message;
		showDialog(0);
		// The managed dialog for id 0 is created only on the first showDialog and reused after
		// that, so the message is set again here to show the new text.
		progressDialog.setMessage(loadingMessage);
	}

	protected String getIntentValue(String key, String valueIfNotPresent) {
		// A null or empty key skips the lookup and the log. An extra that is missing or empty
		// leaves the fallback in place, so the given default is returned.
		if (!TextUtils.isEmpty(key)) {
			Intent intent = getIntent();
			String value = intent != null ? intent.getStringExtra(key) : null;
			if (!TextUtils.isEmpty(value))
				valueIfNotPresent = value;
			Log.i("vlog", String.format("key=%s,values=%s.", key,
					valueIfNotPresent));
		}
		return valueIfNotPresent;
	}

	// Dialog 进度条创建需在UI线程
	@SuppressWarnings("deprecation")
	@TargetApi(11)
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_DARK);
			progressDialog.setMessage(loadingMessage);
			// Indeterminate and not cancelable, so only dismissLoading closes it.
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			dialog = progressDialog;
			break;
		default:
			break;
		}
		return dialog;
	}
}
