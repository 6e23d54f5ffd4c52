/*
 * Stand-in for the chat app's open SDK (com.tencent.mm.sdk.modelpay.PayReq): a payment request (type 5).
 * The stand-in API never sends it (the chat app is not installed), so nothing is ever paid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return 5;
	}
}
