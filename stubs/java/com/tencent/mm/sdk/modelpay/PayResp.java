/*
 * Stand-in for the chat app's open SDK (com.tencent.mm.sdk.modelpay.PayResp): a payment reply (type 5).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId;
	public String returnKey;
	public String extData;

	@Override
	public int getType() {
		return 5;
	}
}
