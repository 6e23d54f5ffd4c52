/*
 * Holds shared constants for the player: integer load-mode flags and a string code that marks new
 * papers.
 */
package com.obdera.chinaacc.mobileClass.phone.player.utils;

public class PlayerConstants {

	// 视频加载的状态
	public static final int ACTION_LOAD_NORMAL_FLAG = 0;
	public static final int ACTION_LOAD_AUDIO_FLAG = 1;
	public static final int ACTION_LOAD_VIDEO_FLAG = 3;

	// 新试卷的code码
	public static final String NEW_PAPER_CODE = "2";
}
