/*
 * A WebView that shows a course handout and keeps it in step with video playback. The constructor
 * that takes an Activity binds font-size and fullscreen buttons from that Activity's layout.
 * init() turns on JavaScript, registers the "js" bridge and loads a blank asset page. load() gets
 * the handout HTML, either by decrypting a local paper.xml or by a signed network request. The
 * HTML goes into html and is pushed into the page through javascript:setContent. isReady gates
 * every content, sync and style call. syncPaper() and recordStudyAction() share divID and
 * timeOfCrurretJY to add up time for each section in studyBehaviors.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.bean.ActionRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.chinaacc.mobileClass.phone.player.listener.IPaperFaultListener;
import com.obdera.chinaacc.mobileClass.phone.player.listener.ITimelistLocalListener;
import com.obdera.chinaacc.mobileClass.phone.player.listener.ITimelistSuccessListener;
import com.obdera.chinaacc.mobileClass.phone.player.parser.NewPaperParser;
import com.obdera.chinaacc.mobileClass.phone.player.task.GetInputStreamRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.paper.StudyBehavior;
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
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class PaperUINew extends WebView {

    private LinearLayout loading_progressbar_paper;

    private Button player_txt_biger_all_screen;

    private Button player_txt_smaller_all_screen;

    /**
     * Gates shwoPaper, syncPaper and setStyle. It is set when handout content has been obtained,
     * and set at once by the constructors that do not take an Activity.
     */
    public boolean isReady = false;

    private IPaperFaultListener paperFaultListener;

    private ITimelistSuccessListener timelistSuccessListener;

    private ITimelistLocalListener timelistLocalListener;

    private Media media;

    /**
     * Handout HTML as obtained, not yet escaped; each push into the page escapes it with
     * Encoder.escape first.
     */
    public String html;

    /**
     * Handler message code whose handling waits for the blank page before pushing html.
     */
    private static final int LOADBLANK = 1000;

    /**
     * Retry delay in milliseconds for LOADBLANK while the blank page is still loading.
     */
    private static final int LOADBLANKDELAY = 1000;

    /**
     * Page loaded by init(); the javascript: calls in this class are run in it.
     */
    private static final String BLANK_PAGE = "file:///android_asset/blank.html";

    private Handler handler;

    private Activity context;

    private JavaScriptInterface js;

    /**
     * Set by onPageFinished and cleared by reset(); LOADBLANK handling keeps retrying while it is
     * false.
     */
    private boolean isloadedBlank = false;

    private static final String TAG = "PaperUI";

    /**
     * Section currently synced by syncPaper; recordStudyAction uses it as the key into
     * studyBehaviors.
     */
    public String divID;

    private OnSyncPlayerListener mOnSyncPlayerListener;

    private Button player_txt_all_screen_all_screen;

    private Button player_txt_biger;

    private Button player_txt_smaller;

    private OnQuestionBtnClickListener onQuestionBtnClickListener;

    private String cwareID;

    public Hashtable<String, ActionRecord> actionRecords = new Hashtable<String, ActionRecord>();

    /**
     * Time counter added to the current section's record. Both syncPaper and recordStudyAction
     * reset it to 0.
     */
    public int timeOfCrurretJY = 0;

    /**
     * One StudyBehavior per divID; repeat visits to a section add to the same record.
     */
    public Hashtable<String, StudyBehavior> studyBehaviors;

    // 字体变大
    private OnClickListener bigerClickListener = new OnClickListener() {

        // Moves the text one step up and saves a matching code: SMALLEST to 70, SMALLER to 100,
        // NORMAL to 130, LARGER to 160. For example, NORMAL becomes LARGER and 130 is saved. At
        // LARGEST the size stays, a toast is shown and 160 is saved.
        @Override
        public void onClick(View v) {
            // 改变字号的代码
            int code = 130;
            // 设置字号
            WebSettings settings = getSettings();
            WebSettings.TextSize textSize = settings.getTextSize();
            if (textSize == WebSettings.TextSize.SMALLEST) {
                code = 70;
                settings.setTextSize(WebSettings.TextSize.SMALLER);
            } else if (textSize == WebSettings.TextSize.SMALLER) {
                code = 100;
                settings.setTextSize(WebSettings.TextSize.NORMAL);
            } else if (textSize == WebSettings.TextSize.NORMAL) {
                code = 130;
                settings.setTextSize(WebSettings.TextSize.LARGER);
            } else if (textSize == WebSettings.TextSize.LARGER) {
                code = 160;
                settings.setTextSize(WebSettings.TextSize.LARGEST);
            } else if (textSize == WebSettings.TextSize.LARGEST) {
                code = 160;
                MyToast.showAtCenter(context.getApplicationContext(), "已是最大字体");
            }
            SettingManager.setPaperTextSize(code);
        }
    };

    // 字体变小
    private OnClickListener smallerClickListener = new OnClickListener() {

        // Moves the text one step down and saves a matching code. For example, LARGEST becomes
        // LARGER and 130 is saved. At SMALLER the size stays, a "smallest" toast is shown and 70
        // is saved.
        @Override
        public void onClick(View v) {
            // 改变字号的代码
            int code = 130;
            // 设置字号
            WebSettings settings = getSettings();
            WebSettings.TextSize textSize = settings.getTextSize();
            if (textSize == WebSettings.TextSize.SMALLEST) {
            } else if (textSize == WebSettings.TextSize.SMALLER) {
                code = 70;
                MyToast.showAtCenter(context.getApplicationContext(), "已是最小字体");
            } else if (textSize == WebSettings.TextSize.NORMAL) {
                code = 70;
                settings.setTextSize(WebSettings.TextSize.SMALLER);
            } else if (textSize == WebSettings.TextSize.LARGER) {
                code = 100;
                settings.setTextSize(WebSettings.TextSize.NORMAL);
            } else if (textSize == WebSettings.TextSize.LARGEST) {
                code = 130;
                settings.setTextSize(WebSettings.TextSize.LARGER);
            }
            SettingManager.setPaperTextSize(code);
        }
    };

    // 全屏
    private OnClickListener allScreenClickListener = new OnClickListener() {

        // Forwards the press to onQuestionBtnClickListener; if none is set, nothing happens.
        @Override
        public void onClick(View v) {
            if (onQuestionBtnClickListener != null) {
                onQuestionBtnClickListener.newQuestionClick(v);
            }

        }
    };

    public void setOnPaperFaultListener(IPaperFaultListener paperFaultListener) {
        this.paperFaultListener = paperFaultListener;
    }

    public void setOnTimelistSuccessListener(ITimelistSuccessListener timelistSuccessListener) {
        this.timelistSuccessListener = timelistSuccessListener;
    }

    public void setOnTimelistLocalListener(ITimelistLocalListener timelistLocalListener) {
        this.timelistLocalListener = timelistLocalListener;
    }

    /**
     * context must be assigned before findViews, which looks up buttons in that Activity. updateUI
     * comes before init so the handler exists before the JS bridge can post to it. isReady stays
     * false until content is loaded.
     */
    public PaperUINew(Activity context, Media media, String cwareID) {
        super(context);
        this.context = context;
        this.media = media;
        this.cwareID = cwareID;
        studyBehaviors = new Hashtable<String, StudyBehavior>();
        findViews();
        updateUI();
        init();
    }

    /**
     * Resets the text size to NORMAL each time. The fullscreen button set and the normal button
     * set share the same bigger and smaller listeners.
     */
    private void findViews() {
        // 设置字号
        WebSettings ws = getSettings();
        ws.setTextSize(WebSettings.TextSize.NORMAL);

        loading_progressbar_paper = (LinearLayout) context.findViewById(R.id.loading_progressbar_paper);
        player_txt_biger_all_screen = (Button) context.findViewById(R.id.player_txt_biger_all_screen);
        player_txt_smaller_all_screen = (Button) context.findViewById(R.id.player_txt_smaller_all_screen);
        player_txt_all_screen_all_screen = (Button) context.findViewById(R.id.player_txt_all_screen_all_screen);
        player_txt_biger_all_screen.setOnClickListener(bigerClickListener);
        player_txt_smaller_all_screen.setOnClickListener(smallerClickListener);
        player_txt_all_screen_all_screen.setOnClickListener(allScreenClickListener);

        player_txt_biger = (Button) context.findViewById(R.id.player_txt_biger);
        player_txt_smaller = (Button) context.findViewById(R.id.player_txt_smaller);
        player_txt_biger.setOnClickListener(bigerClickListener);
        player_txt_smaller.setOnClickListener(smallerClickListener);

    }

    private void updateUI() {
        // Bound to the main looper, so work posted from the JavaScript bridge thread runs on the
        // UI thread that WebView calls need.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case LOADBLANK:
                        // 空白页加载完成后再显示讲义，否则稍后重试
                        if (isloadedBlank) {
                            shwoPaper(Encoder.escape(html));
                        } else {
                            // Re-sends LOADBLANK after 1000 ms, repeating until onPageFinished has
                            // marked the blank page as loaded.
                            handler.sendEmptyMessageDelayed(LOADBLANK, LOADBLANKDELAY);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Unlike the Activity constructor, this skips findViews and has no media or cwareID. isReady
     * is set at once, so shwoPaper works as soon as html is set.
     */
    public PaperUINew(Context context) {
        super(context);
        updateUI();
        init();
        isReady = true;
    }

    public PaperUINew(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateUI();
        init();
        isReady = true;
    }

    public PaperUINew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateUI();
        init();
        isReady = true;
    }

    /**
     * 初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // JavaScript is needed because content goes in through javascript: URLs and page script
        // calls back through the "js" object.
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished page load marks the blank page as ready. reset() clears this again.
                super.onPageFinished(view, url);
                isloadedBlank = true;
            }
        });
        setWebChromeClient(new MyWebChromeClient());
        js = new JavaScriptInterface();
        // The name "js" is the global object name that page script uses to reach
        // JavaScriptInterface.
        addJavascriptInterface(js, "js");
        loadUrl(BLANK_PAGE);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * 加载讲义
     */
    public void load() {
        // Clears isReady, html and divID first, so stale content is not shown or synced while the
        // new paper loads.
        reset();
        File file = new File(media.getVideoPath() + File.separator + "videofile.mp4");
        // A local paper is used only when the video download status is 1 and videofile.mp4 exists.
        // paper.xml is then read from that same directory.
        if (media.getVideoDownloadStatus() == 1 && file.exists()) {// 优先本地
            loadLocalPaper(media.getVideoPath());
            if (timelistLocalListener != null) {
                timelistLocalListener.onLoadLocal();
            }
        } else if (NetUtil.detectAvailable(context)) {
            loading_progressbar_paper.setVisibility(View.VISIBLE);
            String videoID = StringUtil.formatVid(media.getVideoID());
            // The key is the MD5 of cwareID + videoID + keytime + a fixed suffix. keytime is the
            // current date string, so the signature changes with the time of the request.
            String keytime = DateUtil.getString(new Date());
            String KeyCokeStr = cwareID + videoID + keytime + "md5kcjyKey";
            String key = MD5.getMD5(KeyCokeStr);
            Map<String, String> map = new HashMap<String, String>();
            map.put("cwareID", cwareID);
            map.put("id", videoID);
            map.put("keytime", keytime);
            map.put("key", key);
            // The base URL and the interface path are both read from BaseConfig properties and
            // joined before the query is added.
            String classxapi = BaseConfig.getInstance().getConfig().getProperty("classxapi");
            String Interface = BaseConfig.getInstance().getConfig().getProperty("COURSE_NEW_PAPER_INTEFACE");

            String url = StringUtil.getRequestUrl(classxapi + Interface, map);// 组装请求url
            GetInputStreamRequest request = new GetInputStreamRequest(url, new Response.Listener<InputStream>() {
                @Override
                public void onResponse(InputStream response) {
                    loading_progressbar_paper.setVisibility(View.GONE);
                    getResponseSuccess(response);
                }
            }, new Response.ErrorListener() {
                // A network error only hides the progress bar and logs; paperFaultListener is not
                // called on this path.
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading_progressbar_paper.setVisibility(View.GONE);
                    Logger.e(TAG, error.toString());
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request); // 将请求添加到请求队列中
        }
    }

    /**
     * The parsed map's "code" picks the outcome: "0" or "2" means the handout is still being made,
     * "1" means success, and anything else is a failure. A null stream is also treated as a
     * failure and notifies paperFaultListener.
     */
    private void getResponseSuccess(InputStream response) {
        if (response != null) {
            Map<String, Object> m = NewPaperParser.parsePaperTimelist(response);
            String code = (String) m.get("code");
            if (code.equals("0") || code.equals("2")) {// 讲义尚在制作中
                MyToast.showAtCenter(context.getApplicationContext(), "讲义制作中");
            } else if (code.equals("1")) {// 讲义请求成功
                // isReady must be set before shwoPaper, which ignores content while isReady is
                // false.
                isReady = true;
                html = (String) m.get("paper");
                shwoPaper(Encoder.escape(html));
                if (timelistSuccessListener != null) {
                    // The timelist is passed on as the raw Object from the parser map.
                    timelistSuccessListener.onSuccess(m.get("timelist"));
                }
            } else {
                MyToast.showAtCenter(context.getApplicationContext(), "讲义加载失败");
                if (paperFaultListener != null) {
                    paperFaultListener.onFault();
                }
            }
        } else {
            MyToast.showAtCenter(context.getApplicationContext(), "讲义加载失败");
            if (paperFaultListener != null) {
                paperFaultListener.onFault();
            }
        }
    }

    /**
     * 加载本地讲义
     *
     * @param path
     */
    private void loadLocalPaper(String path) {
        // Runs only when both the path and Constants.ANDROID_ID are non-empty. Otherwise, or when
        // paper.xml is missing, nothing is shown and isReady stays false.
        if (StringUtil.isNotNull(path) && StringUtil.isNotNull(Constants.ANDROID_ID)) {
            File paperFile = new File(path + File.separator, "paper.xml");
            try {
                if (paperFile.exists()) {
                    InputStream is = new FileInputStream(paperFile);
                    try {
                        String result = XmlUtil.parseInputStream(is);
                        // The file's text is decrypted with AES, using Constants.ANDROID_ID as the
                        // key.
                        this.html = AES.decrypt(Constants.ANDROID_ID, result);
                    } finally {
                        // The stream is closed even when parsing or decryption throws; the outer
                        // catch then sets isReady to false.
                        is.close();
                    }
                    isReady = true;
                    shwoPaper(Encoder.escape(html));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, e.toString());
                isReady = false;
            }
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Clearing isloadedBlank makes any pending LOADBLANK handling wait for the next
        // onPageFinished.
        isReady = false;
        isloadedBlank = false;
        html = "";
        divID = "";
    }

    /**
     * 显示讲义
     */
    public void shwoPaper(String content) {
        // content must already be escaped, because it is embedded in a single-quoted JavaScript
        // string literal. Two line breaks are appended after it.
        if (isReady && StringUtil.isNotNull(content)) {
            Logger.i(TAG, "javascript:setContent321");
            loadUrl("javascript:setContent('" + content + "<br/><br/>')");
        }
    }

    /**
     * 显示讲义
     */
    public void shwoPaper() {
        // Escapes the stored html itself. Calls are ignored while html is empty or isReady is
        // false.
        if (StringUtil.isNotNull(html)) {
            String content = Encoder.escape(html);
            if (isReady && StringUtil.isNotNull(content)) {
                Logger.i(TAG, "javascript:setContent123");
                loadUrl("javascript:setContent('" + content + "<br/><br/>')");
            }
        }
    }

    /**
     * 讲义同步
     *
     * @param divID
     */
    public void syncPaper(String divID) {
        // The counter is cleared on every call, even when the sync is not applied. Call
        // recordStudyAction before switching sections, or the time for the previous divID is lost.
        timeOfCrurretJY = 0;
        if (isReady && StringUtil.isNotNull(divID)) {
            this.divID = divID;
            loadUrl("javascript:setDIV('" + divID + "')");
        }
    }

    /**
     * 设置样式
     *
     * @param content
     */
    public void setStyle(String content) {
        // Sends content to the same page function as syncPaper, but does not record divID or touch
        // the counter.
        if (isReady && StringUtil.isNotNull(content)) {
            loadUrl("javascript:setDIV('" + content + "')");
        }
    }

    /**
     * 日间模式
     */
    public void setStyleDay() {
        loadUrl("javascript:setStyleDay()");
    }

    /**
     * 夜间模式
     */
    public void setStyleNight() {
        loadUrl("javascript:setStyleNight()");
    }

    public void setOnSyncPlayerListener(OnSyncPlayerListener listener) {
        this.mOnSyncPlayerListener = listener;
    }

    public void setOnQuestionBtnClickListener(OnQuestionBtnClickListener onQuestionBtnClickListener) {
        this.onQuestionBtnClickListener = onQuestionBtnClickListener;
    }

    /**
     * @param positionBefore
     * @param uid            记录播放行为
     */
    public void recordStudyAction(int positionBefore, String uid) {
        // Does nothing, and keeps the counter, when divID or uid is empty.
        if (StringUtil.isNotNull(divID) && StringUtil.isNotNull(uid)) {
            StudyBehavior actionRecord = studyBehaviors.get(divID);
            if (actionRecord != null) {
                int duration = timeOfCrurretJY;
                try {
                    // Adds to the stored total. For example, a stored "30" plus a counter of 15
                    // becomes "45". If the stored value cannot be parsed, the counter value alone
                    // is kept.
                    duration = Integer.parseInt(actionRecord.duration) + timeOfCrurretJY;
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
                actionRecord.duration = "" + duration;
                actionRecord.studyTime = DateUtil.getString(new Date());
                actionRecord.position = "" + positionBefore;
            } else {
                // A first visit to a section creates a record with cwareID, videoID and uid copied
                // from this view.
                StudyBehavior newRecord = new StudyBehavior();
                newRecord.cwareID = cwareID;
                newRecord.duration = "" + timeOfCrurretJY;
                newRecord.divID = divID;
                newRecord.studyTime = DateUtil.getString(new Date());
                newRecord.uid = uid;
                newRecord.videoID = media.getVideoID();
                newRecord.position = "" + positionBefore;
                studyBehaviors.put(divID, newRecord);
            }
            timeOfCrurretJY = 0;
        }
    }

    /**
     * Pushes the content again on every layout pass, so the page is refilled after size changes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 重新布局时重新显示讲义内容
        shwoPaper();
        super.onLayout(changed, l, t, r, b);
    }

    public void release() {

    }

    /**
     * Methods called by page script. They run on the WebView's JavaScript bridge thread, not the
     * UI thread.
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void clickOnAndroid() {
            // Posted to the main-looper handler because loadUrl must be called on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:setContent()");
                }
            });
        }

        @JavascriptInterface
        public String unescape(String s) {
            String result;
            try {
                result = Encoder.unescape(s);
            } catch (Exception e) {
                e.printStackTrace();
                // On any decoding failure, page script receives this fixed message text instead of
                // an exception.
                result = "讲义暂未开通";
            }
            return result;
        }

        @JavascriptInterface
        public void syncPlayer(String id) {
            // Called on the bridge thread without posting, so a listener that touches views must
            // switch threads itself.
            if (mOnSyncPlayerListener != null) {
                mOnSyncPlayerListener.onSyncPlayer(id);
            }
        }
    }

    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert at once and reports it handled, so no dialog is shown and page
            // script goes on.
            result.confirm();
            return true;
        }
    }

    public interface OnSyncPlayerListener {
        void onSyncPlayer(String id);
    }

    public interface OnQuestionBtnClickListener {
        /**
         * 全屏切换（小题）
         *
         * @param v
         */
        void newQuestionClick(View v);
    }
}
