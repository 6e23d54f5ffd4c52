/*
 * Supplies the FTP server's settings. Port, login and stay-awake flag come from a private
 * SharedPreferences file, and the login falls back to values that UDPServer keeps in static
 * fields. Buffer sizes, the overwrite flag and scroll-back lengths live in static fields that any
 * caller can change. The root directory is checked again on every call. Starting or stopping the
 * server only sends a broadcast intent.
 */
package be.mirenia.swiftp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import be.mirenia.swiftp.udp.UDPServer;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.lib.utils.StringUtil;

import java.io.File;
import java.net.InetAddress;

/**
 * 项目名称：CDEliveCourseFTP 
 * 类描述：FTPServer的设置参数
 */
public class FsSettings {

	/**
	 * Kept as a string because the preference is stored as a string and is parsed in
	 * getPortNumber.
	 */
	private static final String FTP_PORT_NUM = "29570";

	private static final String SP_NAME = "ftp_server";

	private static final String TAG = FsSettings.class.getSimpleName();

	/**
	 * With no stored name this returns UDPServer.uid, which stays null until a UDPServer has been
	 * constructed.
	 */
	public static String getUserName() {
		SharedPreferences sp = getSharedPreferences();
		return sp.getString("username", UDPServer.uid);
	}

	public static String getPassWord() {
		SharedPreferences sp = getSharedPreferences();
		// The fallback is the hex key that the UDPServer constructor computes; until then it is
		// the empty string.
		return sp.getString("password", UDPServer.androididString);
	}

	/**
	 * Returns null when the download path is empty, does not exist or is not a directory, so
	 * callers must handle null.
	 */
	public static File getChrootDir() {

		String dirName = DownloadUtil.getAvalilableDownloadPath(null);
		File chrootDir = null;
		if ((StringUtil.isEmpty(dirName)) || (!new File(dirName).exists())) {
			chrootDir = null;
		} else {
			chrootDir = new File(dirName);
			if (!chrootDir.isDirectory()) {
				Log.e(TAG, "getChrootDir: not a directory");
				chrootDir = null;
			}
		}
		return chrootDir;
	}

	public static int getPortNumber() {
		SharedPreferences sp = getSharedPreferences();

		String portString = sp.getString("portNum", FTP_PORT_NUM);
		// A stored value that is not a number makes Integer.valueOf throw NumberFormatException,
		// which is not caught here.
		int port = Integer.valueOf(portString);
		Log.v(TAG, "Using port: " + port);

		return port;
	}

	public static String getFTPAddress() {
		InetAddress address = FsService.getLocalInetAddress();
		if (address == null) {
			Log.v(TAG, "Unable to retreive wifi ip address");
			return "";
		}
		String iptext = "ftp://" + address.getHostAddress() + ":"
				+ getPortNumber() + "/";
		return iptext;
	}

	public static boolean shouldTakeFullWakeLock() {
		SharedPreferences sp = getSharedPreferences();
		return sp.getBoolean("stayAwake", false);
	}

	/**
	 * Returns at once; whether the server started is reported later by FsService action
	 * broadcasts.
	 */
	public static void startServer(Context context) {
		context.sendBroadcast(new Intent("be.mirenia.swiftp.ACTION_START_FTPSERVER"));
	}

	public static void stopServer(Context context) {
		context.sendBroadcast(new Intent("be.mirenia.swiftp.ACTION_STOP_FTPSERVER"));
	}

	/**
	 * Every preference getter goes through BaseApplication.mContext, so that field must be set
	 * before any of them is called.
	 */
	private static SharedPreferences getSharedPreferences() {
		return BaseApplication.mContext.getSharedPreferences(SP_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * These values are process-wide, so a setter changes the value for every later reader.
	 */
	protected static int inputBufferSize = 256;
	protected static boolean allowOverwrite = false;
	protected static int dataChunkSize = 8192;
	protected static int sessionMonitorScrollBack = 10;
	protected static int serverLogScrollBack = 10;

	// Input buffer size for the command and data socket
	public static int getInputBufferSize() {
		return inputBufferSize;
	}

	public static void setInputBufferSize(int inputBufferSize) {
		FsSettings.inputBufferSize = inputBufferSize;
	}

	// Overwrite existing files on put commands
	public static boolean isAllowOverwrite() {
		return allowOverwrite;
	}

	public static void setAllowOverwrite(boolean allowOverwrite) {
		FsSettings.allowOverwrite = allowOverwrite;
	}

	// Chunk size for writing into file
	public static int getDataChunkSize() {
		return dataChunkSize;
	}

	public static void setDataChunkSize(int dataChunkSize) {
		FsSettings.dataChunkSize = dataChunkSize;
	}

	// Session monitor scroll back length
	public static int getSessionMonitorScrollBack() {
		return sessionMonitorScrollBack;
	}

	public static void setSessionMonitorScrollBack(int sessionMonitorScrollBack) {
		FsSettings.sessionMonitorScrollBack = sessionMonitorScrollBack;
	}

	// Server log scroll back length
	public static int getServerLogScrollBack() {
		return serverLogScrollBack;
	}

	/**
	 * Pairs with getServerLogScrollBack despite the shorter name.
	 */
	public static void setLogScrollBack(int serverLogScrollBack) {
		FsSettings.serverLogScrollBack = serverLogScrollBack;
	}
}
