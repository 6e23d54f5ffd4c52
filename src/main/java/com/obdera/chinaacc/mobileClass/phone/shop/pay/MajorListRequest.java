package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDb;
import com.obdera.frame.activity.BaseApplication;

/**
 * 获取所有专业
 */
public class MajorListRequest implements AsyncLoader.Task {

	private Context context;
	ShoppingDb db;

	public MajorListRequest(Context context) {
		this.context = context;
		this.db = ShoppingDb.getCartDb(context);
	}

	@Override
	public void execute(AsyncLoader.MainHandler callback) {
		// With an empty uid, no uid parameter is sent and the pkey signs only time plus the key.
		String url = PayUrls.buildMajorUrl("");

		Log.v("shop", "get all major ,url:" + url);

		StringRequest request = new StringRequest(url, new MajorResponseListener(this,
				callback), new MajorErrorListener(this, callback));
		// One shared queue for all calls. The db handle is opened in the constructor for the listener to use.
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
