package com.obdera.frame.base;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.PhoneUtil;

/**
 * The device's ANDROID_ID (or the device id when the system gives none); see
 * {@link PhoneUtil#getKeyAndroidId}.
 */
public class DeviceInfo {

	public static final String androidId = PhoneUtil.getKeyAndroidId(ConfigManager.getContext());
}
