/*
 * Reads the whole log file on the calling thread and puts it in a selectable TextView inside a
 * ScrollView, so that a long log can be scrolled.
 */
package com.obdera.frame.log;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.frame.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * Shows the log file written by {@link LogHandler} in a dialog.
 */
public class LogViewer {

	public static void show(Context context) {
		String text = "";
		File file = LogHandler.logFile(context);
		if (file.isFile()) {
			try {
				text = FileUtil.readStream(new FileInputStream(file));
			} catch (Exception e) {
				// On a read error, the dialog shows the exception text instead of the log.
				text = e.toString();
			}
		}
		TextView view = new TextView(context);
		// Shown when the file is missing or holds no text.
		view.setText(FileUtil.isEmpty(text) ? "没有日志" : text);
		view.setTextIsSelectable(true);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(view);
		new AlertDialog.Builder(context).setTitle("日志").setView(scroll)
				.setPositiveButton("关闭", null).show();
	}
}
