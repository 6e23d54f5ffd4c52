package com.obdera.frame.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines ("time level/tag: message") to the app's log file (files/log.txt). The file is
 * started afresh when it grows beyond MAX_BYTES.
 */
public class LogHandler {

	static final String FILE_NAME = "log.txt";
	private static final long MAX_BYTES = 512 * 1024;
	private static final String LEVELS = "??VDIWEA";

	private final File file;

	public LogHandler(Context context) {
		file = logFile(context);
	}

	static File logFile(Context context) {
		return new File(context.getFilesDir(), FILE_NAME);
	}

	public synchronized void publish(int level, String tag, String msg) {
		try {
			boolean append = file.length() < MAX_BYTES;
			Writer w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			try {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
				char lv = level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?';
				w.write(time + " " + lv + "/" + tag + ": " + msg + "\n");
			} finally {
				w.close();
			}
		} catch (Exception e) {
			// logging must never break the caller
		}
	}
}
