/*
 * Static getters and setters over the shared AppPreferences instance for playback and reading
 * options. Each getter supplies its own default when the key was never written, so the defaults
 * live in this class and not in storage.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import io.vov.vitamio.utils.CPUUtils;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;

/**
 * 播放设置
 */
public abstract class PlaySettings {

	public static void setPlayCheck(boolean value) {
		prefs().putBoolean(PLAY_CHECK, value);
	}

	public static boolean isPlayCheck() {
		return prefs().getBoolean(PLAY_CHECK, true);
	}

	public static void setMediaCheck(int value) {
		prefs().putInt(MEDIA_CHECK, value);
	}

	public static int getMediaCheck() {
		return prefs().getInt(MEDIA_CHECK, 0);
	}

	public static void setPlayVideoType(String value) {
		prefs().putString(PLAY_VIDEO_TYPE, value);
	}

	public static String getPlayVideoType() {
		// The default depends on the device: "0" when CPUUtils reports HD video support, otherwise
		// "1". Once a value is stored, the device check no longer applies.
		return prefs().getString(PLAY_VIDEO_TYPE, CPUUtils.isHDVideoSupport() ? "0" : "1");
	}

	public static void setUseSysMediaPlayer(boolean useSys) {
		prefs().putBoolean(KEY_USE_SYSTEM_PLAYER, useSys);
	}

	public static boolean isUseSysMediaPlayer() {
		// Defaults to true, so the system player is used until false is stored.
		return prefs().getBoolean(KEY_USE_SYSTEM_PLAYER, true);
	}

	public static void setChrominance(int chrominance) {
		prefs().putInt(CHROMINANCE, chrominance);
	}

	// 更新文本阅读时的字体设置
	public static void setPaperTextSize(int textSize) {
		prefs().putInt(PAPER_TEXT_SIZE, textSize);
	}

	public static int getPaperTextSize() {
		// Defaults to 100 when no size has been saved.
		return prefs().getInt(PAPER_TEXT_SIZE, 100);
	}

	// 更新文本阅读时背景色的设置
	public static void setBackgroundColor(String color) {
		prefs().putString(BACKGROUND_COLOR, color);
	}

	public static String getBackgroundColor() {
		return prefs().getString(BACKGROUND_COLOR, "#ecedee");
	}
	// 是否显示推送消息
	public static void setReceiveMsg(boolean enabled) {
		prefs().putBoolean(RECEIVE_MSG, enabled);
	}

	public static boolean isReceiveMsg() {
		return prefs().getBoolean(RECEIVE_MSG, true);
	}

	// 播放器播放速度
	public static void setPlaySpeed(int speed) {
		prefs().putInt(PLAY_SPEED, speed);
	}

	public static int getPlaySpeed() {
		// Defaults to 1 until setPlaySpeed stores another value.
		return prefs().getInt(PLAY_SPEED, 1);
	}

	public static void setReadDisturbCheck(boolean value) {
		// Uses a literal key, which must match the one in isReadDisturbCheck or the getter falls
		// back to false.
		prefs().putBoolean("readDisturbCheck", value);
	}

	public static boolean isReadDisturbCheck() {
		return prefs().getBoolean("readDisturbCheck", false);
	}

	private static AppPreferences prefs(){
		return AppPreferences.getInstance();
	}

	/**
	 * These strings are the stored preference keys; renaming one drops any value already saved
	 * under the old name.
	 */
	private static final String PLAY_CHECK = "playcheck",
		MEDIA_CHECK = "mediacheck",
		PLAY_VIDEO_TYPE = "play_video_type",
		KEY_USE_SYSTEM_PLAYER = "isUseSysMediaPlayer",
		CHROMINANCE = "chrominance",
		PAPER_TEXT_SIZE = "paper_text_size",
		BACKGROUND_COLOR = "background_color",
		RECEIVE_MSG = "is_receive_msg",
		PLAY_SPEED = "Play_speed"
	;
}
