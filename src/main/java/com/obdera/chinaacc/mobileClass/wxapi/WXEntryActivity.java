/*
 * Receives WeChat's callback intents through an IWXAPI built from the WXAPPID property. A response
 * is logged with its errCode, reported to CONTENT_WXSHARE observers, and the activity closes; a
 * request or an intent the API does not handle only closes it.
 */
package com.obdera.chinaacc.mobileClass.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.obdera.frame.config.ConfigManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享结果：微信回到本应用时打开，通知 CONTENT_WXSHARE 的观察者（分享弹出层随即关闭）后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final Uri CONTENT_WXSHARE = Uri.parse("content://com.obdera.chinaacc.mobileClass.wxshare");

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, ConfigManager.getInstance().getProperty("WXAPPID"));
		// When handleIntent rejects the intent, neither onReq nor onResp runs to finish the
		// activity, so it closes here.
		if (!wxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the callback this reused instance just received.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXEntryActivity", "share result " + resp.errCode);
		// Observers are told of every response whatever errCode holds, so success, cancel and
		// failure reach them alike.
		getContentResolver().notifyChange(CONTENT_WXSHARE, null);
		finish();
	}
}
