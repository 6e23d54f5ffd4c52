/*
 * Joins five PhoneUtil values about the device into one comma-separated key=value line, and reads
 * them afresh on each call.
 */
package com.obdera.frame.info;

import android.content.Context;

import com.obdera.frame.util.PhoneUtil;

/**
 * One line describing the device, for the log.
 */
public class DeviceInfo {

	public static String getInfo(Context context) {
		// A null value from PhoneUtil appears as the text null.
		return "deviceid=" + PhoneUtil.getDeviceId(context) + ", brand=" + PhoneUtil.getBrandModel(context)
				+ ", android=" + PhoneUtil.getOsVersion(context) + ", resolution="
				+ PhoneUtil.getResolution(context) + ", operator=" + PhoneUtil.getOperator(context);
	}
}
