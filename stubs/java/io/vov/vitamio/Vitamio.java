/*
 * Stand-in for io.vov.vitamio.Vitamio (the Vitamio library's set-up), which no registry serves. The stand-in
 * player needs no native libraries: it counts as initialized once initialize() has run, and the native
 * library files are looked for under the app's own lib folder.
 */
package io.vov.vitamio;

import android.content.Context;

import java.io.File;

public class Vitamio {
	private static boolean initialized;

	public static boolean isInitialized(Context context) {
		return initialized;
	}

	public static boolean initialize(Context context) {
		initialized = true;
		return true;
	}

	public static String getLibARMPath(Context context) {
		return context.getApplicationInfo().dataDir + File.separator + "libarm" + File.separator;
	}

	public static boolean hasLibARM(Context context) {
		return new File(getLibARMPath(context)).isDirectory();
	}

	public static boolean hasLibPlayer(Context context) {
		return new File(getLibARMPath(context), "libvplayer.so").exists();
	}
}
