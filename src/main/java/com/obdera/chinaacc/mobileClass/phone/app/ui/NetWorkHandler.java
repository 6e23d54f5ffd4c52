/*
 * Runs on the handler's thread after HostResolveThread finishes. It puts the two resolved
 * addresses into the Get_IP request data, builds the request URL and loads it into the activity's
 * WebView.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Handler;
import android.os.Message;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;

class NetWorkHandler extends Handler {
	final NetWorkActivity activity;

	NetWorkHandler(NetWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		//先得到获取外网ip的地址
		RequestApi.RequestType.Get_IP.data = new RequestConfig.Builder()
				.setValue("portal：" + activity.currentUrl + " member：" + activity.originalUrl).build();
		// The label string must be set on Get_IP before buildRequestUrl, because the URL is built
		// from that request type.
		String url = new RequestApi(activity.context).buildRequestUrl(RequestApi.RequestType.Get_IP);
		activity.webView.loadUrl(url);
	}
}
