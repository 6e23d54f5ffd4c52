/*
 * Turns a recharge reply into a two-entry map whose defaults stay unless the JSON parses.
 */
package com.obdera.pay.parse;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 支付接口返回内容解析
 */
public class Parser {

	/**
	 * 学习卡充值结果：{"status":..., "msg":...}。无法解析时 status 为 "false"，msg 为 "充值失败!"。
	 */
	public HashMap<String, String> StudyCardParser(String result) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The defaults go in first, so null input, bad JSON and missing keys all give the failure
		// pair.
		map.put("status", "false");
		map.put("msg", "充值失败!");
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// optString also turns a non-string status into text, so true gives "true".
				map.put("status", json.optString("status", "false"));
				map.put("msg", json.optString("msg", "充值失败!"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
