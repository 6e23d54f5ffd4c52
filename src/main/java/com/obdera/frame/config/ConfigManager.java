package com.obdera.frame.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reader of the app's settings file in assets (e.g. "@chinaacc.com.properties"). The application
 * calls load(context, name) once at start; every other class reads the same Properties through
 * getInstance(). It also keeps the application context for the framework's helpers.
 */
public class ConfigManager {

	private static ConfigManager instance;

	private static Context appContext;

	private final Properties properties = new Properties();

	protected ConfigManager() {
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Reads the named assets file into the shared Properties (UTF-8). A missing file leaves the
	 * Properties as they were.
	 */
	public void load(Context context, String fileName) {
		if (context == null) {
			return;
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	public Properties getProperties() {
		return properties;
	}

	public Properties getConfig() {
		return properties;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * The application context given to load, or, before that, the running application.
	 */
	public static Context getContext() {
		if (appContext == null) {
			try {
				Object app = Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				if (app instanceof Context) {
					appContext = (Context) app;
				}
			} catch (Exception e) {
				// no running application
			}
		}
		return appContext;
	}
}
