/*
 * Fetches text over HTTP GET as UTF-8 strings, with instance methods that retry once on I/O
 * failure and static methods that fall back to an IP address when the host name cannot be
 * resolved. The map overloads build a query string and delegate to the plain getJson or
 * getRequest. getRequest catches UnknownHostException, asks IpGetter for the host's addresses,
 * rewrites the URL with the first one and calls getJson(url, domain) on a new instance, which
 * sends the original host as the Host header. requestCount is the only mutable field and bounds
 * the retry recursion.
 */
package com.android.volley.ex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/** 实现一个UTF-8编码格式的http访问方式 */
public class HttpClient {
	private static final String TAG = HttpClient.class.getSimpleName();
	private static final String FORMAT = "第%d次请求:%s";
	/**
	 * Counts attempts per instance. With MAX_REQUEST_COUNT 1, the recursive retry always fails the
	 * guard, so only one real attempt is made. The counter is restored when a call finishes, so
	 * later getJson calls on this instance try again.
	 */
	private int requestCount = 0;// 正在请求的次数
	private static final int MAX_REQUEST_COUNT = 1;// 最大请求次数
	private static final int CONNECT_TIMEOUT = 10000;// 连接超时
	private static final int READ_TIMEOUT = 10000;// 读超时

	public HttpClient() {

	}

	/**
	 * get请求,未进行URL编码(不能设置HOST)
	 * 
	 * @param targetUrl
	 *            中不能出现空格
	 * @return
	 */
	public String getJson(String targetUrl) {
		// Returns the body on success, an empty string when the guard fails or the retry also
		// fails, and text starting with TAG for a malformed URL.
		String result = "";
		if (requestCount < MAX_REQUEST_COUNT && targetUrl != null) {
			HttpURLConnection conn = null;
			BufferedReader reader = null;
			try {
				URL url = new URL(targetUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(CONNECT_TIMEOUT);
				conn.setReadTimeout(READ_TIMEOUT);
				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				StringBuffer sb = new StringBuffer();
				String temp = null;
				while ((temp = reader.readLine()) != null) {
					sb.append(temp);
					// A newline follows every line, the last included, so a body of "a" and "b" on
					// two lines comes back ending in a newline.
					sb.append("\n");
				}
				return sb.toString();
			} catch (final MalformedURLException e) {
				result = targetUrl == null ? TAG + ":getRequest(),参数url为null!" : TAG
						+ ":" + e.toString();
			} catch (IOException e) {
				requestCount++;
				result = getJson(targetUrl);
				requestCount--;
			} finally {
				// The reader and connection are closed after a retry as well; the nested call
				// opens and closes its own connection.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return result;
	}

	/**
	 * 将mp中的参数拼接到URL后,空格替换为%20
	 * 
	 * @param targetUrl
	 *            中不能出现空格
	 * @return
	 */
	public String getJson(String targetUrl, Map<String, String> mp) {
		// Each entry becomes &key=value and the first & turns into ?; e.g. {a=1, b=2} gives
		// ?a=1&b=2 in the map's iteration order. An empty map adds nothing, and the ? is added
		// even if targetUrl already has a query.
		String data = "";
		// 记录参数
		for (Map.Entry<String, String> m : mp.entrySet()) {
			data += new StringBuilder("&").append(m.getKey())
					.append("=").append(m.getValue()).toString();
		}
		data = data.replaceFirst("&", "?");
		targetUrl += data;
		// Spaces anywhere in the result, base URL included, become %20; no other characters are
		// encoded.
		targetUrl = targetUrl.replaceAll(" ", "%20");
		return getJson(targetUrl);
	}
	
	/**
	 * 将mp中的参数拼接到URL后,空格替换为%20
	 * 
	 * @param targetUrl
	 *            中不能出现空格
	 * @return
	 */
	public String getJson(String targetUrl, String domain, Map<String, String> mp) {
		// Builds the query the same way as the two-argument overload, then sends it with the given
		// Host header.
		String data = "";
		// 记录参数
		for (Map.Entry<String, String> m : mp.entrySet()) {
			data += new StringBuilder("&").append(m.getKey())
					.append("=").append(m.getValue()).toString();
		}
		data = data.replaceFirst("&", "?");
		targetUrl += data;
		targetUrl = targetUrl.replaceAll(" ", "%20");
		return getJson(targetUrl, domain);
	}
	
	
	/**
	 * get请求(可设置HOST)
	 * 
	 * @param targetUrl
	 *            不能包含中文
	 * @param domain
	 *            目标host
	 * @return
	 */
	public String getJson(String targetUrl, String domain) {
		String result = "";
		if (requestCount < MAX_REQUEST_COUNT && targetUrl != null) {
			// A new DefaultHttpClient is built for each call with 10 s connect and read timeouts
			// and shut down in finally.
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			// 请求URL
			HttpGet httpget = new HttpGet(targetUrl);
			// The Host header lets targetUrl name an IP while the server still receives the
			// original host name.
			httpget.addHeader("Host", domain);
			HttpResponse httpResponse;
			try {
				// Incremented before execute, so the retry in the catch sees 1, fails the guard
				// and returns an empty string; finally decrements it again.
				requestCount++;
				httpResponse = httpClient.execute(httpget);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
				} else {
					// A non-200 status aborts the request and leaves result empty, with no retry.
					httpget.abort();
				}
			} catch (IOException e) {
				result = getJson(targetUrl, domain);
			} finally {
				httpClient.getConnectionManager().shutdown();
				requestCount--;
			}
		}
		return result;
	}

	/**
	 * 不修改URL编码
	 * 
	 * @param targetUrl
	 *            中不能出现空格
	 * @return
	 */
	public static String getRequest(String targetUrl) {
		String result = null;
		DefaultHttpClient httpClient = null;
		try {
			HttpParams httpParams = new BasicHttpParams();
			// 请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 100000);
			// 读取超时
			HttpConnectionParams.setSoTimeout(httpParams, 100000);
			// 创建httpClient对象
			httpClient = new DefaultHttpClient(httpParams);
			// 请求URL
			HttpGet httpget = new HttpGet(targetUrl);
			// 发送请求并等待响应
			HttpResponse httpResponse = httpClient.execute(httpget);
			// Unlike getJson, failure here yields null: a non-200 status is logged and returns
			// null, and the finally block still shuts down the client.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 若状态码为200,则请求和响应成功,获取String类型的响应结果
				result = EntityUtils
						.toString(httpResponse.getEntity(), "UTF-8");
			} else {
				httpget.abort();
				Log.e(TAG, httpResponse.getStatusLine().getStatusCode() + "");
				return null;
			}
		} catch (final java.net.UnknownHostException e) {
			// 得到URL的域名
			IpGetter ipGetter = new IpGetter();
			String domain = getHostFormUrl(targetUrl);
			List<String> ips = ipGetter.getIPs(domain);
			// The IP fallback runs when at least one address is returned, and it uses the
			// first one. With no address, the result stays null. A fresh HttpClient is used
			// so its attempt counter starts at 0.
			if (ips.size() > 0) {
				String ip = ips.get(0);// 取第0个地址尝试访问
				// replaceFirst swaps only the first occurrence of the host in the URL for the IP.
				String url = targetUrl.replaceFirst(domain, ip);
				HttpClient ipClient = new HttpClient();
				result = ipClient.getJson(url, domain);
			}
		} catch (Exception e) {
			// Any other failure is logged and null is returned.
			Log.e(TAG, e.toString());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 从URL中取出Host
	 * 
	 * @param url
	 * @return
	 */
	private static String getHostFormUrl(String url) {
		// A null or malformed URL gives an empty host.
		String host = "";
		if (url == null) {
			return host;
		}
		try {
			URL parsedUrl = new URL(url);
			host = parsedUrl.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return host;
	}

	/**
	 * 修改URL编码
	 * 
	 * @param targetUrl
	 *            中包含编码后的参数
	 * @return
	 */
	public static String getRequest(String targetUrl, Map<String, String> mp) {
		// Same query building as getJson(targetUrl, mp), then the static getRequest with its IP
		// fallback.
		String data = "";
		// 记录参数
		for (Map.Entry<String, String> m : mp.entrySet()) {
			data += new StringBuilder("&").append(m.getKey())
					.append("=").append(m.getValue()).toString();
		}
		data = data.replaceFirst("&", "?");
		targetUrl += data;
		targetUrl = targetUrl.replaceAll(" ", "%20");
		return getRequest(targetUrl);
	}

}
