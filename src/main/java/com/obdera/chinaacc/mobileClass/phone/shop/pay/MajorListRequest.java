package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.chinaacc.mobileClass.phone.shop.async.AsyncLoader;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDb;

/**
 * 获取所有专业
 */
public class MajorListRequest implements AsyncLoader.Task {

	private Context context;
	ShoppingDb db;
	private static RequestQueue sQueue;

	private static synchronized RequestQueue getQueue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}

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
		getQueue(context).add(request);
	}

}
