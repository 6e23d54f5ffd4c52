/*
 * Application object that loads configuration properties, creates storage folders on external
 * storage, initialises screen scaling and the analysis agent, and starts usage records when a
 * domain is configured. initConfig fills properties from ConfigManager, createStorageDirs fills it
 * again, and onCreate reads "domain" from it. getAnalysisAgent creates analysisAgent lazily and
 * releaseAnalysisAgent drops it on logout, so the next get builds a fresh one.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.os.Environment;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.analysis.AnalysisAgent;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.util.SdCardUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.util.Properties;

/**
 * 应用程序Application类 用于全局应用程序的参数设置
 */
public class ModelApplication extends BaseApplication {
	private Properties properties;
	private AnalysisAgent analysisAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		initConfig();
		initEnvironment();
		ActivityLayoutHelper.init(this);
		// Going through the getter creates the agent if the field is still null; it is then
		// initialised with the stored private key.
		analysisAgent = getAnalysisAgent();
		analysisAgent.init(AppPreferences.getInstance()
				.getPrivateKey());
		// Usage records are kept from the start on (the first login too), with the site type
		// SyncService picks from the domain; without a domain it stays off as there.
		String domain = properties.getProperty("domain");
		if (!StringUtil.isEmpty(domain)) {
			CdeleduAgent.init(this, SyncService.domainType(domain), MobileSystem.ANDROID_MOBILE);
		}
	}

	/**
	 * 获取总的日志单例对象
	 */
	public AnalysisAgent getAnalysisAgent() {
		// The same instance is returned until releaseAnalysisAgent clears the field.
		if (analysisAgent == null) {
			analysisAgent = new AnalysisAgent();
		}
		return analysisAgent;
	}

	/**
	 * 登出的时候调用此方法
	 */
	public void releaseAnalysisAgent() {
		if (analysisAgent != null) {
			// The agent is released before the field is nulled, and a second call does nothing.
			analysisAgent.release();
			analysisAgent = null;
		}
	}

	/**
	 * 读取配置文件
	 */
	@Override
	protected void loadProperties() {
		// The database name is set here, alongside loading the properties file.
		dbName = "kjydb1";
		ConfigManager.getInstance().load(appContext, "@chinaacc.com.properties");
	}

	/**
	 * 创建需要的文件的文件夹
	 */
	@Override
	protected void createStorageDirs() {
		// Without mounted external storage, no folders are made and only a warning is logged.
		if (SdCardUtil.isMounted()) {
			// 已经获取到SD卡根目录
			properties = ConfigManager.getInstance().getProperties();
			String sdCardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Each folder joins the storage root with a relative path from the properties. For
			// example, a root of "/sdcard" and a rootpath of "a/b" give "/sdcard/a/b".
			FileUtil.createDir(sdCardDir + File.separator
					+ properties.getProperty("rootpath"));
			FileUtil.createDir(sdCardDir + File.separator + properties.getProperty("dbpath"));
			FileUtil.createDir(sdCardDir + File.separator
					+ properties.getProperty("downloadpath"));
			FileUtil.createDir(sdCardDir + File.separator + properties.getProperty("zippath"));
			FileUtil.createDir(sdCardDir + File.separator
					+ properties.getProperty("imagepath"));
			FileUtil.createDir(sdCardDir + File.separator
					+ properties.getProperty("imagenomediapath"));
			FileUtil.createDir(sdCardDir + File.separator
					+ properties.getProperty("downloadnomediapath"));
			String path = properties.getProperty("rootpath");
			// The download folder is derived by SettingManager from the root folder rather than
			// read straight from the properties.
			FileUtil.createDir(SettingManager.getDownloadPath(sdCardDir + File.separator + path));
		} else {
			Logger.warn("BaseApplication", "没有SD卡!");
		}
	}

	/**
	 * 初始化一些参数
	 */
	private void initConfig() {
		// 加载配置文件信息
		properties = ConfigManager.getInstance().getProperties();
		// The device id is stored in AppConfig's static field for use elsewhere.
		AppConfig.deviceId = PhoneUtil.getDeviceId(this);
	}
}
