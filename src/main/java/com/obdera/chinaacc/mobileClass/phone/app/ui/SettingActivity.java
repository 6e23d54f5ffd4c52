/*
 * Shows one settings sub-page, chosen by the integer extra EXTRA_ID and titled by the string extra
 * EXTRA_TITLE. initContentView picks the layout and puts it under the bar. On the play page (100)
 * a broadcast receiver is registered on each resume and unregistered on pause. An unknown id
 * leaves the content empty.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseLinearLayout;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingDownLayout;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingHelpLayout;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingMessageLayout;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SettingPlayLayout;

public class SettingActivity extends BaseUIActivity {

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle(getIntent().getStringExtra("EXTRA_TITLE"));
		titleBar.setActionText("");
	}
	int pageType;
	@Override
	protected void initContentView() {
		barColor = Color.parseColor("#F3F3F3");
		pageType = getIntent().getIntExtra("EXTRA_ID", 0);
		BaseLinearLayout pageContent = null;
		// 100 builds SettingPlayLayout and also keeps it in playLayout, and 101 to 103 build the
		// down, message and help layouts. Any other value adds no content, including the default 0
		// used when the extra is missing.
		switch (pageType) {
		case 100:
			pageContent = playLayout = new SettingPlayLayout(this);
			break;
		case 101:
			pageContent = new SettingDownLayout(this);
			break;
		case 102:
			pageContent = new SettingMessageLayout(this);
			break;
		case 103:
			pageContent = new SettingHelpLayout(this);
			break;
		default:
			break;
		}
		if (pageContent != null) {
			addBarToContentView(pageContent);
		}
	}
	SettingPlayLayout playLayout;
	@Override
	protected void onResume() {
		super.onResume();
		if (pageType == 100) {
			registerActionReceiver();
		}
	}
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	BroadcastReceiver receiver;
	private void registerActionReceiver() {
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// receiver is set only once onResume has run on the play page, so the other pages skip
		// unregistering.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
