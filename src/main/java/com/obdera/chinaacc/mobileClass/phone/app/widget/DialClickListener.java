/*
 * Starts a phone call from the about screen's context when clicked, using an ACTION_CALL intent on
 * a tel: URI.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * AboutLayout点击拨打电话事件的监听器
 * 
 */
class DialClickListener implements View.OnClickListener {

	final AboutLayout aboutLayout;

	DialClickListener(AboutLayout aboutLayout) {
		this.aboutLayout = aboutLayout;
	}

	@Override
	public void onClick(View v) {
		// ACTION_CALL dials without a confirmation screen, so the app needs the CALL_PHONE
		// permission for this call to start.
		aboutLayout.context.startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:4000000000")));

	}
}
