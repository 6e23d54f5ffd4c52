/*
 * Integer what-codes that player screens and loaders put on Handler messages, so that sender and
 * receiver agree on meaning. The values follow no order. At present every code here is distinct,
 * so a new code must be checked against all of them, not just its neighbours. NewPaperThread sends
 * LOAD_NEW_PAPER_FAULT to both of its handlers.
 */
package com.obdera.chinaacc.mobileClass.phone.player.model;

/**
 * 定义播放器消息类型
 */
public class PlayerMessage {

	/***** Player界面消息 *****/

	/**
	 * --------- Player界面消息 -----------
	 **/
	// 无Url
	public static final int URL_ISNULL = -1;
	// 试卷加载消息
	public static final int LOAD_NEW_PAPER_SUCCESS = 6;
	// 试卷为空
	public static final int LOAD_NEW_PAPER_NULL = 10;
	// 时间列表加载成功
	public static final int LOAD_TIMELIST_SUCCESS = 7;
	// 笔记加载成功
	public static final int LOAD_NOTE_SUCCESS = 12;
	// 笔记加载失败
	public static final int LOAD_NOTE_FAULT = 17;
	// 未能加载到新试卷
	public static final int LOAD_NEW_PAPER_FAULT = 9;
	// 打开考试界面
	public static final int OPEN_EXAM = 88;
	// 加载本地时间点列表
	public static final int LOAD_TIME_LIST_LOCAL = 0x2e;
	// 上传笔记成功
	public static final int UPLOAD_NOTE_SUCCESS = 13;
	// 上传笔记失败
	public static final int UPLOAD_NOTE_FAULT = 14;
	// 删除笔记成功
	public static final int DELETE_NOTE_SUCCESSS = 15;
	// 删除笔记失败
	public static final int DELETE_NOTE_FAULT = 16;

	/** 增加听力独有消息 */
	public static final int LOAD_PLAYER_AUDIO = 0x32;

	/** 试卷专用 **/
	public static final int PLAYER_START = 2;
	public static final int PLAYER_UPDATE = 3;
	public static final int PLAYER_HIDE_TOOLBAR = 1;// 隐藏工具条

	public static final int ACTION_LOAD = 0;// 加载
	/**
	 * The two load actions sit at 101 and 102, above every other code in this class.
	 */
	public static final int ACTION_LOAD_VIDEO = 102;
	public static final int ACTION_LOAD_AUDIO = 101;

}
