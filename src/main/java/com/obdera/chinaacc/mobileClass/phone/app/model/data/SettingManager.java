/*
 * Keeps user settings for playback, the practice page, downloads, messages and do-not-disturb as
 * static getter and setter pairs over the one Preference store that getPreference returns. Each
 * pair shares one string key, and each getter passes the value to use while nothing is saved yet,
 * so the first read after install returns that default. Nothing is cached here: every call goes to
 * the store, and the next getter call sees what a setter saved.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;

/**
 * @Description:设置控制管理类
 * 
 */
public abstract class SettingManager {
	// 设置 在Wifi网络下是否允许自动播放视频
	public static void setPlayInWifi(boolean inWifi) {
		getPreference().saveBoolean("playcheck", inWifi);
	}

	public static boolean isPlayInWifi() {
		// Reads true while no value is stored under this key.
		return getPreference().getBoolean("playcheck", true);
	}

	// 播放模式
	public static void setPlayMode(int value) {
		getPreference().saveInt("mediacheck", value);
	}

	public static int getPlayMode() {
		return getPreference().getInt("mediacheck", 0);
	}

	// 播放清晰度
	public static void setPlayHD(String value) {
		getPreference().saveString("play_video_type", value);
	}

	public static String getPlayHD() {
		// Clarity is kept as a string rather than an int, and reads as "0" until a setter stores
		// one.
		return getPreference().getString("play_video_type", "0");
	}

	// 播放器选择
	public static void setSysPlayer(boolean isSysPlayer) {
		getPreference().saveBoolean("isUseSysMediaPlayer", isSysPlayer);
	}

	public static boolean isSysPlayer() {
		// Reads true until a value is saved.
		return getPreference().getBoolean("isUseSysMediaPlayer", true);
	}

	// 播放色度
	public static void setRGB(int value) {
		// Shares the "chrominance" key with setPlayChrominance, so the two setters overwrite each
		// other, and getRGB and getPlayChrominance always return the same value, -1 until one is
		// saved.
		getPreference().saveInt("chrominance", value);
	}

	public static int getRGB() {
		return getPreference().getInt("chrominance", -1);
	}
	
	//设置随堂练习文字大小
	public static void setPaperTextSize(int value) {
		getPreference().saveInt("paper_text_size", value);
	}

	public static int getPaperTextSize() {
		// Reads 100 while unset; this class does not fix a unit, so the reader decides how to
		// apply the number.
		return getPreference().getInt("paper_text_size", 100);
	}
	
	//设置随堂练习页背景颜色
	public static void setPaperBackgroundColor(String value) {
		getPreference().saveString("background_color", value);
	}

	public static String getPaperBackgroundColor() {
		//默认为 "#ecedee"
		return getPreference().getString("background_color", "#ecedee");
	}

	// 下载 在Wifi网络下是否允许下载
	public static void setDownInWifi(boolean inWifi) {
		getPreference().saveBoolean("downloadcheck", inWifi);
	}

	public static boolean isDownInWifi() {
		return getPreference().getBoolean("downloadcheck", true);
	}

	// 下载清晰度
	public static void setDownloadHD(String value) {
		getPreference().saveString("download_video_type", value);
	}

	public static String getDownloadHD() {
		return getPreference().getString("download_video_type", "0");
	}

	// 下载模式
	public static void setDownloadMode(int value) {
		getPreference().saveInt("downloadmediacheck", value);
	}

	public static int getDownloadMode() {
		return getPreference().getInt("downloadmediacheck", 0);
	}

	// 下载路径
	public static void setDownloadPath(String path) {
		getPreference().saveString("downloadpath", path);
	}

	/**
	 * The caller supplies the fallback, so a path that was never saved comes back as defaultPath
	 * unchanged.
	 */
	public static String getDownloadPath(String defaultPath) {
		return getPreference().getString("downloadpath", defaultPath);
	}

	// 备用下载通道: download the plain media file instead of the courseware package
	public static void setBackupChannelEnabled(boolean enabled) {
		getPreference().saveBoolean("download_backup_channel", enabled);
	}

	public static boolean isBackupChannelEnabled() {
		// Unlike the other download flag, this one reads false until it is enabled.
		return getPreference().getBoolean("download_backup_channel", false);
	}

	// 接收消息
	public static void setReceiveMessaage(boolean isReceive) {
		getPreference().saveBoolean("is_receive_msg", isReceive);
	}

	public static boolean isReceiveMessaage() {
		return getPreference().getBoolean("is_receive_msg", true);
	}

	// 播放速度
	public static void setPlaySpeed(int speed) {
		// The key begins with a capital P, and keys must match exactly for the saved speed to be
		// found.
		getPreference().saveInt("Play_speed", speed);
	}

	public static int getPlaySpeed() {
		return getPreference().getInt("Play_speed", 1);
	}

	// 播放色度
	public static void setPlayChrominance(int Chrominance) {
		getPreference().saveInt("chrominance", Chrominance);
	}

	public static int getPlayChrominance() {
		return getPreference().getInt("chrominance", -1);
	}

	// 防打扰
	public static void setDisturb(boolean isDisturb) {
		getPreference().saveBoolean("readDisturbCheck", isDisturb);
	}

	public static boolean isDisturb() {
		return getPreference().getBoolean("readDisturbCheck", false);
	}

	/**
	 * Every accessor goes through here, so pointing this at another store moves all settings at
	 * once; values saved in the old store do not follow.
	 */
	private static Preference getPreference() {
		return Preference.getInstance_2();
	}
}
