/*
 * Shows exam question HTML in a WebView. The view first loads a local asset page, then pushes
 * content into it through JavaScript calls to setContent and setParent. loadContent and loadParent
 * must wait until PageClient.onPageFinished sets pageLoaded. Until then they post a message to
 * ExamViewHandler, which calls them again after 100 ms. After each push, a script makes every img
 * call JavaScriptInterface.openImage under the name demo, and that method opens an image activity.
 * PageClient and openImage share the imageDir cache, where http images are stored under a hash of
 * their URL with a .gif suffix.
 */
package com.obdera.chinaacc.mobileClass.phone.exam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDisplayImgActivity;
import com.obdera.frame.codec.EscapeUtil;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.DownloadUtil;
import com.obdera.frame.util.NetUtil;

import java.io.File;

public class ExamView extends WebView {

    /**
     * Created during field initialisation, before the constructor body runs, so it is bound to the
     * thread that builds the view. It delivers the retry messages from loadContent and loadParent
     * and the posts from clickOnAndroid.
     */
    private Handler handler = new ExamViewHandler(this);
    /**
     * Set only by PageClient.onPageFinished and never reset. After the first page finishes, every
     * later load goes straight through.
     */
    private boolean pageLoaded = false;
    private Context context;
    private JavaScriptInterface jsInterface;
    private TouchListener touchListener;
    /**
     * Root folder of the cached image files. It is set at the end of init and read by PageClient
     * and JavaScriptInterface.
     */
    private String imageDir;

    public ExamView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ExamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
	public void init() {

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持javaScript;
        settings.setSaveFormData(false);// 禁用表单的历史记录
        settings.setSavePassword(false);// 禁用保存密码
        settings.setSupportZoom(true);// 支持缩放;
        // 滚动条覆盖在内容之上
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());

        // The script added by addImageClickListner calls this object as window.demo.openImage.
        // WebView exposes an injected object only from the next page load, so it is added before
        // the asset page is loaded.
        jsInterface = new JavaScriptInterface();
        this.addJavascriptInterface(jsInterface, "demo");

        loadUrl("file:///android_asset/ExamView.html");

        // The imagepath config property names the cache folder. If reading it throws or it is
        // empty, the name falls back to Android, giving <external storage>/Android.
        String dir = "";
        try {
        	dir = ConfigManager.getInstance().getProperties().getProperty("imagepath");
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(TextUtils.isEmpty(dir)){
        	dir = "Android";
        }
        imageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + dir;
    }

    /**
     * 加载内容视图HTML，页面未加载完时稍后重试
     * 
     * @param content
     */
    public void loadContent(String content) {
        if (pageLoaded) {
            // The content is escaped so it can sit inside a single-quoted JavaScript string. The
            // click script runs after it so that the newly inserted img elements get handlers.
            loadUrl("javascript:setContent('" + EscapeUtil.escape(content) + "')");
            addImageClickListner();
        } else {
            // what 1 tells ExamViewHandler to call loadContent again with the same content. This
            // repeats every 100 ms until pageLoaded is true.
            Message msg = handler.obtainMessage(1, content);
            handler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * 通过页面的setParent加载HTML，页面未加载完时稍后重试
     * 
     * @param parent
     */
    public void loadParent(String parent) {
        if (pageLoaded) {
            loadUrl("javascript:setParent('" + EscapeUtil.escape(parent) + "')");
            addImageClickListner();
        } else {
            // what 2 sends the retry back to loadParent.
            Message msg = handler.obtainMessage(2, parent);
            handler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * 给图片添加点击事件:onclick
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.demo.openImage(this.src);  "
                + "    }  " + "}" + "})()");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener hears down and up from both the intercept path and the touch path. Other
        // actions pass through, and the superclass result is returned either way.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (touchListener != null) {
                touchListener.onTouchUp();
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (touchListener != null) {
                touchListener.onTouchDown();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (touchListener != null) {
                touchListener.onTouchUp();
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoaded = true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.d("ExamView", "thread:" + Thread.currentThread());

            Logger.d("ExamView", "ExamView---image------url:" + url);
			if (url.contains("http://")) {
				// The URL's hash names the cache file, so one image URL always maps to one .gif
				// file under imageDir.
				String fileName = HashUtil.hash(url);
				String path = imageDir + "/" + fileName + ".gif";
				File file = new File(path);
				if (file.isFile()) {
					// When a cached file exists, a file URL is swapped in, and that URL is what
					// gets logged and passed to the superclass.
					url = "file://" + path;
				} else {
					// The download starts only when the network and external storage are both
					// available. Otherwise nothing is cached and a later load checks again.
					if (NetUtil.isNetworkAvailable(context) && DirUtil.isExternalStorageAvailable()) {
						// Cached off the UI thread for the next load; this load fetches the image itself.
						final String imageUrl = url;
						new Thread() {
							@Override
							public void run() {
								DownloadUtil.download(imageUrl, path);
							}
						}.start();
					}
				}
                Logger.d("ExamView", "ExamView---image------url:" + url);
            }

            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // JavaScript is switched on again at the start of every page load, on top of the
            // setting made in init.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    final class ChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                JsResult result) {
            // Confirming at once and returning true means page alerts show no dialog and the
            // script carries on.
            result.confirm();
            return true;
        }

    }

    final class JavaScriptInterface {

        ExamView getExamView() {
            return ExamView.this;
        }

        @JavascriptInterface
        public void clickOnAndroid() {
            // JavaScript bridge calls arrive off the UI thread. Posting to the handler makes
            // ContentRunnable run on the handler's thread.
            handler.post(new ContentRunnable(this));
        }

        @JavascriptInterface
        public String unescape(String s) {
            // Returns an empty string when unescaping throws.
            String resule = "";
            try {
                resule = EscapeUtil.unescape(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resule;
        }

        @JavascriptInterface
        public void openImage(String url) {
            if (url.contains("http://")) {
				String fileName = HashUtil.hash(url);
				String path = imageDir + "/" + fileName + ".gif";
				File file = new File(path);
				if (file.isFile()) {
					url = path;
				}
            }

            Intent intent = new Intent(context, FaqDisplayImgActivity.class);
            intent.putExtra("image", url);

            // The intent has no new-task flag, so context must be able to start activities.
            context.startActivity(intent);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnExamViewTouchEvent(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }

}
