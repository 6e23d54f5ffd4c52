/*
 * Turns JSON text into a PointMasterLevelInfo, defaulting missing or non-numeric fields to 0
 * mastered, 1 unmastered and 0 needed.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

import com.obdera.chinaacc.mobileClass.phone.report.bean.PointMasterLevelInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Parser {
	private static final String TAG = Parser.class.getSimpleName();

	public static PointMasterLevelInfo parseGetMyPointMasterLevel(String content) {
		PointMasterLevelInfo info = null;
		// Invalid JSON prints a stack trace and returns null, so callers must check for null.
		try {
			JSONObject json = new JSONObject(content);
			info = new PointMasterLevelInfo();
			info.masterPointPercent = json.optDouble("masterPointPercent", 0);
			info.unMasterPointPercent = json.optDouble("unMasterPointPercent", 1);
			info.needMasterPointPercent = json.optDouble("needMasterPointPercent", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
