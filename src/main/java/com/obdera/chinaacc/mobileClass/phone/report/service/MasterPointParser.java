/*
 * Turns a JSON response string into a MasterPointLevel, using 0, 1 and 0 for fields that are
 * absent or not numbers.
 */
package com.obdera.chinaacc.mobileClass.phone.report.service;

import com.obdera.chinaacc.mobileClass.phone.report.data.MasterPointLevel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识点掌握程度解析
 */
public class MasterPointParser {
	private final static String TAG = MasterPointParser.class.getSimpleName();

	/**
	 * Returns null when the text does not parse as a JSON object, because the level is created
	 * only after parsing succeeds.
	 */
	public static MasterPointLevel parse(String result) {
		MasterPointLevel level = null;
		JSONObject obg;
		try {
			obg = new JSONObject(result);
			level = new MasterPointLevel();
			level.masterPointPercent = obg.optDouble("masterPointPercent", 0);
			level.unMasterPointPercent = obg.optDouble("unMasterPointPercent", 1);
			level.needMasterPointPercent = obg.optDouble("needMasterPointPercent", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return level;
	}
}
