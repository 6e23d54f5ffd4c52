package com.obdera.frame.config;

import com.obdera.frame.constants.Keys;

/**
 * The device key of the data kept encrypted on this device; see {@link Keys}.
 */
public class CipherConfig {

	public static final String key = Keys.SECRET_KEY;
}
