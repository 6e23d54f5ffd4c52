package com.obdera.frame.constants;

import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.util.PhoneUtil;

/**
 * The key of what the app keeps encrypted on this device (passwords, video addresses, notes):
 * the device key of {@link PhoneUtil#getCryptKey}. config.Constants.KEY, config.FrameConstants.KEY,
 * config.FrameConfig.KEY, config.CipherConfig.key and common.Global.cryptKey are this key.
 */
public class Keys {

	public static final String SECRET_KEY = PhoneUtil.getCryptKey(ConfigManager.getContext());
}
