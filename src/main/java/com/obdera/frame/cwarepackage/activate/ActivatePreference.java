package com.obdera.frame.cwarepackage.activate;

import com.obdera.frame.db.AppPreference;

/**
 * Activation settings: the key each imported lecture was re-encrypted with (by cwareId + vid), and
 * the folder courseware packages are imported from.
 */
public class ActivatePreference extends AppPreference {
	private static final String KEY_IMPORT_PATH = "importpath";
	private ActivatePreference() {
	}

	/** A fresh handle on the app's settings store (of the current app context). */
	public static ActivatePreference getInstance_2() {
		return new ActivatePreference();
	}

	public String readImportPath(String defaultPath) {
		return getString(KEY_IMPORT_PATH, defaultPath);
	}
}
