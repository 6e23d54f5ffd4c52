package com.obdera.analysis.entity;

/**
 * 类说明：用户看课操作类型；getValues() 是记录中保存的编号
 */
public enum ActionType {
	CHANGE_SPEED(1), // 改变播放速度
	VOLUME(2), // 设置音量
	SET_COLOR(3), // 设置明暗度
	NEXT_LECTURE(4), // 下一讲
	LAST_LECTURE(5), // 上一讲
	DRAG(6), // 拖动进度
	START_PLAY_VIDEO(7), // 开始播放
	STOP_PLAY_VIDEO(8), // 停止播放
	SET_FRONT_OR_BG(9), // 设置字体和背景颜色
	PAUSE(10), // 暂停
	CONTINUE(11), // 继续播放
	CHANGE_VIDEO_EFFECT(12); // 视频效果切换

	private final int values;

	private ActionType(int values) {
		this.values = values;
	}

	public int getValues() {
		return values;
	}
}
