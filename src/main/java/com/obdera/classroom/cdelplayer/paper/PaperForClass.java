package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Xml;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.baseplayer.PlayerConfig;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.player.parser.NewPaperParser;
import com.obdera.chinaacc.mobileClass.phone.player.task.GetInputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cwarepackage.activate.ActivatePreference;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.TimePoint;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.crypto.AES;
import com.obdera.lib.crypto.MD5;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The lecture notes of the playing video, in step with it. The notes and their time list come from the
 * downloaded copy of the video (paper.xml, timepoint.xml) or else from the class service
 * (COURSE_NEW_PAPER_INTEFACE: cwareID, id, keytime, key = MD5(cwareID + id + keytime + salt)); each section
 * is an element with the section's id. The player calls syncPaper with the section of the play
 * time (getTimelist().findDivId(sec)), which marks and scrolls to it; a tap on a section tells the
 * BasePaperListener, which seeks there. The time spent on each section is gathered in studyActions
 * (recordStudyAction) for the study statistics.
 */
public class PaperForClass extends WebView {
	private static final String TAG = "PaperForClass";
	/** The salt of the notes' key, as the service knows it. */
	private static final String KEY_SALT = "md5kcjyKey";

	/** Seconds spent on the current section since it was last recorded. */
	public int stayCount;
	/** The time spent on each section (by section id) not yet saved. */
	public Hashtable<String, StudyRecord> studyActions = new Hashtable<String, StudyRecord>();

	private String cwareId;
	private String cwareUrl;
	private String videoId;
	private String paperId;
	private String loadedVideoId;
	private String html = "";
	private String divID = "";
	private boolean ready;
	private TimeList timelist = new TimeList(null);
	private BasePaperListener basePaperListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PaperForClass(Context context) {
		super(context);
		setUp();
	}

	public PaperForClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setUp() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setTextZoom(PlayerConfig.getFontSize());
		addJavascriptInterface(new PaperBridge(), "js");
	}

	/** The video whose notes to show next (paperId: the notes' id, kept for the study records). */
	public void init(String cwareId, String cwareUrl, String videoId, String paperId) {
		this.cwareId = cwareId;
		this.cwareUrl = cwareUrl;
		this.videoId = videoId;
		this.paperId = paperId;
	}

	/** Asks the service for the notes of the video set by init, unless they are loaded already. */
	public void loadPaper() {
		if (FileUtil.isEmpty(videoId) || videoId.equals(loadedVideoId)) {
			return;
		}
		ready = false;
		html = "";
		divID = "";
		stayCount = 0;
		timelist = new TimeList(null);
		loadedVideoId = videoId;
		if (loadLocalPaper()) {
			return;
		}
		if (!NetUtil.isNetworkAvailable(getContext())) {
			loadedVideoId = null;
			return;
		}
		Properties p = ConfigManager.getInstance().getProperties();
		String vid = FileUtil.formatVid(videoId);
		String keytime = DateUtil.getString(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("cwareID", cwareId);
		params.put("id", vid);
		params.put("keytime", keytime);
		params.put("key", MD5.getMD5(cwareId + vid + keytime + KEY_SALT));
		String url = FileUtil.getRequestUrl(p.getProperty("classxapi") + p.getProperty("COURSE_NEW_PAPER_INTEFACE"),
				params);
		final String requested = videoId;
		BaseApplication.getInstance().addToRequestQueue(new GetInputStreamRequest(url,
				new Response.Listener<InputStream>() {
					@Override
					public void onResponse(InputStream response) {
						if (requested.equals(loadedVideoId)) {
							onPaperLoaded(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error(TAG, "notes not loaded: " + error);
						if (requested.equals(loadedVideoId)) {
							loadedVideoId = null;
						}
					}
				}));
	}

	/**
	 * The notes of a downloaded video: paper.xml in its folder (encrypted with the device key, else with the
	 * key stored at its download) and its time points in timepoint.xml (time: begin, pointid).
	 */
	private boolean loadLocalPaper() {
		String dir = DownloadDb.queryDownloadPath(cwareId, videoId);
		File paper = FileUtil.isEmpty(dir) ? null : new File(dir, "paper.xml");
		if (paper == null || !paper.isFile()) {
			return false;
		}
		try {
			String text = new String(Files.readAllBytes(paper.toPath()), StandardCharsets.UTF_8).trim();
			String page;
			try {
				page = AES.decrypt(DeviceUtil.getDeviceId(getContext()), text);
			} catch (RuntimeException e) {
				page = AES.decrypt(ActivatePreference.getInstance_2().read(cwareId + videoId), text);
			}
			html = page;
			timelist = new TimeList(readTimepoints(new File(dir, "timepoint.xml")));
			ready = true;
			showPaper();
			return true;
		} catch (IOException | RuntimeException e) {
			Logger.error(TAG, "local notes unreadable: " + e);
			return false;
		}
	}

	private static List<TimePoint> readTimepoints(File file) {
		List<TimePoint> points = new ArrayList<TimePoint>();
		if (!file.isFile()) {
			return points;
		}
		try (InputStream in = new FileInputStream(file)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			TimePoint point = null;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					if ("time".equalsIgnoreCase(parser.getName())) {
						point = new TimePoint();
					} else if (point != null && "begin".equalsIgnoreCase(parser.getName())) {
						point.setStart(seconds(parser.nextText()));
						if (!points.isEmpty()) {
							points.get(points.size() - 1).setEnd(point.getStart());
						}
					} else if (point != null && "pointid".equalsIgnoreCase(parser.getName())) {
						point.setId(parser.nextText());
					}
				} else if (e == XmlPullParser.END_TAG && "time".equalsIgnoreCase(parser.getName()) && point != null) {
					points.add(point);
					point = null;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "time points unreadable: " + e);
		}
		return points;
	}

	/** "75" or "00:01:15" → 75. */
	private static int seconds(String text) {
		int total = 0;
		for (String part : text.trim().split(":")) {
			total = total * 60 + Integer.parseInt(part.trim());
		}
		return total;
	}

	/** ReturnCode 1: notes and time list; 0 and 2: still being made; else: none. */
	@SuppressWarnings("unchecked")
	private void onPaperLoaded(InputStream response) {
		Map<String, Object> m = response == null ? null : NewPaperParser.parsePaperTimelist(response);
		String code = m == null ? null : (String) m.get("code");
		if ("1".equals(code)) {
			html = (String) m.get("paper");
			timelist = new TimeList((List<TimePoint>) m.get("timelist"));
			ready = true;
			showPaper();
		} else {
			Logger.info(TAG, "no notes for " + videoId + ", code " + code);
			loadedVideoId = null;
		}
	}

	/** Shows the loaded notes (nothing before they arrive), marking the current section. */
	public void showPaper() {
		if (!ready) {
			return;
		}
		String page = "<html><head><meta charset=\"utf-8\"/><style>.playing{background:#fff3c4}</style>"
				+ "<script>function setDIV(id){var o=document.querySelector('.playing');if(o)o.className='';"
				+ "var e=document.getElementById(id);if(e){e.className='playing';e.scrollIntoView();}}"
				+ "document.addEventListener('click',function(ev){var t=ev.target;while(t&&!t.id)t=t.parentNode;"
				+ "if(t&&t.id)js.onTimeClick(t.id);});</script></head><body>" + html
				+ "<script>setDIV(js.getDivID());</script></body></html>";
		loadDataWithBaseURL(cwareUrl, page, "text/html", "utf-8", null);
		if (FileUtil.isNotEmpty(divID)) {
			loadUrl("javascript:setDIV('" + divID + "')");
		}
	}

	/** Marks and scrolls to section id. */
	public void syncPaper(String id) {
		divID = id;
		stayCount = 0;
		if (ready && FileUtil.isNotEmpty(id)) {
			loadUrl("javascript:setDIV('" + id + "')");
		}
	}

	public String getDivID() {
		return divID;
	}

	public TimeList getTimelist() {
		return timelist;
	}

	public boolean isReady() {
		return ready;
	}

	/** The notes' html as loaded (sections and their ids). */
	public String getPaperHtml() {
		return html;
	}

	/**
	 * Adds the time spent on the current section (stayCount seconds) to its record, with the play position
	 * sec; playFrom tells where the video played from and goes to the log.
	 */
	public void recordStudyAction(int sec, String uid, String playFrom) {
		if (FileUtil.isEmpty(divID) || FileUtil.isEmpty(uid)) {
			return;
		}
		StudyRecord record = studyActions.get(divID);
		if (record == null) {
			record = new StudyRecord();
			record.cwareId = cwareId;
			record.videoId = videoId;
			record.userId = uid;
			record.jyId = divID;
			record.duration = "0";
			studyActions.put(divID, record);
		}
		int duration = 0;
		try {
			duration = Integer.parseInt(record.duration);
		} catch (NumberFormatException e) {
			// a bad stored value starts again from the time just spent
		}
		record.duration = String.valueOf(duration + stayCount);
		record.videoPlayPosition = String.valueOf(sec);
		record.studyTime = DateUtil.getString(new Date());
		Logger.info(TAG, "section " + divID + " +" + stayCount + "s, " + playFrom);
		stayCount = 0;
	}

	public int getFontSize() {
		return getSettings().getTextZoom();
	}

	/** size: percent of the normal text size. */
	public void setFontSize(int size) {
		getSettings().setTextZoom(size);
	}

	public void setBasePaperListener(BasePaperListener listener) {
		this.basePaperListener = listener;
	}

	/** Called by the page's script when a section is tapped (on the script's thread). */
	public class PaperBridge {
		/** The current section, read by the page once its sections are in place. */
		@JavascriptInterface
		public String getDivID() {
			return divID;
		}

		@JavascriptInterface
		public void onTimeClick(final String id) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (basePaperListener != null) {
						basePaperListener.onTimeClick(id);
					}
				}
			});
		}
	}
}
