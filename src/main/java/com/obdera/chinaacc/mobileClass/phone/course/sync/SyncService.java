/*
 * A background service that syncs a user's listening history and study behavior with the server
 * and then stops itself. Each start command launches a SyncRunnable thread and uploads analytics
 * data; the runnable calls syncHistory and syncBehavior, whose uploaders queue Volley requests.
 * Their listeners broadcast done actions, which SyncReceiver (registered in onCreate) turns into
 * the historyDone and behaviorDone flags, calling stopSelf once both are true. onDestroy
 * unregisters the receiver and cancels any pending requests.
 */
package com.obdera.chinaacc.mobileClass.phone.course.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.DoaminType;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.lib.utils.StringUtil;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;

public class SyncService extends Service {

	/**
	 * These action strings are shared by the success listeners, which send them, and the receiver
	 * filter, which matches them, so both sides must use the same values.
	 */
	public static String historyDoneAction = "SyncService_History_Done";
	public static String behaviorDoneAction = "SyncService_Behavior_Done";
	Context context;
	/**
	 * SyncReceiver sets these flags; they start false for each service instance and are not reset
	 * between start commands.
	 */
	boolean historyDone = false;
	boolean behaviorDone = false;
	private HistoryUploader historyUploader;
	private BehaviorUploader behaviorUploader;
	private BroadcastReceiver syncReceiver = new SyncReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		registerSyncReceiver();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command spawns a new thread, even while an earlier pass is still running.
		startSyncThread();
		startCount++;
		return super.onStartCommand(intent, flags, startId);
	}

	private void startSyncThread() {
		new Thread(new SyncRunnable(this)).start();
		// 每次服务开启时同步大数据
		uploadAnalysisData();
	}

	/**
	 * 上传听课记录
	 */
	final void syncHistory() {
		// The uploaders are created lazily and reused across passes, on the context saved in
		// onCreate.
		if (historyUploader == null) {
			historyUploader = new HistoryUploader(context);
		}
		Logger.info("SyncService", "\u5f00\u59cb\u540c\u6b65\u542c\u8bfe\u5386\u53f2\u6570\u636e");
		historyUploader.upload();
	}

	/**
	 * 上传用户行为数据
	 */
	final void syncBehavior() {
		if (behaviorUploader == null) {
			behaviorUploader = new BehaviorUploader(context);
		}
		Logger.info("SyncService", "\u5f00\u59cb\u540c\u6b65\u5b66\u4e60\u884c\u4e3a\u6570\u636e");
		behaviorUploader.upload();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(syncReceiver);
		syncReceiver = null;
		// These null checks cover a service destroyed before any pass created its uploaders, for
		// example when SyncRunnable stopped it because the user was logged out.
		if (historyUploader != null) {
			historyUploader.cancel();
		}
		if (behaviorUploader != null) {
			behaviorUploader.cancel();
		}

		super.onDestroy();
	}

	/**
	 * 增加网络连接及同步完成的监听
	 */
	private void registerSyncReceiver() {
		// Registering the done actions in onCreate, before any start command runs, means the
		// receiver exists before any upload can broadcast.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction(behaviorDoneAction);
		mFilter.addAction(historyDoneAction);
		registerReceiver(syncReceiver, mFilter);
	}

	// 用来计算服务启动了多少次
	private static int startCount = 1;
	private static int historySyncCount = 2;

	/**
	 * 上传大数据数据
	 */
	public void uploadAnalysisData() {

		// 当前不允许提交数据时直接返回
		if (!NetUtil.canUploadData(context)) {
			return;
		}
		String domainStr = ConfigManager.getInstance().getProperty("domain");
		// A missing or empty domain only logs an error, and the analytics agent is not
		// initialised.
		if (StringUtil.isEmpty(domainStr)) {
			Logger.error("analysis", "\u57df\u540d\u4e3a\u7a7a\uff0c\u8bf7\u8bbe\u7f6e\u57df\u540d");
		} else {
			DoaminType type = domainType(domainStr);
			// Any exception from the analytics agent is printed and swallowed, so it does not
			// propagate out of startSyncThread into onStartCommand.
			try {
				CdeleduAgent.init(context, type, MobileSystem.ANDROID_MOBILE);
				CdeleduAgent.setIsCollectInfo(true);
				Logger.info("SyncService", "\u5f00\u59cb\u63d0\u4ea4\u5927\u6570\u636e");
				Logger.info("SyncService", "\u5f00\u59cb\u63d0\u4ea4\u5927\u5927\u6570\u636e");
				CdeleduAgent.uploadAppCollectData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The configured domain picks the analysis type; a non-empty unmatched value leaves type null
	 * and init still runs with it (ModelApplication makes the same choice at app start).
	 */
	public static DoaminType domainType(String domainStr) {
		DoaminType type = null;
		// Matching is exact and case-sensitive, so a value that differs only in case maps to null.
		if (domainStr.equals("@chinaacc.com")) {
			type = DoaminType.CHINAACC;
		} else if (domainStr.equals("@chinalawedu.com")) {
			type = DoaminType.CHINALAWEDU;
		} else if (domainStr.equals("@chinatat.com")) {
			type = DoaminType.CHINATAT;
		} else if (domainStr.equals("@cnedu.cn")) {
			type = DoaminType.CNEDU;
		} else if (domainStr.equals("@for68.com")) {
			type = DoaminType.FOR68;
		} else if (domainStr.equals("@g12e.com")) {
			type = DoaminType.G12E;
		} else if (domainStr.equals("@jianshe99.com")) {
			type = DoaminType.JIANSHE99;
		} else if (domainStr.equals("@med66.com")) {
			type = DoaminType.MED66;
		} else if (domainStr.equals("@zikao365.com")) {
			type = DoaminType.ZIKAO;
		} else if (domainStr.equals("@itatedu.com")) {
			type = DoaminType.ITAT;
		}
		return type;
	}

}
