/*
 * Stand-in for the chat app's open SDK (com.tencent.mm.sdk.openapi.IWXAPI), which no registry serves.
 * The chat app is never installed here: requests are refused.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
