/*
 * Wraps Apache HttpClient for form POSTs and query-string GETs, and each call creates and shuts
 * down its own DefaultHttpClient. setParams turns a map into name-value pairs, used both in the
 * log line and in the request. postUrlContent returns the body on status 200 and null otherwise.
 * getUrlContent returns the body on 200, null on other statuses and "error" on exceptions.
 * getUrlInputStream hands the open response stream to the caller.
 */
package com.obdera.analysis.util;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 类说明：HttpClient请求工具类
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";

	/**
	 * 设置请求参数
	 * 
	 * @param map
	 * @return List<BasicNameValuePair>
	 */
	public static List<BasicNameValuePair> setParams(Map<String, String> map) {
		// Pair order follows the map's key iteration, so a HashMap gives no fixed parameter order.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		for (String key : map.keySet()) {
			params.add(new BasicNameValuePair(key, map.get(key)));
		}
		return params;
	}

	/**
	 * Post方式获取内容
	 * 
	 * @param UriAPI
	 * @param sendParams
	 */
	public static String postUrlContent(String UriAPI,
			Map<String, String> sendParams) {
		List sendParamsList = setParams(sendParams);
		// str only feeds the log line; the body is encoded separately below from the same list and
		// charset.
		String str = URLEncodedUtils.format(sendParamsList, "UTF-8");

		HttpPost httpPost = new HttpPost(UriAPI);
		// Logs the parameters as a query string even though they travel in the POST body.
		Logger.i(TAG, "url:" + UriAPI + "?" + str);
		HttpClient client = null;
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(sendParamsList, "UTF-8"));
			client = new DefaultHttpClient();
			// The connect and socket-read timeouts are each 5000 ms, so a silent server fails the
			// call after about that long per phase.
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); // 连接超时
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					5000); // 请求超时
			HttpResponse httpResponse = client.execute(httpPost);
			// 请求失败
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			// Decodes using the charset the response declares, or the library default if none is
			// given.
			String result = EntityUtils.toString(httpResponse.getEntity());
			Logger.i(TAG, "result:" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early null return, and releases this single-use
			// client's connections.
			client.getConnectionManager().shutdown();
			Logger.i(TAG, "请求结束，释放资源!");
		}
		return null;
	}

	/**
	 * get方式携带参数，并获取内容
	 * 
	 * @param UriAPI
	 * @param params
	 */
	public static String getUrlContent(String UriAPI,
			List<BasicNameValuePair> params) {
		// 添加参数
		String str = URLEncodedUtils.format(params, "UTF-8");

		// httpget连接对象
		HttpGet httpGet = new HttpGet(UriAPI + "?" + str);
		Logger.i(TAG, "url:" + UriAPI + "?" + str);
		InputStream inputStream = null;
		// result stays null for non-200 replies and becomes "error" on exceptions, so callers can
		// tell the two apart.
		String result = null;
		// 取得HttpClient 对象
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Logger.i(TAG, "statusCode:" + statusCode);
			// 请求成功
			if (statusCode == 200) {
				// 获取返回的数据
				inputStream = httpResponse.getEntity().getContent();
				// The bytes are decoded as UTF-8 below, whatever charset the server declares.
				byte[] data = StreamTools.getBytes(inputStream);
				// 转成字符串
				result = new String(data, "utf-8");
				Logger.i(TAG, "responseData:" + result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = "error";
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				httpClient.getConnectionManager().shutdown();
				// This return in finally replaces the try's return; on success both are the same
				// string.
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
	}

	/**
	 * On status 200 this returns the live response stream without shutting the client down, so the
	 * caller owns and must close it. On other statuses or exceptions, the client is shut down and
	 * null is returned.
	 */
	public static InputStream getUrlInputStream(String UriAPI,
			List<BasicNameValuePair> params) {
		// 添加参数
		String str = URLEncodedUtils.format(params, "UTF-8");

		// httpget连接对象
		HttpGet httpGet = new HttpGet(UriAPI + "?" + str);
		Logger.i(TAG, "url:" + UriAPI + "?" + str);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			Logger.i(TAG, "statusCode:" + statusCode);
			// 请求成功
			if (statusCode == 200) {
				return httpResponse.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpClient.getConnectionManager().shutdown();
		return null;
	}

}
