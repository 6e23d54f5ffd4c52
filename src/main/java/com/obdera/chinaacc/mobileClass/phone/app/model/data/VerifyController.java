/*
 * Fetches an SMS verification code from the server and runs a countdown for it. getCode hands the
 * response to a caller callback, mapping each response code to success or to an error message.
 * startAlarm keeps one alarm row in AlarmContentProvider and schedules a one-second repeating
 * broadcast to AlarmReceiver. cancelAlarm undoes both, and selectTimeThenUpdateView posts that
 * row's time to a Handler. getSmsThenUpdateView reads the newest inbox SMS and posts its first
 * digit run. VerifyInfo records are saved and read through MsmCodeDbHelper.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.contentprovider.AlarmContentProvider;
import com.obdera.chinaacc.mobileClass.phone.app.model.Arg;
import com.obdera.chinaacc.mobileClass.phone.app.model.AsyncObserver;
import com.obdera.chinaacc.mobileClass.phone.app.model.GenericModel;
import com.obdera.chinaacc.mobileClass.phone.app.receiver.AlarmReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyController {
	/**
	 * 该类作用: 获取动态密码控制器 在onDestroy里记得关闭闹钟
	 */

	public static final int MAX_TIME = 60;// 秒
	public static final int CODE_TIMEDOWN = 20;// 倒计时的消息码

	private Context context;
	public static final int CODE_GET_MSM = 10;
	/**
	 * Prefix that the sender address of the newest inbox SMS must start with before its body is
	 * parsed.
	 */
	public static final String OUR_MSM_ADDRESS = "106";
	public static final int RESET_PWD_REQUEST_CODE = 11;
	public static final String ALART_ID = "alart_id_1";// 闹钟id
	/**
	 * Assigned only inside startAlarm's worker thread, so cancelAlarm skips the AlarmManager
	 * cancel until that thread has run, though it still deletes the row.
	 */
	private AlarmManager alarmManager;

	public VerifyController(Context context) {
		this.context = context;
	}

	// 获取动态密码
	public void getCode(final Arg arg, final OnCallBack callBack) {
		DialogHelper.showLoading(context, "正在发送...");
		// The argument travels on a shared static request-type field, so it must be set before the
		// loader is built and started.
		RequestApi.RequestType.GetCode.arg = arg;
		final GenericModel<VerifyInfo> loader = new GenericModel<VerifyInfo>(RequestApi.RequestType.GetCode);
		loader.registerDataSetObserver(new AsyncObserver() {
			@Override
			public void onChanged() {
				// The loading dialog is dismissed first in both the success and failure paths,
				// before any callback runs.
				DialogHelper.destroy(context);
				final VerifyInfo info = loader.getData();
				if (callBack != null) {
					if (info != null) {
						final String code = info.code;
						// Only "1" counts as success; any code not listed is put into the message,
						// so code "5" yields "获取验证码失败!错误码[5]".
						if ("1".equals(code)) {
							callBack.onSucess(info);
						} else if ("2".equals(code)) {
							callBack.onError("手机号码与注册预留电话不匹配");
						} else if ("3".equals(code)) {
							callBack.onError("此用户名不存在");
						} else if ("-11".equals(code)) {
							callBack.onError("您已超过今天可获取验证码的次数!");
						} else {
							final String message = String.format("获取验证码失败!" + "错误码[%s]", code);
							callBack.onError(message);
						}
					} else {
						// A null response reports bracket 1, while a request failure in onError
						// reports bracket 0.
						callBack.onError("获取验证码失败!错误码[1]");
					}
				}
			}

			@Override
			public void onError(Throwable ex) {
				DialogHelper.destroy(context);
				if (callBack != null) {
					callBack.onError("获取验证码失败!错误码[0]");
				}
			}

		});
		loader.start();
	}

	/***
	 * 取消闹钟
	 */
	public void cancelAlarm() {
		new Thread() {

			public void run() {
				if (alarmManager != null) {
					Intent intent = new Intent(context, AlarmReceiver.class);
					intent.putExtra("alart_id", ALART_ID);// 闹钟id
					intent.putExtra("max_time", MAX_TIME);// 闹钟的时间，为了计算秒
					// Cancel works only if this PendingIntent matches the one from startAlarm:
					// same receiver class and request code 1. Intent extras are not part of that
					// match.
					final PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					alarmManager.cancel(operation);
				}
				// 删除闹钟
				context.getContentResolver().delete(AlarmContentProvider.ALART_TIMEDOWN_URL, "alart_id=?",
						new String[] { ALART_ID });
			};

		}.start();

	}

	/***
	 * 开启闹钟
	 */
	public void startAlarm() {
		new Thread() {
			public void run() {
				// 删除闹钟
				context.getContentResolver().delete(AlarmContentProvider.ALART_TIMEDOWN_URL, "alart_id=?",
						new String[] { ALART_ID });
				final ContentValues values = new ContentValues();
				values.put("alart_id", ALART_ID);
				// 插入闹钟
				context.getContentResolver().insert(AlarmContentProvider.ALART_TIMEDOWN_URL, values);
				alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				final Intent intent = new Intent(context, AlarmReceiver.class);
				intent.putExtra("alart_id", ALART_ID);// 闹钟id
				intent.putExtra("max_time", MAX_TIME);// 闹钟的时间，为了计算秒
				final PendingIntent operation = PendingIntent.getBroadcast(context, 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// RTC uses wall-clock time and does not wake the device; the first broadcast fires
				// now, then every 1000 ms until cancelAlarm.
				alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 1000, operation);
			};
		}.start();
	}

	/**
	 * 获取验证码返回数据
	 * 
	 */
	public interface OnCallBack<T> {
		/**
		 * getCode passes a VerifyInfo here.
		 */
		public void onSucess(T obj);

		public void onError(String message);
	}

	/**
	 * 获取验证码返回对象
	 */
	public static class VerifyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String code = "";
		public String msg = "";
		public String uid = "";
		public String verifycode = "";

		public String toString() {

			String code2 = "code=" + code;
			String msg2 = ",msg=" + msg;
			String uid2 = ",uid=" + uid;
			String verifycode2 = ",verifycode=" + verifycode;
			return "VerifyInfo=[" + code2 + msg2 + uid2 + verifycode2 + "]";
		}
	}

	/**
	 * 更新动态密码
	 * 
	 */
	public void updateVerifyCodeDb(VerifyInfo info) {
		// A new helper is created on each call.
		final MsmCodeDbHelper dbHelper = new MsmCodeDbHelper(context);
		dbHelper.update(info);
	}

	/**
	 * 获取短信并更新视图
	 */
	public void getSmsThenUpdateView(Handler handler) {
		Cursor cursor = null;
		try {
			final Uri uri = Uri.parse("content://sms/inbox");
			cursor = context.getContentResolver().query(uri, null, null, null, "date desc");// 按照时间倒序查询
			// 通过判断address来看是不是我们发的短信
			if ((cursor != null) && cursor.moveToFirst() && (!cursor.isAfterLast())) {
				final String address = cursor.getString(cursor.getColumnIndex("address"));
				if (address.startsWith(OUR_MSM_ADDRESS)) {
					final String body = cursor.getString(cursor.getColumnIndex("body"));
					final List<String> list = spliteNumber(body);
					if ((list != null) && (list.size() > 0)) {
						// For a body such as "code 4821 valid 5 min", the list is ["4821", "5"],
						// so "4821" is sent with CODE_GET_MSM.
						final String first = list.get(0);// 从列表中获取我们需要的最近的一条动态密码
						if (!TextUtils.isEmpty(first)) {
							handler.sendMessage(handler.obtainMessage(CODE_GET_MSM, first));
						}
					}
				}
			}
		} catch (final Exception e) {
			// Any failure, such as a null address or a refused query, is only printed, and no
			// message is sent.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 解析短信
	 */
	public static List<String> spliteNumber(final String str) {
		// Returns null for null input and an empty list when there are no digits. Otherwise it
		// lists every maximal run of 0-9 digits in order.
		List<String> list = null;
		if (str == null) {
			return null;
		}
		final String tag = "\\d+";
		final Pattern p = Pattern.compile(tag);
		final Matcher m = p.matcher(str);
		list = new ArrayList<String>();
		while (m.find()) {
			final String data = m.group();
			list.add(data);
		}
		return list;
	}

	/**
	 * 取闹钟值并更新视图
	 */
	public void selectTimeThenUpdateView(Handler handler) {
		// -1 is posted when there is no cursor or no row, so the handler always gets one
		// CODE_TIMEDOWN message.
		long l = -1;
		final Cursor cursor = context.getContentResolver().query(AlarmContentProvider.ALART_TIMEDOWN_URL, null,
				"alart_id=?", new String[] { ALART_ID }, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// The moveToFirst result is not checked; on an empty cursor isAfterLast is true, so
			// the column is not read.
			if (!cursor.isAfterLast()) {
				l = cursor.getLong(cursor.getColumnIndex("time"));
			}
			cursor.close();
		}
		handler.sendMessage(handler.obtainMessage(CODE_TIMEDOWN, l));

	}

	/**
	 * 取数据库VerifyInfo
	 */
	public VerifyInfo query() {
		final MsmCodeDbHelper dbHelper = new MsmCodeDbHelper(context);
		return dbHelper.query();

	}
}
