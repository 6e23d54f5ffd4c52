/*
 * Parses the transaction-number response. An empty body, unparseable JSON or a "code" other than
 * "1" each end in exactly one onTransNumFailed call, while code "1" stores the external id on the
 * owning PayRequest and then calls onTransNumReceived.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import android.text.TextUtils;

import com.android.volley.Response;
import com.obdera.frame.log.Logger;
import com.obdera.pay.order.api.PayCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TransNumResponseListener implements Response.Listener<String>
{
	final PayRequest owner;
	final PayCallback callback;

	TransNumResponseListener(PayRequest owner,
			PayCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String result) {
		Logger.i("pay", "get trans num result:" + result);
		String tranNum = null;
		if (!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(result);
				String code = jsonObj.getString("code");
				if ("1".equals(code))
				{
					// optString falls back to "", so a success body lacking "tranNum" still calls
					// onTransNumReceived, with "".
					tranNum = jsonObj.optString("tranNum", "");
					this.owner.externalId = jsonObj.optString("exterNalId", "");
				} else
				{
					this.callback.onTransNumFailed();
					return;
				}
			} catch (JSONException e)
			{
				this.callback.onTransNumFailed();
				return;
			}
			// externalId is set before this call, so a callback that starts the notify step at
			// once already sees it.
			this.callback.onTransNumReceived(tranNum);
		} else
		{
			this.callback.onTransNumFailed();
			return;
		}
	}
}
