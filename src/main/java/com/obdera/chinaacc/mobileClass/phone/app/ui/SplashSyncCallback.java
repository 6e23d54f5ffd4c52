package com.obdera.chinaacc.mobileClass.phone.app.ui;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.util.FileUtil;

/**
 * The private-key request of the splash screen. A key received is stored and the fetch time
 * recorded under the request's key, so it is asked for again only after a day; then, as after an
 * error, the login state is checked.
 */
class SplashSyncCallback implements Callback {

	final SplashActivity activity;
	final RequestStore loader;
	final String requestUrl;

	SplashSyncCallback(SplashActivity activity, RequestStore loader, String requestUrl) {
		this.activity = activity;
		this.loader = loader;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onComplete() {
		Object key = loader.getData();
		if (key instanceof String && FileUtil.isNotEmpty((String) key)) {
			AppPreferences.getInstance().putString(AppPreferences.privateKeyName, (String) key);
			ApiCache.setNowCacheFlag(requestUrl);
		}
		activity.checkLoginState();
	}

	@Override
	public void onError(Throwable error) {
		activity.checkLoginState();
	}
}
