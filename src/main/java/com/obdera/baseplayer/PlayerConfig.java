package com.obdera.baseplayer;

/**
 * Settings of the player library: whether its info/debug log is written, and the lecture notes' font size
 * (a percentage of the normal size, 40 to 160) chosen in the player.
 */
public class PlayerConfig {
	/** Info and debug output of the player's Log; errors are always written. */
	public static boolean enabled = false;

	private static int fontSize = 100;

	public static void setFontSize(int size) {
		fontSize = size;
	}

	public static int getFontSize() {
		return fontSize;
	}
}
