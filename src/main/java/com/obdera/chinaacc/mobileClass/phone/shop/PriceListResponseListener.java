/*
 * Parses the price list response into Voucher objects and hands them to the cart activity, then
 * dismisses loading on every path.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import java.util.ArrayList;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.Voucher;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 价格列表请求成功回调
 */
class PriceListResponseListener implements Response.Listener<String> {

	final ShoppingCartActivity activity;

	PriceListResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String s) {
		try {
			JSONObject obj = new JSONObject(s);
			ArrayList<Voucher> list = null;
			// A missing "code" counts as 0. Any code other than 1, or an empty array, passes null
			// to showVouchers.
			int code = obj.optInt("code", 0);
			if (code == 1) {
				// getJSONArray throws when "priceList" is missing or is not an array, which lands
				// in the catch and passes null. For example,
				// {"code":1,"priceList":[{"voucherId":3}]} yields one voucher with id 3, name ""
				// and price "".
				JSONArray priceList = obj.getJSONArray("priceList");
				if (priceList != null && priceList.length() > 0) {
					list = new ArrayList<>();
					for (int i = 0; i < priceList.length(); i++) {
						JSONObject voucherObj = priceList.getJSONObject(i);
						Voucher vc = new Voucher();
						vc.setVoucherId(voucherObj.optInt("voucherId", 0));
						vc.setVoucherName(voucherObj.optString("voucherName", ""));
						vc.setPrice(voucherObj.optString("price", ""));
						list.add(vc);
					}
					activity.showVouchers(list);
				} else {
					activity.showVouchers(list);
				}
			} else {
				activity.showVouchers(list);
			}
		} catch (Exception e) {
			activity.showVouchers(null);
		}
		activity.dismissLoading();
	}
}
