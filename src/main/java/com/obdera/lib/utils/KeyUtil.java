package com.obdera.lib.utils;

import com.obdera.frame.util.PhoneUtil;

/**
 * Name under which the older classes reach the device keys; see {@link PhoneUtil}.
 */
public class KeyUtil extends PhoneUtil {
}
