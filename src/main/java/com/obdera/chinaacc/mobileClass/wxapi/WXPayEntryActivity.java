/*
 * Shows the outcome of a WeChat payment. WeChat SDK callbacks are routed here through
 * handleIntent, both on creation and on each new intent. A pay response updates the result text
 * and the paySuccess flag. On leaving, by system back or the title bar's back button, the flag is
 * sent as a local broadcast that other components of the app can receive.
 */
package com.obdera.chinaacc.mobileClass.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.shop.BaseTitleActivity;
import com.obdera.frame.config.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseTitleActivity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI wxApi;
    private TextView resultText;
    // 微信支付AppID
    private static final String wxAppId = AppConfig.getInstance().getProperties().getProperty("WXAPPID");
    // 支付成功
    private boolean paySuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        resultText = (TextView) findViewById(R.id.tvWXPayResult);
        titleBar.setTitle("微信支付结果");
        titleBar.hideRightButton();
        titleBar.setLeftOnClickListener(new WXPayBackListener(this));
        // The app id is read from the AppConfig property "WXAPPID" once, when the class loads.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return the latest callback rather
        // than the first one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXPayEntryActivity", String.format("openId=%s,transaction=%s.", req.openId,
                req.transaction));
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // 5: 微信支付的回调类型
        if (resp.getType() == 5) {
            // errCode 0 marks success. Any other code is shown as failure, for example -1 shows
            // "微信支付失败!错误码:-1". Responses of other types leave the text and the flag untouched.
            if (resp.errCode == 0) {
                resultText.setText("微信支付成功!");
                paySuccess = true;
            } else {
                resultText.setText("微信支付失败!错误码:" + resp.errCode + "");
                // paySuccess starts as false, so leaving before any pay response also broadcasts
                // false.
                paySuccess = false;
            }
        }
    }

    /**
     * 退出界面时 发送支付结果广播
     */
    @Override
    public void onBackPressed() {
        // The action is prefixed with the package name, and the result travels as a boolean extra
        // under "WXPayResult".
        Intent intent = new Intent(getPackageName() + ".action.WXPayResult");
        intent.putExtra("WXPayResult", paySuccess);
        // LocalBroadcastManager delivers only to receivers registered in this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        // The broadcast is sent before super.onBackPressed finishes the activity.
        super.onBackPressed();
    }
}
