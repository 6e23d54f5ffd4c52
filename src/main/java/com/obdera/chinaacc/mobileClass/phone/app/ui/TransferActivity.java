/*
 * Shows a centred loading view, then continues by login state. When logged in, it loads
 * course-ware details through CwareDetailLoader. When logged out, it posts message 9527 after one
 * second to a handler backed by TransferMessageCallback. goToLogin opens LoginActivity, forwards
 * the extra_string_array extra, marks the launch with extra_from_transfer and finishes.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.app.api.CwareDetailLoader;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

public class TransferActivity extends Activity {
	private Handler mHandler = new Handler(new TransferMessageCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLoadingView();
		checkLoginAndProceed();
	}

	private void checkLoginAndProceed() {
		if (AppSettings.isLoggedIn()) {
			new CwareDetailLoader(this).load();
		} else {
			// The handler gets the message only after 1000 ms, so until then only the loading view
			// is on screen.
			mHandler.sendEmptyMessageDelayed(9527, 1000);
		}
	}

	final void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		Intent startIntent = getIntent();
		intent.putExtra("extra_string_array", startIntent.getStringArrayExtra("extra_string_array"));
		intent.putExtra("extra_from_transfer", "extra_from_transfer");
		startActivity(intent);
		// Finishing here keeps this screen off the back stack once login has opened.
		finish();
	}

	private void initLoadingView() {
		RelativeLayout layout = new RelativeLayout(this);
		LoadingView loadingView = new LoadingView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView.setLayoutParams(params);
		loadingView.show();
		loadingView.setMessage("正在初始化数据...");
		layout.addView(loadingView);
		setContentView(layout);
	}
}
