/*
 * Runs a Volley Request over an Apache HttpClient, swapping the URL's host for an address from
 * IpGetter and sending the original host in a Host header. afreshRequest drives each attempt: it
 * adds cache validators, calls performRequest (which reaches ReplaceIp through createHttpRequest),
 * reads the body, and on 200 or 304 parses and posts the response. Any other status or any
 * exception goes to failDispose, which either calls afreshRequest again with the next address
 * index or posts an error. domain, list, ipCount and number are instance fields shared by these
 * calls and by every request run through the instance.
 */
package com.android.volley;

import android.os.SystemClock;

import com.android.volley.ex.IpGetter;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.obdera.frame.log.Logger;
import com.obdera.lib.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RecursionHttp {

	/** Content-Type 标头 */
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	/** 请求的域名 */
	private String domain;
	/** 服务器返回域名对应的ip列表 */
	private List<String> list = new ArrayList<String>();
	/** 计数个数 */
	private int number = 0;
	/** ip个数 */
	private int ipCount = 0;
	private static final String TAG = RecursionHttp.class.getSimpleName();
	/** The HTTP client. */
	protected final HttpClient mClient;

	/**
	 * Byte limit handed to the ByteArrayPool that supplies read buffers and output storage in
	 * entityToBytes.
	 */
	private static int DEFAULT_POOL_SIZE = 4096;

	private ByteArrayPool mPool;

	/**
	 * Requests taking longer than this many milliseconds are logged by logSlowRequests; e.g. 3200
	 * ms is logged, 3000 ms is not.
	 */
	private static int SLOW_REQUEST_THRESHOLD_MS = 3000;

	public RecursionHttp(HttpClient httpClient) {
		mClient = httpClient;
		// Each instance owns its pool; entityToBytes borrows a 1024-byte buffer from it and
		// returns it in its finally block.
		mPool = new ByteArrayPool(DEFAULT_POOL_SIZE);
	}

	/**
	 * * 异常处理/重新创建/尝试于IP访问执行request请求
	 * 
	 * @param request
	 * @param mResponsePoster
	 *            请求成功的回调类对象
	 */
	public void afreshRequest(Request<?> request,
			ResponseDelivery mResponsePoster) {
		// Every exception in the attempt, including IOException from execute and
		// IllegalStateException for an unknown method, lands in the catch below and is handled
		// like a failed status.
		try {
			// 请求开始的时间
			long requestStart = SystemClock.elapsedRealtime();
			Map<String, String> responseHeaders = new HashMap<String, String>();
			Map<String, String> headers = new HashMap<String, String>();
			// 先从缓存取出标头
			addCacheHeaders(headers, request.getCacheEntry());
			// 执行请求取出Response对象
			HttpResponse httpResponse = performRequest(request, headers);
			// 获取请求状态标头 http/1.1 200 ok , statusLine.getStatusCode()
			StatusLine statusLine = httpResponse.getStatusLine();
			// 取出请求状态码
			int statusCode = statusLine.getStatusCode();
			// 取出response标头列表
			responseHeaders = convertHeaders(httpResponse.getAllHeaders());
			// httpResponse.getEntity() 代表服务器返回内容的实体对象,httpResponse.getEntity() 返回字节数组
			// 把返回的数据封装成byte[]
			// A not-modified (304) response carries no entity.
			byte[] responseContents = httpResponse.getEntity() == null ? new byte[0]
					: entityToBytes(httpResponse.getEntity(),
							request.getDataLengthListener());
			// if the request is slow, log it.
			long requestLifetime = SystemClock.elapsedRealtime()
					- requestStart;
			logSlowRequests(requestLifetime, request, responseContents,
					statusLine);
			// 状态码为200代表网络访问是成功的
			if (statusCode == 200 || statusCode == 304) {
				// 将返回的结果封装成NetworkResponse
				NetworkResponse networkResponse = statusCode == 304
						? new NetworkResponse(statusCode, request.getCacheEntry().data,
								responseHeaders, true)
						: new NetworkResponse(statusCode, responseContents,
								responseHeaders, false);
				// Decoded with the platform default charset for logging only; for a 304 with no
				// entity this logs an empty string, not the cached data.
				String str = new String(responseContents);
				Logger.i(TAG, "json = " + str);
				// 将解析后的结果封装成Response对象
				Response<?> response = request.parseNetworkResponse(networkResponse);
				// 打印log
				request.addMarker("network-parse-complete");
				// 将请求成功标志定为true
				request.markDelivered();
				// 调用Response分发类处理请求
				mResponsePoster.postResponse(request, response);
				// Resets the address index so the next request through this instance starts again
				// at the first IP.
				number = 0;
			} else {// 请求失败
				// 请求失败处理，重新调用其他IP函数
				failDispose(request, mResponsePoster);
			}
		} catch (Exception e) {// 请求失败
			// 请求失败处理，重新调用其他IP函数
			failDispose(request, mResponsePoster);
		}
	}

	/**
	 * 请求失败处理
	 * 
	 * @param request
	 * @param mResponsePoster
	 */
	private void failDispose(Request<?> request, ResponseDelivery mResponsePoster) {
		// Caps attempts at three addresses. Example: with 5 IPs ipCount becomes 3; failures at
		// number 0 and 1 advance it to 1 and 2, and the failure at number 2 fails the 2 > 2 test,
		// so the error is posted after tries on IPs 0, 1 and 2.
		if (ipCount > 3) {
			ipCount = 3;
		}
		if (ipCount > 0) {
			// With a single IP the test is 0 > 0, so the first failure posts the error without
			// another try.
			if (ipCount - 1 > number) {
				// 递归使用IP
				number++;
				// The retry is a recursive call on the same thread, and ReplaceIp reads the new
				// number to pick the next address; the log line below runs only after the whole
				// nested chain returns.
				afreshRequest(request, mResponsePoster);
				Logger.i(TAG, "重新用IP请求");
			} else {
				// IP重试结束并禁止volley重试策略
				request.getRetryPolicy().setMaxNumRetries(0);
				number = 0;
				((ExecutorDelivery) mResponsePoster).postError2(request,
						new VolleyError());
				Logger.i(TAG, "IP重试结束并禁止volley重试策略");
			}
		} else {// ip个数为0，直接返回错误
			// ipCount is 0 when the last ReplaceIp got a null or empty list, so there is no other
			// address to try and the error is posted at once.
			number = 0;
			((ExecutorDelivery) mResponsePoster).postError2(request,
					new VolleyError());
			Logger.i(TAG, "没有可用IP重试");
		}
	}

	/**
	 * 执行请求 .
	 */
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {

		// 通过请求的类型封装request对象
		HttpUriRequest httpRequest = createHttpRequest(request,
				additionalHeaders);
		// additionalHeaders carries the validators from addCacheHeaders; addHeaders replaces any
		// header of the same name already on the request.
		addHeaders(httpRequest, additionalHeaders);
		Map<String, String> headers = new HashMap<String, String>();
		// domain is set by ReplaceIp inside createHttpRequest above, so this must come after that
		// call; applied last, it overrides any Host from additionalHeaders, and the server sees
		// the original host although the URL names an IP.
		headers.put("Host", domain);
		Logger.i(TAG, "Host = " + domain);
		addHeaders(httpRequest, headers);
		onPrepareRequest(httpRequest);

		// 设置超时
		HttpParams httpParams = httpRequest.getParams();
		// Connection setup is fixed at 5000 ms while the read timeout comes from the request.
		int timeoutMs = request.getTimeoutMs();
		// 链接超时时间设置为5s
		// Socket 超时为Request对象保存的超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		// 执行请求，返回封装了请求结果的HttpResponse对象
		return mClient.execute(httpRequest);

	}

	/**
	 * 创建对应的HttpRequest.
	 */
	@SuppressWarnings("deprecation")
	HttpUriRequest createHttpRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws AuthFailureError {
		// Method codes 0 (GET) and 1 (POST) are handled; any other code throws, which
		// afreshRequest catches and routes to failDispose.
		switch (request.getMethod()) {
		case 0: // GET
			// 创建对应的HttpGet
			String getUrl = ReplaceIp(request);
			return new HttpGet(getUrl);
		case 1: { // POST
			// 创建对应的HttpPost
			String postUrl = ReplaceIp(request);
			HttpPost postRequest = new HttpPost(postUrl);
			// 添加http头信息
			postRequest.addHeader(HEADER_CONTENT_TYPE,
					request.getBodyContentType());
			// 获取body部分，参数部分
			setEntityIfNonEmptyBody(postRequest, request);
			return postRequest;
		}
		default:
			throw new IllegalStateException("Unknown request method.");
		}
	}

	/**
	 * 替换IP
	 * 
	 * @param request
	 *            URL被替换的请求
	 * @return
	 */
	private String ReplaceIp(Request<?> request) {
		// Each call repeats the IP lookup, so list and ipCount reflect the latest result, and
		// domain is stored for the Host header set in performRequest.
		String targetUrl = request.getUrl();
		Logger.i(TAG, "oldUrl = " + targetUrl);
		// 获取url对应的域名
		domain = StringUtil.getDomainByUrl(targetUrl);
		Logger.i(TAG, "domain =  " + domain);
		IpGetter ipGetter = new IpGetter();
		list = ipGetter.getIPs(domain);// 获得域名对应的 ip列表
		// 如果list大小 > 0 ,进行替换IP
		if (list != null) {
			ipCount = list.size();
			Logger.i(TAG, "IP个数= " + ipCount);
		} else {
			ipCount = 0;
		}
		if (list != null && ipCount > 0) {
			// number indexes the fetched list; failDispose advances it only while it is below
			// min(ipCount, 3) - 1.
			String ipAddress = list.get(number).toString();
			Logger.i(TAG, "替换ip = " + ipAddress);

			// 将domain替换成新的ip
			// 获得新URL地址
			String newUrl = StringUtil.getIPUrlByDomain(targetUrl, ipAddress);
			Logger.i(TAG, "新IP接口地址 =  " + newUrl);
			return newUrl;
		}
		// With no IPs the original URL is used, still sent with the Host header.
		return targetUrl;
	}

	/**
	 * 遍历添加头信息
	 * 
	 * @param httpRequest
	 * @param headers
	 */
	private static void addHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		// Removing before setting leaves one header per key; e.g. a Host already present is
		// replaced, not duplicated.
		for (String key : headers.keySet()) {
			try {
				httpRequest.removeHeaders(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	/**
	 * 给请求添加一些缓存时的标头
	 * 
	 * @param headers
	 *            缓存标头添加进的map
	 * @param entry
	 *            缓存实体
	 */
	private void addCacheHeaders(Map<String, String> headers,
			Cache.Entry entry) {
		// A null entry adds nothing, so the request is unconditional; an etag becomes
		// If-None-Match and a positive serverDate becomes If-Modified-Since in the HTTP date
		// format from DateUtils.
		if (entry != null) {
			if (entry.etag != null) {
				headers.put("If-None-Match", entry.etag);
			}
			if (entry.serverDate > 0) {
				Date refTime = new Date(entry.serverDate);
				headers.put("If-Modified-Since",
						DateUtils.formatDate(refTime));
			}
		}
	}

	/**
	 * 把 HttpEntity 对象实体转为 byte数组
	 */
	private byte[] entityToBytes(HttpEntity entity,
			Response.DataLengthListener dl)
			throws IOException, ServerError {
		// 创建缓存输出流，数据量大小为服务器返回内容大小，entity.getContentLength();
		int dataLength = (int) entity.getContentLength();
		// getContentLength gives -1 when the length is unknown, and that value is also passed to
		// the listener as the total.
		PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(
				mPool, dataLength);
		byte[] buffer = null;
		try {
			// 获取网络文本内容的输入流
			InputStream in = entity.getContent();
			if (in == null) {
				throw new ServerError();
			}
			// 从mPool中取出读取内容的缓存数组
			buffer = mPool.getBuf(1024);
			int count;
			int seek = 0;
			// Each chunk reports its own byte count, not a running total, together with the
			// expected total.
			while ((count = in.read(buffer)) != -1) {
				if (dl != null) {
					dl.onDataLengthChange(count, dataLength);
				}
				bytes.write(buffer, 0, count);
				seek += count;
			}
			// If fewer bytes arrived than announced, one closing call reports completion; e.g.
			// 3000 expected and 2548 read gives onDataLengthChange(3000, 3000). With length -1
			// this never fires.
			if (seek < dataLength && dl != null) {
				dl.onDataLengthChange(dataLength, dataLength);
			}
			return bytes.toByteArray();
		} finally {
			try {
				// The finally block consumes the entity, returns the borrowed buffer to the pool
				// and closes the stream whether the read succeeded or threw.
				entity.consumeContent();
			} catch (IOException e) {
				Logger.v(TAG, "Error occured when calling consumingContent");
			}
			mPool.returnBuf(buffer);
			bytes.close();
		}
	}

	/**
	 * Converts Headers[] to Map<String, String>.
	 */
	private static Map<String, String> convertHeaders(Header[] headers) {
		Map<String, String> result = new HashMap<String, String>();
		// A repeated header name keeps only its last value.
		for (int i = 0; i < headers.length; i++) {
			result.put(headers[i].getName(), headers[i].getValue());
		}
		return result;
	}

	private void logSlowRequests(long requestLifetime, Request<?> request,
			byte[] responseContents, StatusLine statusLine) {
		if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
			Logger.d(
					TAG,
					"HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
					request, requestLifetime,
					responseContents != null ? responseContents.length : "null",
					statusLine.getStatusCode(), request.getRetryPolicy()
							.getCurrentRetryCount());
		}
	}

	/**
	 * Called before the request is executed using the underlying HTTP library.
	 * Overwrite in subclasses to augment the request.
	 */
	protected void onPrepareRequest(HttpUriRequest request) throws IOException {
	}

	private static void setEntityIfNonEmptyBody(
			HttpEntityEnclosingRequestBase httpRequest, Request<?> request)
			throws AuthFailureError {
		byte[] body = request.getBody();
		// A null body leaves the POST without an entity; an empty array still gets one.
		if (body != null) {
			HttpEntity entity = new ByteArrayEntity(body);
			httpRequest.setEntity(entity);
		}
	}

}
