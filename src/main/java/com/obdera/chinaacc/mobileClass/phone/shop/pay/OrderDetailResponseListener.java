/*
 * Parses the order-detail reply as XML through OrderXmlParser, fills an OrderBean24 from it and
 * passes the bean to the TaskRunner handler. A null stream, a null map or a code other than "1"
 * each ends in sendFailure(null); only code "1" yields sendSuccess with the filled bean.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.pay;

import com.android.volley.Response;
import com.obdera.chinaacc.mobileClass.phone.bean.OrderBean24;
import com.obdera.chinaacc.mobileClass.phone.shop.async.TaskRunner;
import com.obdera.chinaacc.mobileClass.phone.shop.util.OrderXmlParser;
import com.obdera.chinaacc.mobileClass.phone.shop.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderDetailResponseListener implements Response.Listener<String> {

	final OrderDetailRequest owner;
	final TaskRunner.ResultHandler callback;

	OrderDetailResponseListener(OrderDetailRequest owner,
			TaskRunner.ResultHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(String result) {

		// A null stream from StreamUtils is caught by the outermost else and reported as a
		// failure.
		InputStream is = StreamUtils.toInputStream(result);

		if (is != null) {

			Map<String, Object> data = OrderXmlParser.parseOrderXml(is);

			if (data != null) {
				String code = (String) data.get("code");

				if ("1".equals(code)) {
					OrderBean24 summary = new OrderBean24();

					// orderNum is set to 0 here rather than read from the reply.
					summary.orderNum = 0;
					// All four money fields must be present and numeric here. discountMoney maps
					// to orderMoney, payMoney to needMoney, account to accountBalance and
					// cardbalance to cardBalance.
					summary.orderMoney = Float.valueOf((String) data
							.get("discountMoney"));
					summary.needMoney = Float.valueOf((String) data
							.get("payMoney"));
					summary.accountBalance = Float.valueOf((String) data
							.get("account"));
					summary.cardBalance = Float.valueOf((String) data
							.get("cardbalance"));

					List items = (List) data
							.get("subjects");
					if (items != null) {
						// The subjects list is copied into a new ArrayList, so the bean holds its
						// own list. When "subjects" is absent, courseList keeps OrderBean24's
						// default value.
						summary.courseList = new ArrayList<>(items);
					}

					// This line is reached only after all four Float.valueOf calls succeed. A
					// missing value throws NullPointerException and a non-numeric one throws
					// NumberFormatException; neither is caught here, so then no callback is sent.
					callback.sendSuccess(summary);
				} else {
					callback.sendFailure(null);
				}

			} else {
				callback.sendFailure(null);
			}

		} else {
			callback.sendFailure(null);
		}

	}
}
