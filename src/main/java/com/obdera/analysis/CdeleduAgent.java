/*
 * Records user and learning events into local database tables and later uploads them in batches.
 * init stores the application context, site type and device system in static fields, starts a GPS
 * helper and builds the shared run-time info, which the record methods read for app key and device
 * id. Each record method checks the collection switch and its required fields. Outside debug mode,
 * and once run-time info exists, it fills one entity and hands it to that entity's database
 * service. uploadAppCollectDataNoThread reads those tables, sends them through the upload tasks
 * and deletes what was sent, and uploadAppCollectData runs it on a new thread.
 */
package com.obdera.analysis;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.obdera.analysis.config.Preference;
import com.obdera.analysis.db.AppRunTimeInfoDbService;
import com.obdera.analysis.db.DbHelper;
import com.obdera.analysis.db.DeleteInfoDbService;
import com.obdera.analysis.db.DownloadVideoInfoDbService;
import com.obdera.analysis.db.NoteInfoDbService;
import com.obdera.analysis.db.OperatInfoDbService;
import com.obdera.analysis.db.PreventUserInfoDbService;
import com.obdera.analysis.db.UserAnswerInfoDbService;
import com.obdera.analysis.db.UserBuyBookInfoDbService;
import com.obdera.analysis.db.UserBuyClassInfoDbService;
import com.obdera.analysis.db.UserDoProblemInfoDbService;
import com.obdera.analysis.db.UserLoginDbService;
import com.obdera.analysis.db.UserRegisterDbService;
import com.obdera.analysis.db.VideoInfoDbService;
import com.obdera.analysis.db.VideoPlayInfoDbService;
import com.obdera.analysis.entity.ActionType;
import com.obdera.analysis.entity.AppRunTimeInfo;
import com.obdera.analysis.entity.DeleteInfo;
import com.obdera.analysis.entity.DoaminType;
import com.obdera.analysis.entity.DownloadVideoInfo;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.analysis.entity.NoteInfo;
import com.obdera.analysis.entity.OperatInfo;
import com.obdera.analysis.entity.PreventUserInfo;
import com.obdera.analysis.entity.UserAnswerInfo;
import com.obdera.analysis.entity.UserBuyBookInfo;
import com.obdera.analysis.entity.UserBuyClassInfo;
import com.obdera.analysis.entity.UserDoProblemInfo;
import com.obdera.analysis.entity.UserLoginInfo;
import com.obdera.analysis.entity.UserRegisterInfo;
import com.obdera.analysis.entity.VideoInfo;
import com.obdera.analysis.entity.VideoPlayInfo;
import com.obdera.analysis.task.UploadAppInfo;
import com.obdera.analysis.task.UploadMobileInfo;
import com.obdera.analysis.util.GPSInfoUtil;
import com.obdera.analysis.util.Logger;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CdeleduAgent {
	public final static String TAG = "CdeleduAgent";
	public static final int SYNC_BIG_DATA = 0;
	/**
	 * Application context kept by init. Every database service below is built from it, so record
	 * and upload calls have no context before init or after release.
	 */
	private static Context context = null;
	/**
	 * Site type whose name fills the website column of most records. It also acts as init's setup
	 * flag, because init does its work only while this is null.
	 */
	private static DoaminType webType = null;
	private static MobileSystem mobileSystem = null;

	/**
	 * Shared run-time info created by init. Record methods store nothing while it is null, and it
	 * carries the app key, the device id and the logged-in user id.
	 */
	private static AppRunTimeInfo appRunTimeInfo = null;

	/**
	 * GPS helper started by init. Its location value fills the latitude field of most records.
	 */
	private static GPSInfoUtil gps;
	/**
	 * Master switch, on by default. When false, each record method returns before any check or
	 * write, but uploads still send rows that are already stored.
	 */
	private static boolean isCollectInfo = true;

	/**
	 * Drops the database helper and all static state except isCollectInfo. Because webType is
	 * cleared, the next init runs its full setup again.
	 */
	public static void release() {
		DbHelper.release();
		webType = null;
		mobileSystem = null;
		appRunTimeInfo = null;
		context = null;
		gps = null;
	}

	public static void init(Context ctx, DoaminType webType,
			MobileSystem mobileSystem) {
		// Setup happens only while webType is null, so a second init is ignored. Calling
		// setWebType before init also makes init skip storing the context and creating the GPS
		// helper and run-time info, so init must come first.
		if (CdeleduAgent.webType == null) {
			try {
				// Keeps the application context rather than ctx itself, because the value sits in
				// a static field that lives as long as the process.
				context = ctx.getApplicationContext();
				CdeleduAgent.mobileSystem = mobileSystem;
				CdeleduAgent.webType = webType;
				// The GPS helper and the run-time info are each created once and kept across
				// repeated setups until release clears them.
				if (gps == null) {
					gps = new GPSInfoUtil(context);
					gps.start();
				}
				if (appRunTimeInfo == null) {
					appRunTimeInfo = new AppRunTimeInfo(context,
							CdeleduAgent.mobileSystem);
				}
			} catch (Exception e) {
				// A failure here is only printed. By then webType is already set, so later init
				// calls will not retry the GPS or run-time info setup.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置设备类型
	 * 
	 * @param mobileSystem
	 */
	public static void setDeviceType(MobileSystem mobileSystem) {
		// Needs init to have run: otherwise appRunTimeInfo is null and the call ends in the catch.
		// On success it updates the static field, the in-memory run-time info (the enum's
		// getValues() turned into text) and the stored run-time row.
		try {
			CdeleduAgent.mobileSystem = mobileSystem;
			appRunTimeInfo.setMobileSystem(CdeleduAgent.mobileSystem.getValues()
					+ "");
			AppRunTimeInfoDbService appRunTimeDbService = new AppRunTimeInfoDbService(
					context, appRunTimeInfo);
			appRunTimeDbService.updateMobileSystem(CdeleduAgent.mobileSystem);
			Logger.i(TAG, "设置设备类型为：" + mobileSystem.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置网站名称
	 * 
	 * @param webType
	 */
	public static void setWebType(DoaminType webType) {
		// Replaces only the name written into later records. Because init checks this field,
		// calling it before init changes what init does.
		CdeleduAgent.webType = webType;
	}

	/**
	 * 设置是否需要收集用户信息
	 * 
	 * @param isCollectInfo
	 */
	public static void setIsCollectInfo(boolean isCollectInfo) {
		// Takes effect at once for all record methods. It does not stop or clear uploads of rows
		// already stored.
		CdeleduAgent.isCollectInfo = isCollectInfo;
	}

	/**
	 * 用户注册记录
	 * 
	 * @param userId
	 *            用户的id[必填]
	 * @param mobile
	 *            用户手机号
	 * @param userName
	 *            用户名[必填]
	 */
	public static void registerUser(String userId, String mobile,
			String userName) {
		// Each record method follows the same order: the collection switch, then required-field
		// checks that log an error and return, then a write that happens only outside debug mode
		// and after init. Any exception is printed and swallowed, so callers never see a failure.
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(userId)) {
				Logger.e(TAG, "registerUser()中uid不可为空");
				return;
			}
			if (StringUtil.isEmpty(userName)) {
				Logger.e(TAG, "registerUser()中userName不可为空");
				return;
			}

			// In debug mode or before init nothing is stored, yet the info message below is still
			// logged.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserRegisterInfo userRegisterInfo = new UserRegisterInfo();
				userRegisterInfo.setAppkey(appRunTimeInfo.getAppKey());
				userRegisterInfo.setDatatype("register");
				userRegisterInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userRegisterInfo.setLatitude(gps.getGPSLocation());
				userRegisterInfo.setMobile(mobile);
				userRegisterInfo.setRegisterdate(TimeUtil.getCurrentDate());
				userRegisterInfo.setUserid(userId);
				userRegisterInfo.setUsername(userName);
				userRegisterInfo.setWebsite(webType.getName());

				// 插入数据库
				UserRegisterDbService dbService = new UserRegisterDbService(
						context);
				dbService.insertUserRegisterInfo(userRegisterInfo);
			}
			Logger.i(TAG, "收集用户注册信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户登录
	 * 
	 * @param userId
	 *            用户的id
	 * @param userName
	 *            用户名
	 */
	public static void loginUser(String userId, String userName) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(userId)) {
				Logger.e(TAG, "loginUser()中uid不可为空");
				return;
			}
			if (StringUtil.isEmpty(userName)) {
				Logger.e(TAG, "loginUser()中userName不可为空");
				return;
			}

			// Outside debug mode and after init, the login row is written first. Then the user id
			// is put into the run-time info in memory and in its stored row, so later run-time
			// data carries it.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserLoginInfo userLoginInfo = new UserLoginInfo();
				userLoginInfo.setAppkey(appRunTimeInfo.getAppKey());
				userLoginInfo.setDatatype("login");
				userLoginInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userLoginInfo.setLatitude(gps.getGPSLocation());
				userLoginInfo.setLogindate(TimeUtil.getCurrentDate());
				userLoginInfo.setUserid(userId);
				userLoginInfo.setUsername(userName);
				userLoginInfo.setWebsite(webType.getName());

				// 插入数据库
				UserLoginDbService dbService = new UserLoginDbService(context);
				dbService.insertUserLoginInfo(userLoginInfo);

				appRunTimeInfo.setUid(userId);
				AppRunTimeInfoDbService appRunTimeDbService = new AppRunTimeInfoDbService(
						context, appRunTimeInfo);
				appRunTimeDbService.updateUid(userId);
			}
			Logger.i(TAG, "收集用户登录信息");
			Logger.i(TAG, "设置用户登录ID成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 被阻止登录用户
	 * 
	 * @param userId
	 *            用户的id
	 * @param userName
	 *            用户名
	 */
	public static void preventUserLogin(String userId, String userName) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(userId)) {
				Logger.e(TAG, "preventUserLogin()中uid不可为空");
				return;
			}
			if (StringUtil.isEmpty(userName)) {
				Logger.e(TAG, "preventUserLogin()中userName不可为空");
				return;
			}

			if (!Preference.isDebug && appRunTimeInfo != null) {
				PreventUserInfo preventUserInfo = new PreventUserInfo();
				// Unlike the other records, this one copies network, system, model, versions and
				// operator from the run-time info. It does not set a website, and its setters use
				// letter prefixes A to M.
				preventUserInfo.setA_datatype("prevent_user");
				preventUserInfo.setB_userid(userId);
				preventUserInfo.setC_username(userName);

				preventUserInfo.setD_appkey(appRunTimeInfo.getAppKey());
				preventUserInfo.setE_network(appRunTimeInfo.getNetType());
				preventUserInfo.setF_system(appRunTimeInfo.getMobileSystem());
				preventUserInfo.setG_model(appRunTimeInfo.getMobileModel());
				preventUserInfo.setH_systemversion(appRunTimeInfo
						.getSystemVersion());

				preventUserInfo.setI_appversion(appRunTimeInfo.getAppVersion());
				preventUserInfo.setJ_operator(appRunTimeInfo.getOperator());
				// Latitude is left empty here instead of being read from the GPS helper.
				preventUserInfo.setK_latitude("");
				preventUserInfo.setL_deviceid(appRunTimeInfo.getDeviceId());
				preventUserInfo.setM_operatedate(TimeUtil.getCurrentDate());

				// 插入数据库
				PreventUserInfoDbService dbService = new PreventUserInfoDbService(
						context);
				dbService.insertPreventUserInfo(preventUserInfo);
			}
			Logger.i(TAG, "收集被阻止登录用户信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录
	 */
	public static void exitLogin() {
		try {
			// Clears the user id only in memory. The stored run-time row written by loginUser
			// keeps the old id. Before init this does nothing.
			if (appRunTimeInfo != null) {
				appRunTimeInfo.setUid("");
				Logger.i(TAG, "退出登录，清空用户ID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 课程中心用户看课记录--视频打开时记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param cwareId
	 *            所观看课程的cwareid
	 * @param videoId
	 *            所观看课程的视频Id
	 * @param isCharge
	 *            是否收费
	 * @param beginTime
	 *            视频开始时间
	 * @param requestUrl
	 *            视频播放url链接
	 */
	public static void courseUserPlayVideoRecord(String userId, String cwareId,
			String videoId, boolean isCharge, String beginTime,
			String requestUrl) {
		try {
			if (!isCollectInfo) {
				return;
			}
			// userId is not checked in any of the course methods, so plays without a user id are
			// still recorded.
			if (StringUtil.isEmpty(cwareId)) {
				Logger.e(TAG, "courseUserPlayVideoRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil.isEmpty(videoId)) {
				Logger.e(TAG, "courseUserPlayVideoRecord()中videoid不可为空");
				return;
			}
			if (StringUtil.isEmpty(isCharge + "")) {
				Logger.e(TAG, "courseUserPlayVideoRecord()中isCharge不可为空");
				return;
			}
			if (StringUtil.isEmpty(beginTime)) {
				Logger.e(TAG, "courseUserPlayVideoRecord()中beginTime不可为空");
				return;
			}
			if (StringUtil.isEmpty(requestUrl)) {
				Logger.e(TAG, "courseUserPlayVideoRecord()中requestUrl不可为空");
				return;
			}

			if (!Preference.isDebug && appRunTimeInfo != null) {
				VideoInfo videoInfo = new VideoInfo();
				videoInfo.setAppkey(appRunTimeInfo.getAppKey());
				videoInfo.setBeginningtime(beginTime);
				videoInfo.setCwareid(cwareId);
				videoInfo.setDatatype("videoplay_video");
				videoInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				// The boolean is stored as the text "true" or "false".
				videoInfo.setIscharge(isCharge + "");
				videoInfo.setLatitude(gps.getGPSLocation());
				videoInfo.setOperdate(TimeUtil.getCurrentDate());
				videoInfo.setRequestutl(requestUrl);
				// The URL type is fixed to "http" whatever the form of requestUrl.
				videoInfo.setUrltype("http");
				videoInfo.setUserid(userId);
				videoInfo.setVideoid(videoId);
				videoInfo.setWebsite(webType.getName());

				// 插入数据库
				VideoInfoDbService dbService = new VideoInfoDbService(context);
				dbService.insertVideoInfo(videoInfo);
			}
			Logger.i(TAG, "收集用户看课视频信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 课程中心用户看课记录--视频播放进度记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param cwareId
	 *            所观看课程的cwareid
	 * @param videoId
	 *            所观看课程的视频Id
	 * @param endTime
	 *            视频结束时间
	 * @param playLen
	 *            视频播放时长
	 * @param requestUrl
	 *            视频播放url链接
	 */
	public static void courseUserPlayVideoPositionRecord(String userId,
			String cwareId, String videoId, String endTime, String playLen,
			String requestUrl) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(cwareId)) {
				Logger.e(TAG, "courseUserPlayVideoPositionRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil.isEmpty(videoId)) {
				Logger.e(TAG, "courseUserPlayVideoPositionRecord()中videoid不可为空");
				return;
			}
			if (StringUtil.isEmpty(endTime)) {
				Logger.e(TAG, "courseUserPlayVideoPositionRecord()中endTime不可为空");
				return;
			}
			if (StringUtil.isEmpty(playLen)) {
				Logger.e(TAG, "courseUserPlayVideoPositionRecord()中playlen不可为空");
				return;
			}
			if (StringUtil.isEmpty(requestUrl)) {
				Logger.e(TAG,
						"courseUserPlayVideoPositionRecord()中requestUrl不可为空");
				return;
			}

			// Progress rows go to their own table. The upload sends that table only once it holds
			// more than 40 rows.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				VideoPlayInfo videoPlayInfo = new VideoPlayInfo();
				videoPlayInfo.setAppkey(appRunTimeInfo.getAppKey());
				videoPlayInfo.setEndtime(endTime);
				videoPlayInfo.setCwareid(cwareId);
				videoPlayInfo.setDatatype("videoplay_play");
				videoPlayInfo.setDeviceid(appRunTimeInfo.getDeviceId());

				videoPlayInfo.setPlaylen(playLen);
				videoPlayInfo.setLatitude(gps.getGPSLocation());
				videoPlayInfo.setOperdate(TimeUtil.getCurrentDate());
				videoPlayInfo.setRequestutl(requestUrl);
				videoPlayInfo.setUserid(userId);
				videoPlayInfo.setVideoid(videoId);
				videoPlayInfo.setWebsite(webType.getName());

				// 插入数据库
				VideoPlayInfoDbService dbService = new VideoPlayInfoDbService(
						context);
				dbService.insertVideoPlayInfo(videoPlayInfo);
			}
			Logger.i(TAG, "收集用户看课信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 课程中心用户看课记录--笔记
	 * 
	 * @param userId
	 *            用户ID
	 * @param cwareId
	 *            所观看课程的cwareid
	 * @param videoId
	 *            所观看课程的视频Id
	 * @param playPosition
	 *            笔记所在播放位置
	 * @param noteContent
	 *            笔记内容
	 * @param jyId
	 *            笔记ID
	 * @param requestUrl
	 *            视频播放url链接
	 */
	public static void courseUserNoteRecord(String userId, String cwareId,
			String videoId, String playPosition, String noteContent,
			String jyId, String requestUrl) {
		try {
			if (!isCollectInfo) {
				return;
			}
			// requestUrl is not among the checked fields here, unlike the other video methods; it
			// is stored as given.
			if (StringUtil.isEmpty(cwareId)) {
				Logger.e(TAG, "courseUserNoteRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil.isEmpty(videoId)) {
				Logger.e(TAG, "courseUserNoteRecord()中videoid不可为空");
				return;
			}
			if (StringUtil.isEmpty(playPosition)) {
				Logger.e(TAG, "courseUserNoteRecord()中playposition不可为空");
				return;
			}
			if (StringUtil.isEmpty(noteContent)) {
				Logger.e(TAG, "courseUserNoteRecord()中notecontent不可为空");
				return;
			}
			if (StringUtil.isEmpty(jyId)) {
				Logger.e(TAG, "courseUserNoteRecord()中jyid不可为空");
				return;
			}

			if (!Preference.isDebug && appRunTimeInfo != null) {
				NoteInfo noteInfo = new NoteInfo();
				noteInfo.setAppkey(appRunTimeInfo.getAppKey());
				noteInfo.setPlayposition(playPosition);
				noteInfo.setCwareid(cwareId);
				noteInfo.setDatatype("videoplay_note");
				noteInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				// Strips every tab, newline and carriage return, so a note "line1\nline2" is
				// stored as "line1line2". All other characters stay.
				noteInfo.setNotecontent(noteContent.replaceAll("\t|\n|\r", ""));
				noteInfo.setJyid(jyId);
				noteInfo.setLatitude(gps.getGPSLocation());
				noteInfo.setOperdate(TimeUtil.getCurrentDate());
				noteInfo.setRequestutl(requestUrl);
				noteInfo.setUserid(userId);
				noteInfo.setVideoid(videoId);
				noteInfo.setWebsite(webType.getName());

				// 插入数据库
				NoteInfoDbService dbService = new NoteInfoDbService(context);
				dbService.insertNoteInfo(noteInfo);
			}
			Logger.i(TAG, "收集用户笔记信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 课程中心用户看课记录--操作
	 * 
	 * @param userId
	 *            用户ID
	 * @param cwareId
	 *            所观看课程的cwareid
	 * @param videoId
	 *            所观看课程的视频Id
	 * @param type
	 *            操作类型
	 * @param beforeTime
	 *            操作发生时视频进度
	 * @param afterTime
	 *            操作发生后视频进度(所有交互数据均记录)
	 *            视频前进和后退(快进和快退产生交互数据)--PC端的html5
	 * @param speedNum
	 *            播放速度(播放速度变化产生交互数据)--移动端关联使用
	 * @param effect
	 *            视频切换(视频高清/流畅切换，音频切换，流畅标清切换，全屏切换)
	 * @param lighter
	 *            明暗度
	 * @param requestUrl
	 *            视频播放url链接
	 */
	public static void courseUserActionRecord(String userId, String cwareId,
			String videoId, ActionType type, String beforeTime,
			String afterTime, String speedNum, String effect, String lighter,
			String requestUrl) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(cwareId)) {
				Logger.e(TAG, "courseUserActionRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil.isEmpty(videoId)) {
				Logger.e(TAG, "courseUserActionRecord()中videoid不可为空");
				return;
			}
			if (StringUtil.isEmpty(beforeTime)) {
				Logger.e(TAG, "courseUserActionRecord()中beforeTime不可为空");
				return;
			}
			// Extra fields are required only for some action types. CHANGE_SPEED needs speedNum;
			// CHANGE_VIDEO_EFFECT, VOLUME and SET_FRONT_OR_BG need effect; SET_COLOR needs
			// lighter. Other types pass with those fields empty, and a null type throws here,
			// ending in the catch with nothing stored.
			if (type.equals(ActionType.CHANGE_SPEED)
					&& StringUtil.isEmpty(speedNum)) {
				Logger.e(TAG, "courseUserActionRecord()中speedNum不可为空");
				return;
			}
			if (type.equals(ActionType.CHANGE_VIDEO_EFFECT)
					&& StringUtil.isEmpty(effect)) {
				Logger.e(TAG, "视频效果切换：courseUserActionRecord()中effect不可为空");
				return;
			}
			if (type.equals(ActionType.VOLUME) && StringUtil.isEmpty(effect)) {
				Logger.e(TAG, "设置音量：courseUserActionRecord()中effect不可为空");
				return;
			}
			if (type.equals(ActionType.SET_FRONT_OR_BG)
					&& StringUtil.isEmpty(effect)) {
				Logger.e(TAG, "设置字体和背景颜色：courseUserActionRecord()中effect不可为空");
				return;
			}
			if (type.equals(ActionType.SET_COLOR) && StringUtil.isEmpty(lighter)) {
				Logger.e(TAG, "courseUserActionRecord()中lighter不可为空");
				return;
			}

			if (!Preference.isDebug && appRunTimeInfo != null) {
				OperatInfo operatInfo = new OperatInfo();
				operatInfo.setAppkey(appRunTimeInfo.getAppKey());
				// The action type is stored as its getValues() text. Contrast and saturation are
				// always written empty, while the other optional fields are stored as passed.
				operatInfo.setOperatetype(type.getValues() + "");
				operatInfo.setBeforetime(beforeTime);
				operatInfo.setAftertime(afterTime);
				operatInfo.setContrast("");
				operatInfo.setEffect(effect);
				operatInfo.setLighter(lighter);
				operatInfo.setSaturation("");
				operatInfo.setSpeednum(speedNum);
				operatInfo.setCwareid(cwareId);
				operatInfo.setDatatype("videoplay_operate");
				operatInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				operatInfo.setLatitude(gps.getGPSLocation());
				operatInfo.setOperdate(TimeUtil.getCurrentDate());
				operatInfo.setRequestutl(requestUrl);
				operatInfo.setUserid(userId);
				operatInfo.setVideoid(videoId);
				operatInfo.setWebsite(webType.getName());

				// 插入数据库
				OperatInfoDbService dbService = new OperatInfoDbService(context);
				dbService.insertOperatInfo(operatInfo);
			}
			Logger.i(TAG, "收集用户笔记信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 课程中心用户看课记录--删除视频
	 * 
	 * @param userId
	 *            用户ID
	 * @param cwareId
	 *            所观看课程的cwareid
	 * @param videoId
	 *            所观看课程的视频Id
	 */
	public static void courseUserDeleteVideoRecord(String userId,
			String cwareId, String videoId) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(cwareId)) {
				Logger.e(TAG, "courseUserDeleteVideoRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil.isEmpty(videoId)) {
				Logger.e(TAG, "courseUserDeleteVideoRecord()中videoid不可为空");
				return;
			}

			// Delete rows are uploaded only once their table holds more than 20 rows.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				DeleteInfo deleteInfo = new DeleteInfo();
				deleteInfo.setAppkey(appRunTimeInfo.getAppKey());
				deleteInfo.setCwareid(cwareId);
				deleteInfo.setDatatype("videoplay_del");
				// Deletion date and operation date come from two separate getCurrentDate calls.
				deleteInfo.setDeldate(TimeUtil.getCurrentDate());
				deleteInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				deleteInfo.setLatitude(gps.getGPSLocation());
				deleteInfo.setOperdate(TimeUtil.getCurrentDate());
				deleteInfo.setUserid(userId);
				deleteInfo.setVideoid(videoId);
				deleteInfo.setWebsite(webType.getName());

				// 插入数据库
				DeleteInfoDbService dbService = new DeleteInfoDbService(context);
				dbService.insertDeleteInfo(deleteInfo);
			}
			Logger.i(TAG, "收集用户删除视频信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 课程中心用户看课记录--下载视频
	 * 
	 * @param userId
	 *            用户ID
	 * @param cwareId
	 *            所观看课程的cwareid
	 * @param videoId
	 *            所观看课程的视频Id
	 */
	public static void courseUserDownloadVideoRecord(String userId,
			String cwareId, String videoId) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(cwareId)) {
				Logger.e(TAG, "courseUserDownloadVideoRecord()中cwareid不可为空");
				return;
			}
			if (StringUtil.isEmpty(videoId)) {
				Logger.e(TAG, "courseUserDownloadVideoRecord()中videoid不可为空");
				return;
			}

			// Download rows are uploaded only once their table holds more than 30 rows.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				DownloadVideoInfo downloadVideoInfo = new DownloadVideoInfo();
				downloadVideoInfo.setAppkey(appRunTimeInfo.getAppKey());
				downloadVideoInfo.setCwareid(cwareId);
				downloadVideoInfo.setDatatype("videoplay_down");
				downloadVideoInfo.setDowndate(TimeUtil.getCurrentDate());
				downloadVideoInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				downloadVideoInfo.setLatitude(gps.getGPSLocation());
				downloadVideoInfo.setOperdate(TimeUtil.getCurrentDate());
				downloadVideoInfo.setUserid(userId);
				downloadVideoInfo.setVideoid(videoId);
				downloadVideoInfo.setWebsite(webType.getName());

				// 插入数据库
				DownloadVideoInfoDbService dbService = new DownloadVideoInfoDbService(
						context);
				dbService.insertDownloadVideoInfo(downloadVideoInfo);
			}
			Logger.i(TAG, "收集用户下载视频信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 题库中心用户做题记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param courseId
	 *            知识点id
	 * @param paperId
	 *            试卷id(题库中不用上传值，可为null)
	 * @param pointId
	 *            课程id
	 * @param unitId
	 *            章节id
	 * @param questionId
	 *            题id(唯一)
	 * @param favId
	 *            是否做对
	 */
	public static void examUserRecord(String userId, String courseId,
			String paperId, String pointId, String unitId, String questionId,
			Boolean favId) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(courseId)) {
				Logger.e(TAG, "examUserRecord()中courseid不可为空");
				return;
			}
			if (StringUtil.isEmpty(questionId)) {
				Logger.e(TAG, "examUserRecord()中questionid不可为空");
				return;
			}
			// favId is a Boolean object, so its text is "true" or "false". A null favId throws
			// here, ending in the catch with nothing stored.
			if (StringUtil.isEmpty(favId.toString())) {
				Logger.e(TAG, "examUserRecord()中favid不可为空");
				return;
			}

			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserDoProblemInfo userDoProblemInfo = new UserDoProblemInfo();
				userDoProblemInfo.setAppkey(appRunTimeInfo.getAppKey());
				userDoProblemInfo.setCourseid(courseId);
				// The datatype "qz" separates these rows from the ebook answers that share the
				// same entity and service.
				userDoProblemInfo.setDatatype("qz");
				userDoProblemInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userDoProblemInfo.setExamdate(TimeUtil.getCurrentDate());
				userDoProblemInfo.setQuestionid(questionId);
				userDoProblemInfo.setFavid(favId.toString());

				userDoProblemInfo.setLatitude(gps.getGPSLocation());
				userDoProblemInfo.setOperdate(TimeUtil.getCurrentDate());
				// paperId may be null, as the parameter docs allow, and is stored as given.
				userDoProblemInfo.setPaperid(paperId);
				userDoProblemInfo.setPointid(pointId);
				userDoProblemInfo.setUnitid(unitId);
				userDoProblemInfo.setUserid(userId);
				userDoProblemInfo.setWebsite(webType.getName());

				// 插入数据库
				UserDoProblemInfoDbService dbService = new UserDoProblemInfoDbService(
						context);
				dbService.insertUserDoProblemInfo(userDoProblemInfo);
			}
			Logger.i(TAG, "收集用户做题信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 电子图书中心用户做题记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param ebookId
	 *            图书id
	 * @param paperId
	 *            试卷id(题库中不用上传值，可为null)
	 * @param chapterId
	 *            章id
	 * @param sectionId
	 *            节id
	 * @param questionId
	 *            题id(唯一)
	 * @param userAnswer
	 *            用户答案"A","B","C","ABC"
	 */
	public static void examEbookRecord(String userId, String ebookId,
			String paperId, String chapterId, String sectionId,
			String questionId, String userAnswer) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(ebookId)) {
				Logger.e(TAG, "examEbookRecord()中ebookID不可为空");
				return;
			}
			if (StringUtil.isEmpty(chapterId)) {
				Logger.e(TAG, "examEbookRecord()中chaptered不可为空");
				return;
			}
			if (StringUtil.isEmpty(sectionId)) {
				Logger.e(TAG, "examEbookRecord()中sectionid不可为空");
				return;
			}

			if (StringUtil.isEmpty(questionId)) {
				Logger.e(TAG, "examEbookRecord()中questionid不可为空");
				return;
			}
			if (StringUtil.isEmpty(userAnswer)) {
				Logger.e(TAG, "examEbookRecord()中useranswer不可为空");
				return;
			}

			// Reuses the problem entity: ebookId goes into the course id field, chapterId into
			// point id, sectionId into unit id and the answer text into favid, with datatype
			// "ebook_qz".
			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserDoProblemInfo userDoProblemInfo = new UserDoProblemInfo();
				userDoProblemInfo.setAppkey(appRunTimeInfo.getAppKey());
				userDoProblemInfo.setCourseid(ebookId);
				userDoProblemInfo.setDatatype("ebook_qz");
				userDoProblemInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userDoProblemInfo.setExamdate(TimeUtil.getCurrentDate());
				userDoProblemInfo.setQuestionid(questionId);
				userDoProblemInfo.setFavid(userAnswer);

				userDoProblemInfo.setLatitude(gps.getGPSLocation());
				userDoProblemInfo.setOperdate(TimeUtil.getCurrentDate());
				userDoProblemInfo.setPaperid(paperId);
				userDoProblemInfo.setPointid(chapterId);
				userDoProblemInfo.setUnitid(sectionId);
				userDoProblemInfo.setUserid(userId);
				userDoProblemInfo.setWebsite(webType.getName());

				// 插入数据库
				UserDoProblemInfoDbService dbService = new UserDoProblemInfoDbService(
						context);
				// Goes through updateUserDoProblemInfo rather than the insert used by
				// examUserRecord. Both paths end in the service whose rows the upload reads.
				dbService.updateUserDoProblemInfo(userDoProblemInfo);
			}
			Logger.i(TAG, "收集用户做题信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 互动考吧用户答疑记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param contentType
	 *            根据列表内容分为：学友圈(CLASS)，试题回忆(EXAMINATION)
	 *            ，老师答疑(QUESTION)([做笔记]中CLASS对应的视频pageId为空) 注：动态全文的数据没有课程上传
	 * @param chapterId
	 *            章id
	 * @param pageId
	 *            视频pageId
	 * @param themeId
	 *            主题id
	 * @param siteCourseId
	 *            课程id
	 * @param floor
	 *            楼层;主题floor为空
	 */
	public static void faqUserRecord(String userId, String contentType,
			String chapterId, String pageId, String themeId,
			String siteCourseId, String floor) {
		try {
			if (!isCollectInfo) {
				return;
			}
			// Only contentType and siteCourseId are required. Chapter, page, theme and floor may
			// be empty; for example, floor is empty for a theme.
			if (StringUtil.isEmpty(contentType)) {
				Logger.e(TAG, "faqUserRecord()中contentType不可为空");
				return;
			}
			if (StringUtil.isEmpty(siteCourseId)) {
				Logger.e(TAG, "faqUserRecord()中siteCourseid不可为空");
				return;
			}

			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserAnswerInfo userAnswerInfo = new UserAnswerInfo();
				userAnswerInfo.setAppkey(appRunTimeInfo.getAppKey());
				userAnswerInfo.setChapterid(chapterId);
				userAnswerInfo.setContenttype(contentType);
				userAnswerInfo.setDatatype("faq");
				userAnswerInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userAnswerInfo.setFloor(floor);
				userAnswerInfo.setLatitude(gps.getGPSLocation());
				userAnswerInfo.setOperdate(TimeUtil.getCurrentDate());
				userAnswerInfo.setPageid(pageId);
				userAnswerInfo.setSitecourseid(siteCourseId);
				userAnswerInfo.setThemeid(themeId);
				userAnswerInfo.setUserid(userId);
				userAnswerInfo.setWebsite(webType.getName());

				// 插入数据库
				UserAnswerInfoDbService dbService = new UserAnswerInfoDbService(
						context);
				dbService.insertUserAnswerInfo(userAnswerInfo);
			}
			Logger.i(TAG, "收集用户答疑信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户购课记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param subjectId
	 *            科目ID
	 * @param courseId
	 *            购买课程ID
	 */
	public static void courseUserBuy(String userId, String subjectId,
			String courseId) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(subjectId)) {
				Logger.e(TAG, "courseUserBuy()中subjectid不可为空");
				return;
			}
			if (StringUtil.isEmpty(courseId)) {
				Logger.e(TAG, "courseUserBuy()中courseid不可为空");
				return;
			}

			// Purchases join the first upload batch, which is sent whenever any of its eight
			// tables has rows.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserBuyClassInfo userBuyClassInfo = new UserBuyClassInfo();
				userBuyClassInfo.setAppkey(appRunTimeInfo.getAppKey());
				userBuyClassInfo.setCourseid(courseId);
				userBuyClassInfo.setDatatype("paycourse");
				userBuyClassInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userBuyClassInfo.setLatitude(gps.getGPSLocation());
				userBuyClassInfo.setOperdate(TimeUtil.getCurrentDate());
				userBuyClassInfo.setPaydate(TimeUtil.getCurrentDate());
				userBuyClassInfo.setSubjectid(subjectId);
				userBuyClassInfo.setUserid(userId);
				userBuyClassInfo.setWebsite(webType.getName());

				// 插入数据库
				UserBuyClassInfoDbService dbService = new UserBuyClassInfoDbService(
						context);
				dbService.insertUserBuyClassInfo(userBuyClassInfo);
			}
			Logger.i(TAG, "收集用户购课信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户买书记录
	 * 
	 * @param userId
	 *            用户ID
	 * @param bookId
	 *            书ID
	 */
	public static void bookUserBuy(String userId, String bookId) {
		try {
			if (!isCollectInfo) {
				return;
			}
			if (StringUtil.isEmpty(bookId)) {
				Logger.e(TAG, "bookUserBuy()中bookid不可为空");
				return;
			}

			// Book purchases set both the pay date and the operation date from the current date.
			if (!Preference.isDebug && appRunTimeInfo != null) {
				UserBuyBookInfo userBuyBookInfo = new UserBuyBookInfo();
				userBuyBookInfo.setAppkey(appRunTimeInfo.getAppKey());
				userBuyBookInfo.setBookid(bookId);
				userBuyBookInfo.setDatatype("paybook");
				userBuyBookInfo.setDeviceid(appRunTimeInfo.getDeviceId());
				userBuyBookInfo.setLatitude(gps.getGPSLocation());
				userBuyBookInfo.setOperdate(TimeUtil.getCurrentDate());
				userBuyBookInfo.setPaydate(TimeUtil.getCurrentDate());
				userBuyBookInfo.setUserid(userId);
				userBuyBookInfo.setWebsite(webType.getName());

				// 插入数据库
				UserBuyBookInfoDbService dbService = new UserBuyBookInfoDbService(
						context);
				dbService.insertUserBuyBookInfo(userBuyBookInfo);
			}
			Logger.i(TAG, "收集用户购书信息");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks the caller while the upload tasks run; uploadAppCollectData wraps it in a thread.
	 * Tables are handled one group after another, and each group is deleted only after its own
	 * upload succeeds.
	 */
	public static void uploadAppCollectDataNoThread() {
		try {
			// The reads below return the rows up to these marks; only those rows are deleted after an
			// upload, so a row recorded meanwhile stays for the next one.
			Map<String, Long> lastRows = new HashMap<String, Long>();
			// Marks are taken for all eleven listed tables before any read. The operate and
			// problem tables are not marked, because their services delete by the uploaded list
			// instead.
			for (String table : CLEARED_TABLES) {
				lastRows.put(table, lastRowId(table));
			}
			// A raw list that mixes entity types, so the eight kinds below reach the upload task
			// together in one call.
			List memo_infos = new ArrayList(); // 用户信息集合，包含注册，登录，阻止登录；
			// 上传用户注册、登录、阻止其登录信息
			UserRegisterDbService register_dbService = new UserRegisterDbService(
					context); // 用户注册
			List<UserRegisterInfo> register_infos = register_dbService
					.getUserRegisterInfos();
			// A null or empty result from a service is skipped, so an empty table adds nothing.
			if (register_infos != null && register_infos.size() > 0) {
				memo_infos.addAll(register_infos);
			}

			UserLoginDbService login_dbService = new UserLoginDbService(context); // 用户登录
			List<UserLoginInfo> login_infos = login_dbService
					.getUserLoginInfos();
			if (login_infos != null && login_infos.size() > 0) {
				memo_infos.addAll(login_infos);
			}

			PreventUserInfoDbService prventUser_dbService = new PreventUserInfoDbService(
					context); // 阻止用户登录
			List<PreventUserInfo> prventuser_infos = prventUser_dbService
					.getPreventUserInfos();
			if (prventuser_infos != null && prventuser_infos.size() > 0) {
				memo_infos.addAll(prventuser_infos);
			}

			// 看课中心视频播放、播放记录、笔记、操作、删除、下载视频信息
			VideoInfoDbService videoInfo_dbService = new VideoInfoDbService(
					context); // 用户播放视频
			List<VideoInfo> videoInfo_infos = videoInfo_dbService
					.getVideoInfos();
			if (videoInfo_infos != null && videoInfo_infos.size() > 0) {
				memo_infos.addAll(videoInfo_infos);
			}

			NoteInfoDbService noteInfo_dbService = new NoteInfoDbService(
					context); // 用户笔记
			List noteInfo_infos = noteInfo_dbService.getNoteInfos();
			if (noteInfo_infos != null && noteInfo_infos.size() > 0) {
				memo_infos.addAll(noteInfo_infos);
			}

			UserAnswerInfoDbService userAnswerInfo_dbService = new UserAnswerInfoDbService(
					context); // 用户答疑
			List userAnswerInfo_infos = userAnswerInfo_dbService
					.getUserAnswerInfos();
			if (userAnswerInfo_infos != null && userAnswerInfo_infos.size() > 0) {
				memo_infos.addAll(userAnswerInfo_infos);
			}

			// 用户购买课程、书籍信息
			UserBuyClassInfoDbService buyClass_dbService = new UserBuyClassInfoDbService(
					context); // 用户购买课程
			List buyClass_infos = buyClass_dbService
					.getUserBuyClassInfos();
			if (buyClass_infos != null && buyClass_infos.size() > 0) {
				memo_infos.addAll(buyClass_infos);
			}

			UserBuyBookInfoDbService buyBook_dbService = new UserBuyBookInfoDbService(
					context); // 用户购买书籍
			List<UserBuyBookInfo> buyBook_infos = buyBook_dbService
					.getUserBuyBookInfos();
			if (buyBook_infos != null && buyBook_infos.size() > 0) {
				memo_infos.addAll(buyBook_infos);
			}

			// The eight kinds are sent as one batch whenever any of them exists. On success each
			// of the eight tables is trimmed to its mark; on failure all rows stay for the next
			// call.
			if (memo_infos != null && memo_infos.size() > 0) {
				if (UploadAppInfo.upload(memo_infos)) {
					deleteUpTo("USER_REGISTER_INFO", lastRows);
					deleteUpTo("USER_LOGIN_INFO", lastRows);
					deleteUpTo("PREVENT_USER_INFO", lastRows);
					deleteUpTo("VIDEO_INFO", lastRows);
					deleteUpTo("NOTE_INFO", lastRows);
					deleteUpTo("USER_ANSWER_INFO", lastRows);
					deleteUpTo("USER_BUY_CLASS_INFO", lastRows);
					deleteUpTo("USER_BUY_BOOK_INFO", lastRows);
				}
				// The list is cleared whether or not the upload succeeded.
				memo_infos.clear();
			}

			// 看课视频播放
			VideoPlayInfoDbService videoPlayInfo_dbService = new VideoPlayInfoDbService(
					context); // 用户视频播放
			List videoPlayInfo_infos = videoPlayInfo_dbService
					.getVideoPlayInfos();
			// Play progress waits until more than 40 rows are stored: with 40 rows nothing is
			// sent, with 41 all are sent together. A failed upload leaves them for the next call.
			if (videoPlayInfo_infos != null && videoPlayInfo_infos.size() > 40) {
				if (UploadAppInfo.upload(videoPlayInfo_infos)) {
					deleteUpTo("VIDEO_PLAY_INFO", lastRows);
				}
			}

			OperatInfoDbService operatInfo_dbService = new OperatInfoDbService(
					context); // 用户操作信息
			List operatInfo_infos = operatInfo_dbService
					.getOperatInfos();
			if (operatInfo_infos != null && operatInfo_infos.size() > 40) {
				if (UploadAppInfo.upload(operatInfo_infos)) {
					// Deleted through the list that was sent, not by a row mark.
					operatInfo_dbService.deleteOperatInfoForList(operatInfo_infos);
				}
			}

			UserDoProblemInfoDbService doProblem_dbService = new UserDoProblemInfoDbService(
					context); // 用户做题记录
			List doProblem_infos = doProblem_dbService
					.getUserDoProblemInfos();
			if (doProblem_infos != null && doProblem_infos.size() > 40) {
				if (UploadAppInfo.upload(doProblem_infos)) {
					// Deleted by the question ids of the uploaded rows, not by a row mark.
					doProblem_dbService.deleteFromQuestionId(doProblem_infos);
				}
			}

			DeleteInfoDbService delete_dbService = new DeleteInfoDbService(
					context); // 用户删除课程
			List delete_infos = delete_dbService.getDeleteInfos();
			// The threshold here is 20 rows, so 21 or more are sent at once.
			if (delete_infos != null && delete_infos.size() > 20) {
				if (UploadAppInfo.upload(delete_infos)) {
					deleteUpTo("DELETE_INFO", lastRows);
				}
			}

			DownloadVideoInfoDbService downloadVideo_dbService = new DownloadVideoInfoDbService(
					context); // 用户下载课程信息
			List downloadVideo_infos = downloadVideo_dbService
					.getDownloadVideoInfos();
			// The threshold here is 30 rows.
			if (downloadVideo_infos != null && downloadVideo_infos.size() > 30) {
				if (UploadAppInfo.upload(downloadVideo_infos)) {
					deleteUpTo("DOWNLOAD_VIDEO_INFO", lastRows);
				}
			}

			// 上传app使用时长信息
			AppRunTimeInfoDbService appRunTimeDbService = new AppRunTimeInfoDbService(
					context, appRunTimeInfo);
			List<AppRunTimeInfo> runingTimes = appRunTimeDbService
					.getAppRunTimeInfos(); // 获取本地数据库App使用时长
			if (runingTimes != null && runingTimes.size() > 0) {
				if (runingTimes.size() > 40) {
					// Run-time rows go through a separate upload task, keyed by the app key from
					// PhoneUtil rather than from the run-time info.
					if (UploadMobileInfo.upload(PhoneUtil.getAppKey(context),
							runingTimes)) {
						// After a successful send the table is emptied and the current run-time
						// info is inserted again, so one row remains for the running session.
						appRunTimeDbService.clearTableAppRunTimeInfo(); // 删除数据库
						appRunTimeDbService.insertAppRunTimeInfo(); // 上传到服务器中，重新添加
					}
				}
			}
		} catch (Exception e) {
			// An exception stops all remaining steps, but tables already trimmed stay trimmed.
			e.printStackTrace();
		}
	}

	/** The tables an upload empties. */
	private static final String[] CLEARED_TABLES = { "USER_REGISTER_INFO", "USER_LOGIN_INFO",
			"PREVENT_USER_INFO", "VIDEO_INFO", "NOTE_INFO", "USER_ANSWER_INFO", "USER_BUY_CLASS_INFO",
			"USER_BUY_BOOK_INFO", "VIDEO_PLAY_INFO", "DELETE_INFO", "DOWNLOAD_VIDEO_INFO" };

	/**
	 * Returns the largest rowid in the table as its upload mark, or 0 when the query yields no
	 * row. The table name is concatenated into the SQL, so only the fixed names in CLEARED_TABLES
	 * are passed here. The finally closes the cursor even if reading throws.
	 */
	private static long lastRowId(String table) {
		Cursor c = DbHelper.getInstance(context).rawQuery("select max(rowid) from " + table, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Deletes the rows of table up to its mark in lastRows. */
	private static void deleteUpTo(String table, Map<String, Long> lastRows) {
		try {
			// Removes rows whose rowid is at or below the mark. For example, a mark of 120 with
			// rows 1 to 125 present deletes rows 1 to 120 and keeps 121 to 125. The mark is bound
			// as a parameter, while the table name is concatenated from the fixed names.
			DbHelper.getInstance(context).execSQL("delete from " + table + " where rowid <= ?",
					new Object[] { lastRows.get(table) });
		} catch (SQLException e) {
			// The error is printed and swallowed, so a failed delete on one table does not stop
			// the deletes that follow.
			e.printStackTrace();
		}
	}

	public static void uploadAppCollectData() {
		// Each call starts its own thread and returns at once. The outcome is not reported back,
		// and errors are only printed inside that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadAppCollectDataNoThread();
			}
		}).start();
	}
}
