/*
 * A WebView that shows a lesson handout beside a video and keeps it in step with playback. load()
 * fetches the handout online through a Volley request, or reads an encrypted paper.xml when
 * offline. The result is stored in html, and isReady is set. shwoPaper then hands the escaped html
 * to the page's setContent script. syncPaper scrolls the page to a section id, and
 * recordStudyAction adds the time counted for the current section into actionRecords. Two activity
 * buttons step the WebView text size and save the chosen level through SettingManager.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.ActionRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.chinaacc.mobileClass.phone.player.listener.IOldPaperSuccessListener;
import com.obdera.chinaacc.mobileClass.phone.player.listener.ITimelistLocalListener;
import com.obdera.chinaacc.mobileClass.phone.player.listener.ITimelistSuccessListener;
import com.obdera.chinaacc.mobileClass.phone.player.parser.NewPaperParser;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.PaperUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.lib.crypto.Encoder;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.XmlUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;

// 用来显示讲义的WebView
public class PaperUI extends WebView {
	private static final int LOADBLANK = 1000;
	private static final String BLANK_PAGE = "file:///android_asset/blank.html";
	private static final int LOADBLANKDELAY = 1000;
	private static final String TAG = "PaperUI";
	private Button player_txt_biger, player_txt_smaller;
	/**
	 * Gate for every content call: shwoPaper, syncPaper and setStyle do nothing until a load path
	 * sets this true, and reset clears it.
	 */
	public boolean isReady = false;
	/**
	 * divID is the section last synced (blanked by reset); html is the raw handout markup kept so
	 * it can be shown again after layout.
	 */
	public String divID, html;
	private Activity context;
	private Media media;
	private Handler handler;
	private JavaScriptInterface js;
	private String cwareID; // 课件id
	private String cwareUrl;
	private boolean isloadedBlank = false; // 是否已经加载了空白页面的flag，是否可以加载讲义的flag
	private OnSyncPlayerListener mOnSyncPlayerListener;
	private String syncDivId;
	private ITimelistSuccessListener timelistSuccessListener;
	private ITimelistLocalListener timelistLocalListener;
	private IOldPaperSuccessListener oldPaperSuccessListener;
	/**
	 * One record per section id; recordStudyAction adds into an existing entry instead of
	 * replacing it.
	 */
	public Hashtable<String,ActionRecord > actionRecords=new Hashtable<String, ActionRecord>();
	public int timeOfCrurretJY=0;//当前讲义的播放时长
	/**
	 * Set false by the old-paper paths and true by a successful new-paper response.
	 */
	public boolean isNewPaper=true;
	
	/**
	 * Order matters: findViews needs the activity's size buttons already inflated, updateUI
	 * creates the main-thread handler, and init enables JavaScript and loads the blank page that
	 * the script calls run in.
	 */
	public PaperUI(Activity context, Media media, String cwareID,
			String cwareUrl) {
		super(context);
		this.context = context;
		this.media = media;
		this.cwareID = cwareID;
		this.cwareUrl = cwareUrl;
		findViews();
		updateUI();
		init();
	}

	public void setOnTimelistSuccessListener(
			ITimelistSuccessListener timelistSuccessListener) {
		this.timelistSuccessListener=timelistSuccessListener;
	}
	public void setOnTimelistLocalListener(
			ITimelistLocalListener timelistLocalListener) {
		this.timelistLocalListener=timelistLocalListener;
	}
	public void setOnOldPaperSuccessListener(
			IOldPaperSuccessListener oldPaperSuccessListener) {
		this.oldPaperSuccessListener=oldPaperSuccessListener;
	}

	private void updateUI() {
		// The handler is bound to the main looper so the JavaScript interface, which runs off the
		// UI thread, can post WebView calls through it; on LOADBLANK it re-posts itself every
		// second until isloadedBlank is true.
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LOADBLANK:
					if (isloadedBlank) {
						shwoPaper(Encoder.escape(html));
					} else {
						handler.sendEmptyMessageDelayed(LOADBLANK,
								LOADBLANKDELAY);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void findViews() {
		WebSettings ws = getSettings();// 设置字体
		// Maps the saved code to a size: 160 gives LARGEST, 130 LARGER, 100 NORMAL, 70 SMALLER;
		// any other value keeps LARGER.
		int textSizeCode = SettingManager.getPaperTextSize();
		TextSize textSize = TextSize.LARGER;
		switch (textSizeCode) {
		case 160:
			textSize = TextSize.LARGEST;
			break;
		case 130:
			textSize = TextSize.LARGER;
			break;
		case 100:
			textSize = TextSize.NORMAL;
			break;
		case 70:
			textSize = TextSize.SMALLER;
			break;
		default:
			break;
		}
		ws.setTextSize(textSize);
		// These ids are looked up in the hosting activity, not in this view, so the activity
		// layout must contain both buttons.
		player_txt_biger = (Button) context.findViewById(R.id.player_txt_biger);
		player_txt_smaller = (Button) context
				.findViewById(R.id.player_txt_smaller);
		player_txt_biger.setOnClickListener(bigerClickListener);
		player_txt_smaller.setOnClickListener(smallerClickListener);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void init() {
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true); // 设置js支持
		webSettings.setSaveFormData(false);// 不保存填写的表单
		webSettings.setSavePassword(false);// 不保存密码
		/* 设置是否支持缩放 */
		webSettings.setSupportZoom(true);
		// Confirms every alert at once so page scripts never block on a dialog.
		setWebChromeClient(new MyWebChromeClient()); // 自动确认js弹窗
		js = new JavaScriptInterface();
		// Exposes JavaScriptInterface to page scripts under the name "js".
		addJavascriptInterface(js, "js");
		// setContent, setDIV and the style functions are looked up in whatever page is loaded,
		// here the blank asset page.
		loadUrl(BLANK_PAGE);
		/* 滚动条覆盖在内容外侧 */
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	/**
	 * Builds the old-handout request: Pkey is MD5.getMD5Asp of the configured PERSONAL_KEY1 plus
	 * the current time string, which is sent along as Ptime. Nothing is sent when the network is
	 * down.
	 */
	private void requestOldPaper() {
		isNewPaper=false;
		if (NetUtil.detectAvailable(context)) {
			Map<String, String> map = new HashMap<String, String>();
			String time = DateUtil.getString(new Date());
			Properties pro = BaseConfig.getInstance().getConfig();
			String key1 = pro.getProperty("PERSONAL_KEY1");
			String Pkey = MD5.getMD5Asp(key1 + time);
			map.put("Pkey", Pkey);
			map.put("Ptime", time);
			map.put("id", StringUtil.formatVid(media.getVideoID()));
			map.put("pathurl", cwareUrl);
			String Interface = BaseConfig.getInstance().getConfig()
					.getProperty("COURSE_PAPER_INTERFACE");
			String classapi = BaseConfig.getInstance().getConfig()
					.getProperty("classapi");
			String url = StringUtil.getRequestUrl(classapi + Interface, map);
			InputStreamRequest request = new InputStreamRequest(Method.GET, url,
					new Response.Listener<InputStream>() {
						@Override
						public void onResponse(InputStream response) {
							getOldPaperResponseSuccess(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(TAG, error.toString());
							MyToast.showAtCenter(context.getApplicationContext(), "\u8bb2\u4e49\u52a0\u8f7d\u5931\u8d25");
						}
					});
			Logger.i(TAG, "\u8bf7\u6c42\u65e7\u8bb2\u4e49url=" + url);
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Signs the request with an MD5 of cwareID, the formatted video id, the time string and a
	 * fixed suffix, in that order. The server gets the same parts as separate parameters. An error
	 * is only logged.
	 */
	private void requestNewPaper() {
		if (NetUtil.detectAvailable(context)) {
			String videoID = StringUtil.formatVid(media.getVideoID());
			String keytime = DateUtil.getString(new Date());
			String KeyCokeStr = cwareID + videoID + keytime + "YOUR_PAPER_KEY_SALT";
			String key = MD5.getMD5(KeyCokeStr);
			Map<String, String> map = new HashMap<String, String>();
			map.put("cwareID", cwareID);
			map.put("id", videoID);
			map.put("keytime", keytime);
			map.put("key", key);
			String classxapi = BaseConfig.getInstance().getConfig()
					.getProperty("classxapi");
			String Interface = BaseConfig.getInstance().getConfig()
					.getProperty("COURSE_NEW_PAPER_INTEFACE");
			String url = StringUtil.getRequestUrl(classxapi + Interface, map);
			InputStreamRequest request = new InputStreamRequest(Method.GET, url,
					new Response.Listener<InputStream>() {
						@Override
						public void onResponse(InputStream response) {
							getNewPaperResponseSuccess(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(TAG, error.toString());
						}
					});
			Logger.i(TAG, "\u8bf7\u6c42\u65b0\u8bb2\u4e49url=" + url);
			BaseApplication.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * Does nothing once a handout is ready. Online it always tries the new-handout service.
	 * Offline it reads the local copy only when the download status is 1. The local listener then
	 * fires whether or not that read succeeded.
	 */
	public void load() {
		if (!isReady) {
			reset();
			if (NetUtil.detectAvailable(context)) {
				requestNewPaper();
			} else {
				if (media.getVideoDownloadStatus() == 1) {
					loadLocalPaper(media.getVideoPath());
					if(timelistLocalListener!=null){
						timelistLocalListener.onLoadLocal();
					}
				} else {
					MyToast.showAtCenter(context.getApplicationContext(),
							"\u8bb2\u4e49\u672a\u4e0b\u8f7d\u52a0\u8f7d\u5931\u8d25");
				}
			}
		}
	}

	/**
	 * Rewrites the parsed XML through PaperUtil.replaceWithOnline with the configured imageapi
	 * base, then marks the view ready before showing it, since shwoPaper ignores content while
	 * isReady is false.
	 */
	private void getOldPaperResponseSuccess(InputStream response) {
		if (response != null) {
			String imageapi = BaseConfig.getInstance().getConfig()
					.getProperty("imageapi");
			html = PaperUtil.replaceWithOnline(
					XmlUtil.parseInputStream(response), cwareUrl, imageapi);
			isReady = true;
			isNewPaper=false;
			shwoPaper(Encoder.escape(html));
			if(oldPaperSuccessListener!=null){
				oldPaperSuccessListener.onSuccess();
			}
		} else {
			MyToast.showAtCenter(context.getApplicationContext(), "\u8bb2\u4e49\u52a0\u8f7d\u5931\u8d25");
		}
	}

	/**
	 * The parser's map carries "code", "paper" and "timelist". Only code "1" shows the handout and
	 * passes the timelist on; every other code shows the same failure toast. A null stream is
	 * ignored silently.
	 */
	private void getNewPaperResponseSuccess(InputStream response) {
		if (response != null) {
			Map<String,Object> m=NewPaperParser.parsePaperTimelist(response);
			String code=(String)m.get("code");
			if(code.equals("1")){
				isReady = true;
				isNewPaper=true;
				html=(String)m.get("paper");
				shwoPaper(Encoder.escape(html));
				if(timelistSuccessListener!=null){
					timelistSuccessListener.onSuccess(m.get("timelist"));
				}
			}else if(code.equals("2")){
				MyToast.showAtCenter(context.getApplicationContext(), "\u8bb2\u4e49\u52a0\u8f7d\u5931\u8d25");
			}else{
				MyToast.showAtCenter(context.getApplicationContext(), "\u8bb2\u4e49\u52a0\u8f7d\u5931\u8d25");
			}		
		}
	}

	/**
	 * Runs only when both the path and Constants.ANDROID_ID are non-empty. It reads path/paper.xml
	 * as text and decrypts it with ANDROID_ID as the key.
	 */
	private void loadLocalPaper(String path) {
		if (StringUtil.isNotNull(path)
				&& StringUtil.isNotNull(Constants.ANDROID_ID)) {
			File paperFile = new File(path + File.separator, "paper.xml");
			InputStream is;
			try {
				is = new FileInputStream(paperFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				Logger.e(TAG, e1.toString());
				isReady = false;
				return;
			}
			String result = XmlUtil.parseInputStream(is);
			try {
				html = AES.decrypt(Constants.ANDROID_ID, result);
				isReady = true;
			} catch (IllegalStateException e) { // AES.decrypt wraps the BadPaddingException of a wrong key
				try {
					String KeyCokeStr = cwareID + media.getVideoID();
					String key = Preference.getInstance_2().read(KeyCokeStr);
					if (StringUtil.isNotNull(key)) {
						html = AES.decrypt(key, result);
						isReady = true;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, e.toString());
				isReady = false;
			}
			// isReady here reflects only this decryption, since load calls reset beforehand.
			if (isReady) {
				shwoPaper(Encoder.escape(html));
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears only the ready flag and section id; html and syncDivId are kept.
	 */
	public void reset() {
		isReady = false;
		divID = "";
	}

	/**
	 * The escaped text goes inside a single-quoted JavaScript string with two line breaks
	 * appended; the page can restore it through js.unescape.
	 */
	public void shwoPaper(String content) {
		if (isReady && StringUtil.isNotNull(content)) {
			loadUrl("javascript:setContent('" + content + "<br/><br/>')");
		}
	}
	/**
	 * Re-escapes the stored html, so onLayout can redraw without a caller passing content.
	 */
	public void shwoPaper() {
		if (StringUtil.isNotNull(html)) {
			String content = Encoder.escape(html);
			if (isReady && StringUtil.isNotNull(content)) {
				loadUrl("javascript:setContent('" + content + "<br/><br/>')");
			}
		}
	}

	/**
	 * Switching section restarts the per-section time counter; syncDivId remembers the section so
	 * onLayout can restore it.
	 */
	public void syncPaper(String divID) {
		if (isReady && StringUtil.isNotNull(divID)) {
			this.divID = divID;
			timeOfCrurretJY=0;
			syncDivId = divID;
			loadUrl("javascript:setDIV('" + divID + "')");
		}
	}

	/**
	 * Calls the same setDIV script as syncPaper but leaves divID, syncDivId and the counter
	 * unchanged.
	 */
	public void setStyle(String content) {
		if (isReady && StringUtil.isNotNull(content)) {
			loadUrl("javascript:setDIV('" + content + "')");
		}
	}

	/**
	 * Methods here are called from page scripts through the "js" name; clickOnAndroid goes through
	 * the handler because WebView calls must run on the main thread.
	 */
	class JavaScriptInterface {

		/** 在主线程调用js的setContent方法 */
		public void clickOnAndroid() {
			handler.post(new Runnable() {
				public void run() {
					PaperUI.this.loadUrl("javascript:setContent()");
				}
			});
		}

		/* 供js调用，还原转义后的字符串 */
		public String unescape(String s) {
			String result = null;
			try {
				result = Encoder.unescape(s);
			} catch (Exception e) {
				e.printStackTrace();
				result = "\u8bb2\u4e49\u6682\u672a\u5f00\u901a";
			}
			return result;
		}

		/**
		 * Passes a section id from the page to the registered listener; with none registered the
		 * call is dropped.
		 */
		public void syncPlayer(String id) {
			if (mOnSyncPlayerListener != null) {
				mOnSyncPlayerListener.onSyncPlayer(id);
			}
		}
	}

	public void setStyleDay() {
		loadUrl("javascript:setStyleDay()");
	}

	public void setStyleNight() {
		loadUrl("javascript:setStyleNight()");
	}

	public static interface OnSyncPlayerListener {
		void onSyncPlayer(String id);
	}

	public void setOnSyncPlayerListener(OnSyncPlayerListener listener) {
		this.mOnSyncPlayerListener = listener;
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			result.confirm();
			return true;
		}
	}

	/**
	 * Steps the size up one level and stores its code, e.g. NORMAL becomes LARGER and 130 is
	 * saved; at LARGEST it only shows a toast and saves 160.
	 */
	private OnClickListener bigerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			WebSettings settings = getSettings();
			TextSize size = settings.getTextSize();
			int textSizeCode = 130;
			if (size == TextSize.SMALLEST) {
				settings.setTextSize(TextSize.SMALLER);
				textSizeCode = 70;
			} else if (size == TextSize.SMALLER) {
				settings.setTextSize(TextSize.NORMAL);
				textSizeCode = 100;
			} else if (size == TextSize.NORMAL) {
				settings.setTextSize(TextSize.LARGER);
				textSizeCode = 130;
			} else if (size == TextSize.LARGER) {
				settings.setTextSize(TextSize.LARGEST);
				textSizeCode = 160;
			} else if (size == TextSize.LARGEST) {
				textSizeCode = 160;
				MyToast.showAtCenter(context.getApplicationContext(), "\u5df2\u662f\u6700\u5927\u5b57\u4f53");
			}
			SettingManager.setPaperTextSize(textSizeCode);
		}
	};

	/**
	 * Steps the size down one level, e.g. LARGEST becomes LARGER and 130 is saved; at SMALLER it
	 * only shows a toast and saves 70.
	 */
	private OnClickListener smallerClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			WebSettings settings = getSettings();
			TextSize size = settings.getTextSize();
			int textSizeCode = 130;
			if (size == TextSize.SMALLER) {
				textSizeCode = 70;
				MyToast.showAtCenter(context.getApplicationContext(), "\u5df2\u662f\u6700\u5c0f\u5b57\u4f53");
			} else if (size == TextSize.NORMAL) {
				settings.setTextSize(TextSize.SMALLER);
				textSizeCode = 70;
			} else if (size == TextSize.LARGER) {
				settings.setTextSize(TextSize.NORMAL);
				textSizeCode = 100;
			} else if (size == TextSize.LARGEST) {
				settings.setTextSize(TextSize.LARGER);
				textSizeCode = 130;
			}
			SettingManager.setPaperTextSize(textSizeCode);
		}
	};

	/**
	 * Every layout pass redraws the handout and re-selects the last section.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		shwoPaper();
		if (StringUtil.isNotNull(syncDivId)) {
			// syncPaper zeroes timeOfCrurretJY, so the count is saved and put back to keep the
			// section's elapsed time across layouts.
			int time = timeOfCrurretJY;
			syncPaper(syncDivId);
			timeOfCrurretJY = time;
		}
		super.onLayout(changed, l, t, r, b);
	}

	public void release() {
	}
	/**
	 * Runs only when a section is set and StringUtil.isEmpty(uid) holds. The counted time is then
	 * added into that section's record and the counter restarts from zero.
	 */
	public void recordStudyAction(int positionBefore,String uid){
		if (StringUtil.isNotNull(divID) && StringUtil.isEmpty(uid)) {
			ActionRecord actionRecord=actionRecords.get(divID);
			if(actionRecord!=null){
				int duration=timeOfCrurretJY;
				try {
					// The stored duration is a string: "30" with 15 counted gives "45"; if it
					// cannot be parsed, only the current 15 is kept.
					duration=Integer.parseInt(actionRecord.duration)+timeOfCrurretJY;
				} catch (Exception e) {
					Logger.e(TAG,e.toString());
				}
				actionRecord.duration=duration+"";
				actionRecord.studyTime=DateUtil.getString(new Date());
				actionRecord.videoPlayposition=positionBefore+"";
			}else{
				actionRecord=new ActionRecord();
				actionRecord.cwareID=cwareID;
				actionRecord.duration=timeOfCrurretJY+"";
				actionRecord.jyID=divID;
				actionRecord.studyTime=DateUtil.getString(new Date());
				actionRecord.userid=uid;
				actionRecord.videoID=media.getVideoID();
				actionRecord.videoPlayposition=positionBefore+"";
				actionRecords.put(divID, actionRecord);
			}
			timeOfCrurretJY=0;
		}
	}
}
