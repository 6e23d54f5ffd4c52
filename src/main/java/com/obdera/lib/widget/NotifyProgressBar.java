/*
 * Shows a single download notification with a custom layout: an icon, a progress bar out of 100, a
 * percentage label and a message line. The constructor builds the notification and gets the
 * notification service. showNotify changes only the message. updateProgressBar rebuilds the layout
 * with a new percentage, and cancelNotify removes the notification. Every post and the cancel use
 * the fixed id 200, so each call replaces the same entry.
 */
package com.obdera.lib.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obdera.R;

/**
 * 自定义通知栏
 * 这个通知栏的功能为下载提供进度条功能
 */
public class NotifyProgressBar {

	/** 消息通知栏 */
	private static NotifyProgressBar notifyProgressBar;
	/** 通知对象 */
	private Notification notification;
	/** 消息通知栏管理 */
	private NotificationManager manager;
	/** 上下文环境 */
	private Context context;
	/** 提示消息 */
	private String title;
	/** 通知图标 */
	private int logo = R.drawable.ic_launcher;
	/** 执行是那个线程的通知 不能重复 */
	private int notifyId = 200;

	/** 获取单例，首次调用时创建 */
	public static NotifyProgressBar getInstance(Context context, String title, int logo) {
		// Not synchronized; once an instance exists, later calls return it and ignore their
		// context, title and logo.
		if (notifyProgressBar == null) {
			notifyProgressBar = new NotifyProgressBar(context, title, logo);
		}
		return notifyProgressBar;
	}

	public NotifyProgressBar(Context context, String title, int logo) {
		this.context = context;
		this.title = title;
		this.logo = logo;
		this.notification = null;
		this.manager = null;
		initNotify();
	}

	/** 初始化通知栏 */
	private void initNotify() {
		// 实例化通知栏
		notification = new Notification(logo, title, System.currentTimeMillis());
		// 加载通知栏布局文件
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notifi_layout);
		// 放置图片
		notification.contentView.setImageViewResource(R.id.notify_imageView, logo);
		// 默认从0开始
		notification.contentView.setProgressBar(R.id.notify_progressBar, 100, 0, false);
		// 默认从0开始
		notification.contentView.setTextViewText(R.id.notify_textView, "0%");
		notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**显示通知*/
	public void showNotify(String msg){
		notification.contentView.setTextViewText(R.id.msg_textView, msg);
		manager.notify(notifyId, notification);
	}

	/** 更新进度条 */
	public void updateProgressBar(int progressbarValue, String msg) {
		// Any exception, and also OutOfMemoryError, is printed and swallowed, so a failed update
		// never reaches the caller.
		try {

			// 重新加载布局
			notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notifi_layout);
			notification.contentView.setImageViewResource(R.id.notify_imageView, logo);
			// 对进度条属性进行调整
			notification.contentView.setProgressBar(R.id.notify_progressBar, 100, progressbarValue, false);
			// No clamping: 45 draws the bar at 45 of 100 and the label "45%", and values below 0
			// or above 100 go through as given.
			notification.contentView.setTextViewText(R.id.notify_textView, progressbarValue + "%");
			notification.contentView.setTextViewText(R.id.msg_textView, msg);
			manager.notify(notifyId, notification);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 取消通知 */
	public void cancelNotify() {
		manager.cancel(notifyId);
	}

}
