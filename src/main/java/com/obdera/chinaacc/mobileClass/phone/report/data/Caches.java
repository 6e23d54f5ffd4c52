/*
 * Serves report beans from a local file cache and refreshes them when stale. get hashes the
 * caller's key with MD5 into a file key. It then asks isOutdate whether the time stamped under
 * that key in SharedPreferences is from today and under three minutes old. If not, it fetches the
 * URL with HttpClient.getRequest, parses the text into the requested class, saves it and stamps
 * the time. It then returns whatever CacheFileUtil reads back, so a fresh fetch and a cache hit
 * share one return path.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.ex.HttpClient;
import com.obdera.chinaacc.mobileClass.phone.report.bean.ErrorWarnable;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.StringUtil;

import java.util.Date;

/**
 * 文件缓存 数据请求是运行在线程池里的
 */
public class Caches {
	private Context context;
	private static final String TAG = Caches.class.getSimpleName();
	/**
	 * Static, so every instance shares it; each constructor reassigns it to the same private
	 * preferences file named "Caches", the class's simple name.
	 */
	protected static SharedPreferences mSP;

	public Caches(Context context) {
		this.context = context;
		mSP = this.context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	/**
	 * 获得缓存数据
	 * 
	 * @param cls
	 *            类型
	 * @param url
	 *            请求地址
	 * @param key
	 *            缓存标识
	 * @return
	 */
	public <T> T get(Class<T> cls, String url, String key) {
		String fileKey = getFileKey(key);
		if (isOutdate(fileKey)) {
			String result = HttpClient.getRequest(url);

			// 打印日志
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(result)) {
				Logger.v("REPORT", url);
				Logger.v("REPORT", result);
			}

			T bean = Parser.parse(cls, result);
			CacheFileUtil.save(context, fileKey, bean);
			updateNewDate(fileKey);
		}
		Object cached = null;
		try {
			cached = CacheFileUtil.read(context, fileKey);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			updateNewDate(fileKey);
		}
		// A null read or a bean whose isError() is true rewrites the stamp, yet the value, null
		// included, is still returned.
		if (null == cached) {
			updateNewDate(fileKey);
		} else if (cached instanceof ErrorWarnable) {
			if (((ErrorWarnable) cached).isError()) {
				updateNewDate(fileKey);
			}
		}
		return (T) cached;
	}

	/**
	 * 通过关键字获取MD5后的key
	 * 
	 * @param strs
	 * @return
	 */
	private String getFileKey(String... strs) {

		StringBuilder sb = new StringBuilder();
		for (String string : strs) {
			sb.append(string);
		}
		return MD5.getMD5(sb.toString());
	}

	/**
	 * 更新缓存时间
	 * 
	 * @param fileKey
	 */
	private void updateNewDate(String fileKey) {

		if (mSP == null || !StringUtil.isNotNull(fileKey)) {
			return;
		}
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString(fileKey, DateUtil.getCurrentDate());
		// commit writes synchronously, so the calling thread blocks until the stamp is stored.
		editor.commit();
	}

	/**
	 * 是否过期 key 用于在map中获取时间
	 * 
	 * @return 过期为true，没过期为false
	 */
	private boolean isOutdate(String fileKey) {
		// An absent stamp reads as the empty string and goes through the same checks as a stored
		// one.
		String oldDate = mSP.getString(fileKey, "");
		if (DateUtil.isTheSameDay(oldDate)) {
			Date oldDat = DateUtil.getDate(oldDate);
			if (null != oldDat) {
				Date currentDat = DateUtil.getDate(DateUtil.getCurrentDate());
				long dTime = currentDat.getTime() - oldDat.getTime();
				Log.i("缓存时间差", dTime + "");
				// 当前时间和缓存时间相差不足三分钟，缓存未过期
				if (dTime < 3 * 60 * 1000) {
					return false;
				}
			}
		}
		return true;
	}
}
