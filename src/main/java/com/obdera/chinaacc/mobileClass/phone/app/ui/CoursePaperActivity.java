/*
 * Shows a course handout in a WebView, either read from an encrypted paper.xml next to a
 * downloaded video or fetched over the network. onCreate sets up the WebView and handler before
 * readIntent, which reads the ids, download status and path, loads a blank page with a "js" bridge
 * and then loads the paper. Local text is decrypted with FrameConfig.KEY and pushed into the page
 * through a setContent JavaScript call. The network path runs NewPaperThread with handler behind a
 * progress dialog. Intent extras are saved and restored with the instance state, so a recreated
 * activity reads the same values.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.player.paper.TimePoint;
import com.obdera.frame.codec.CipherUtil;
import com.obdera.frame.codec.TextCodec;
import com.obdera.frame.config.FrameConfig;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StreamUtil;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**************************************************
 * 课程试卷页面
 */
public class CoursePaperActivity extends Activity {
	CoursePaperActivity self;
	Handler handler;
	private WebView webView;
	private int downloadStatus;
	private String videoId, videoPath, cwareId;
	public String paperContent;// 试卷内容
	private List<TimePoint> paperList;

	private ProgressDialog progressDialog;
	boolean dataReady = false;
	private JsInterface jsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copies saved extras back into the intent so readIntent sees the values from before
		// recreation.
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}
		setContentView(R.layout.course_paper);
		initWebView();
		// handler must exist before readIntent, because loading the paper can post to it or pass
		// it to NewPaperThread.
		initHandler();
		readIntent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (getIntent().getExtras() != null) {
			outState.putAll(getIntent().getExtras());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking is paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.paper_webview);
		webView.setOnLongClickListener(new CoursePaperLongClickListener(this));
	}

	protected void initHandler() {
		handler = new CoursePaperHandler(this);
	}

	private void readIntent() {
		self = this;
		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoID");
		cwareId = intent.getStringExtra("cwareID");
		// Defaults to 0, so only an explicit 1 reads the local file.
		downloadStatus = intent.getIntExtra("downloadStatus", 0);
		videoPath = intent.getStringExtra("videoPath");
		setupWebView();
		loadPaper();
	}

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new CoursePaperWebViewClient(this));
		jsBridge = new JsInterface();
		webView.addJavascriptInterface(jsBridge, "js");
		webView.loadUrl("file:///android_asset/blank.html");
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	private void loadPaper() {
		if (downloadStatus == 1) {
			parsePaperFile(videoPath);
		} else if (NetUtil.isConnected(self)) {
			loadFromNetwork();
		} else {
			ToastUtil.showTip(self, "请连接网络");
		}
	}

	public void showContent(String content) {
		if (FileUtil.isNotEmpty(content)) {
			// The text is escaped, two line breaks are appended, and the result goes to the page's
			// setContent; empty content is skipped.
			webView.loadUrl("javascript:setContent('" + escapeJsString(content) + "<br/><br/>')");
		}
	}

	private static String escapeJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
					|| c == '>' || c == '&' || c < 0x20 || c == '\u2028'
					|| c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private void parsePaperFile(String videoPath) {
		if (FileUtil.isNotEmpty(videoPath) && FileUtil.isNotEmpty(FrameConfig.KEY)) {
			// Reads <videoPath>/paper.xml; if the path or KEY is empty, nothing happens.
			File paperXmlFile = new File(videoPath + File.separator, "paper.xml");
			try {
				InputStream is = new FileInputStream(paperXmlFile);
				String paper;
				try {
					paper = StreamUtil.readString(is);
				} finally {
					is.close();
				}
				paperContent = CipherUtil.decrypt(FrameConfig.KEY, paper);
				// If dataReady is false, the text stays in paperContent and message 1000 is sent
				// to handler after 1000 ms.
				if (dataReady) {
					showContent(TextCodec.decode(paperContent));
					dismissLoadingDialog();
				} else {
					handler.sendEmptyMessageDelayed(1000, 1000L);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showTip(self, "讲义读取失败");
			}

		}
	}

	private void loadFromNetwork() {
		showLoadingDialog();
		if (NetUtil.isConnected(self)) {
			// A fresh list is handed to NewPaperThread, which runs on its own thread.
			paperList = new ArrayList<TimePoint>();
			new Thread(new com.obdera.chinaacc.mobileClass.phone.course.task.NewPaperThread(handler, videoId, cwareId,
					paperList)).start();
		}
	}

	private void showLoadingDialog() {
		progressDialog = ProgressDialogUtil.create(this, "正在获取讲义，请稍候...");
		progressDialog.show();
	}

	final void dismissLoadingDialog() {
		// progressDialog is null when no network load has started, for example for a downloaded
		// paper.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	class JsInterface {

	}

	private View.OnClickListener longClickListener = new CoursePaperBackListener(this);


}
