/*
 * The application base: onCreate fills the static context fields and appName, then runs the
 * subclass hooks loadProperties and createStorageDirs. It keeps one ActivityManager for the whole
 * process and a Volley queue created on first use. Every request goes into that queue with a tag,
 * so cancelPendingRequests can drop all requests that share the tag. initEnvironment is a separate
 * step that the app calls itself, and it sets up the image loader only once.
 */
package com.obdera.frame.activity;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序的基类：加载配置、创建存储目录，持有全局的Context、页面管理和网络请求队列。
 * 子类在loadProperties中设置dbName并加载配置文件，在createStorageDirs中创建需要的目录。
 */
public abstract class BaseApplication extends Application {

    /**
     * 全局Context，onCreate之后可用
     */
    public static Context context;
    /**
     * context, mContext and appContext all hold the same application context, and all are null
     * until onCreate runs.
     */
    public static Context mContext;
    public static Context appContext;
    /**
     * 应用名称（清单中的label）
     */
    public static String appName;
    /**
     * 数据库名称，由子类在loadProperties中设置
     */
    public static String dbName;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;

    private RequestQueue requestQueue;

    private final ActivityManager activityManager = new ActivityManager();

    /**
     * The properties are loaded before the directories are made, because the directory names
     * come from the properties file.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set before the subclass hooks run, so loadProperties and
        // createStorageDirs can use them.
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        mContext = appContext;
        ApplicationInfo info = getApplicationInfo();
        CharSequence label = info.loadLabel(getPackageManager());
        // Falls back to the package name when the manifest label can't be loaded.
        appName = label == null ? getPackageName() : label.toString();
        loadProperties();
        createStorageDirs();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 读取配置文件
     */
    protected abstract void loadProperties();

    /**
     * 创建需要的文件夹
     */
    protected abstract void createStorageDirs();

    /**
     * 初始化运行环境：图片加载器
     */
    public void initEnvironment() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is one instance for the whole process, so a second call leaves the existing
        // configuration alone.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(appContext));
        }
    }

    public ActivityManager getActivityManager() {
        return activityManager;
    }

    /**
     * The queue is made on first use.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    /**
     * 添加请求，带标签，便于按标签取消
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag becomes the simple name of the runtime application class; for a
        // subclass named App, the tag is "App".
        request.setTag(tag == null || tag.length() == 0 ? getClass().getSimpleName() : tag);
        getRequestQueue().add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, null);
    }

    public <T> void addRequest(Request<T> request) {
        addToRequestQueue(request, null);
    }

    /**
     * 取消标签为tag的全部请求
     */
    public void cancelPendingRequests(Object tag) {
        // Before the first request there is no queue, and none is created just to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
