/*
 * Picks a user-facing message by testing the error's type in a fixed order, and the first matching
 * branch wins. Server and network errors are refined by HTTP status, and anything else falls back
 * to a throwable's own message or a generic one.
 */
package com.android.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Turns a Volley error (or any throwable a request task reports) into a short message for the user.
 */
public class VolleyErrorHelper {

	private VolleyErrorHelper() {
	}

	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return "连接服务器超时，请稍后重试";
		}
		// Because the offline test sits here, an auth, server or parse error raised while the
		// device is offline reports the connection message instead.
		if (error instanceof NoConnectionError || !isNetworkAvailable(context)) {
			return "网络连接不可用，请检查网络";
		}
		if (error instanceof AuthFailureError) {
			return "身份验证失败";
		}
		if (error instanceof ServerError || error instanceof NetworkError) {
			return handleServerError((VolleyError) error);
		}
		if (error instanceof ParseError) {
			return "数据解析失败";
		}
		if (error instanceof Throwable && ((Throwable) error).getMessage() != null) {
			return ((Throwable) error).getMessage();
		}
		return "网络请求失败，请稍后重试";
	}

	private static String handleServerError(VolleyError error) {
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			// Status 500 gives the server-error text with "(500)" appended, and 401 and 403 share
			// one message; with no response at all, the no-reply message is used.
			switch (response.statusCode) {
			case 404:
				return "请求的地址不存在";
			case 401:
			case 403:
				return "没有访问权限";
			default:
				return "服务器错误(" + response.statusCode + ")";
			}
		}
		return "服务器无响应，请稍后重试";
	}

	private static boolean isNetworkAvailable(Context context) {
		// With no context or no ConnectivityManager the network counts as available, so the caller
		// falls through to the type-based messages.
		if (context == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
