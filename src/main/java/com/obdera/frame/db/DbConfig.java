package com.obdera.frame.db;

import android.content.Context;
import android.os.Environment;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;

import java.io.File;

/**
 * Where the app database lives: its file name (BaseApplication.dbName) and its directory. The
 * database goes to the "dbpath" directory on the mounted storage card; without a card, or without
 * that setting, to the app's own files directory.
 */
public class DbConfig {

	private static DbConfig instance;

	private String dbDir;
	/** true when the database directory is on the storage card */
	public boolean useSdCard;

	private DbConfig() {
	}

	public static synchronized DbConfig getInstance() {
		if (instance == null) {
			instance = new DbConfig();
		}
		return instance;
	}

	/**
	 * The application context, once the application has started.
	 */
	private Context getContext() {
		return BaseApplication.appContext;
	}

	/**
	 * The file name the application set in loadProperties.
	 */
	public String getDbName() {
		return BaseApplication.dbName;
	}

	/**
	 * The database directory, chosen on first use.
	 */
	public synchronized String getDbDir() {
		if (dbDir == null) {
			String dbPath = null;
			if (ConfigManager.getInstance().getProperties() != null) {
				dbPath = ConfigManager.getInstance().getProperties().getProperty("dbpath");
			}
			useSdCard = dbPath != null && dbPath.length() > 0
					&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
			File dir = useSdCard ? new File(Environment.getExternalStorageDirectory(), dbPath)
					: getContext().getFilesDir();
			if (!dir.exists() && !dir.mkdirs() && useSdCard) {
				// the card is not writable: fall back to the files directory
				useSdCard = false;
				dir = getContext().getFilesDir();
			}
			dbDir = dir.getAbsolutePath();
		}
		return dbDir;
	}

	/**
	 * Full path of the database file.
	 */
	public String getDbPath() {
		return getDbDir() + File.separator + getDbName();
	}
}
