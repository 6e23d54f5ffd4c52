/*
 * Shows one course-ware's chapters and videos as an expandable list, reads the cached list on a
 * background thread and refreshes it from the course API, and lets the user play a video, download
 * or pause in batch, select rows for deletion, or have handouts and exercises mailed. Download
 * events reach the screen in two ways. DownloadReceiver takes local broadcasts and updates the
 * matching Video in the shared chapters list before redrawing the adapter. DownloadListener writes
 * sizes and completion into the c_download table and post-processes each finished file. The fields
 * chapters, selectedKeys, inEditMode and adapter are shared by the list, the menu and the
 * receiver. The receiver is registered in onResume and removed in onPause.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.analysis.CdeleduAgent;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.CourseDownloadAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.api.DialogUtil;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingView;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MailDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Cware;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.course.service.VideoDecryptTask;
import com.obdera.chinaacc.mobileClass.phone.course.task.VideoChapterRequest;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.cwarepackage.activate.ZipActivateUtil;
import com.obdera.download.down.DownloadCallback;
import com.obdera.download.down.DownloadKey;
import com.obdera.download.down.DownloadManager;
import com.obdera.download.down.DownloadQueue;
import com.obdera.download.down.DownloadTask;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileHelper;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.widget.EListView;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.frame.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

/**
 * 课件下载
 * 
 */
public class CourseDownloadActivity extends BaseUIActivity {

	/**
	 * Maps each local download broadcast onto the matching Video in chapters and redraws the list.
	 * A cmd of -1 reports an error, 5 carries progress, 0 cancels or pauses everything, and 8
	 * marks a finished download.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		/**
		 * One toast is kept across broadcasts, so repeated no-space errors rewrite its text
		 * instead of queueing a new toast each time.
		 */
		private Toast toast;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a "cmd" extra yields -1, so it is handled as an error report and
			// its "errorType" extra is read.
			int cmd = intent.getIntExtra("cmd", -1);
			DownloadKey downloadKey = (DownloadKey) intent
					.getSerializableExtra("downloadIndex");
			// Swaps in the shared manager instance on every broadcast, the same one onResume
			// installs.
			downloadManager = DownloadManager.getInstance();

			Video video = null;
			// Every command except 0 acts on a single video. Such broadcasts are dropped when the
			// key is missing, the list is not loaded yet, or no loaded video has an equal key.
			if (cmd != 0) {
				if (downloadKey == null || chapters == null
						|| chapters.isEmpty()) {
					return;
				}
				video = findVideoByKey(downloadKey);
				if (video == null) {
					return;
				}
			}
			switch (cmd) {
			case -1:
				// Status codes set here: 3 after a timeout and 4 for every other error.
				// resetDownloadingStates also uses 4 for stopped downloads.
				int errorType = (Integer) intent
						.getSerializableExtra("errorType");
				switch (errorType) {
				case DownloadTask.ERROR_FAILED:
					ToastUtil.show(context, "下载失败");
					video.setDownloadStatus(4);
					break;
				case DownloadTask.ERROR_PROCESS:
					ToastUtil.show(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
					video.setDownloadStatus(4);
					break;
				case DownloadTask.ERROR_TIMEOUT:// 连接超时
					ToastUtil.show(context, "下载超时");
					video.setDownloadStatus(3);
					break;
				case DownloadTask.ERROR_NO_URL://下载失败，网址或者存储路径为空
					ToastUtil.show(context, "下载地址或存储路径为空");
					video.setDownloadStatus(4);
					break;
				case DownloadTask.ERROR_NO_SPACE:
					// The space warning appears only when an SD card is mounted, but the video is
					// marked 4 in either case.
					if (StorageUtil.isSdCardMounted()) {
						if (toast == null) {
							toast = Toast.makeText(context, "默认下载路径所在SD卡空间不足", Toast.LENGTH_SHORT);
						} else {
							toast.setText("默认下载路径所在SD卡空间不足");
						}
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					video.setDownloadStatus(4);
					break;
				default:
					video.setDownloadStatus(4);
					break;
				}
				try {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 5:
				// Progress is copied only while progressEnabled is true; otherwise the broadcast
				// changes nothing. Example: downloadSize 512, size 2048 and percent 25 are stored
				// as-is on the video before the redraw.
				if (progressEnabled) {
					try {
						int downloadSize = intent.getIntExtra(
								"downloadSize", 0);
						int size = intent.getIntExtra("size",
								0);

						int percent = intent.getIntExtra(
								"percent", 0);
						video.setDownloadSize(downloadSize);
						video.setTotalSize(size);
						video.setPercent(percent);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 0:
				// Command 0 does not depend on one video: it resets every in-progress row. The
				// toast appears only when the network is down.
				if (!NetUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, "网络异常，取消全部下载");
				}
				resetDownloadingStates();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					Logger.debug(logTag, "刷新列表");
				}
				Logger.debug(logTag, "接收广播取消和暂停所有课件下载队列");
				break;
			case 8:
				try {
					// A finished video gets its downloaded size set equal to its total and status
					// 1. Its local path is reloaded from DownloadDb for this cwareId and video id.
					video.setDownloadSize(video.getTotalSize());
					video.setDownloadStatus(1);
					video.setPath(DownloadDb.queryDownloadPath(cwareId, video.getVideoId()));
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	static class ViewHolder {

		TextView title;

		ImageView icon;
	}

	/**
	 * 是否刷新下载进度
	 */
	boolean progressEnabled = true;

	/** 管理中 */
	boolean inEditMode = false;
	/** 批量删除下载任务 */
	private Button deleteButton, allButton;
	/** 选中下载的视频标记 */
	ArrayList<String> selectedKeys = new ArrayList<String>();

	/** 全选 */
	boolean allSelected = false;

	/** 所有的章节 */
	ArrayList<VideoChapter> chapters;

	/** 可选的视屏数量 */
	int totalVideoCount;

	String courseTitle;
	/** cwid */
	String courseId;
	/** cwareId */
	String cwareId;

	Handler handler;
	/** 管理任务的界面 **/
	RelativeLayout manageLayout;

	/**
	 * Built lazily by the first refreshList call that sees a non-empty chapters list. Until then
	 * it is null, which is why every caller checks it.
	 */
	CourseDownloadAdapter adapter;
	// 视屏列表控件
	EListView videoListView;
	LoadingView loadingView;

	// cache store
	LocalDataStore cacheStore;

	/** 课程名称 */
	private String courseName;
	/** 课件名称 */
	private String cwareName;
	private String cwareType = "1";
	/** 课件地址 */
	private String cwareUrl;
	/** 是否为已购买课程 */
	boolean isPurchased;

	/** 课程是否可下载的状态 */
	int courseStatus;

	TextView messageTextView;
	/** 推送消息内容 */
	String propMessage;

	/** 弹出菜单 */
	ArrayList<MenuPopup.MenuEntry> menuItems;

	/**
	 * Starts as the DownloadQueue built in initData. onResume and each broadcast replace it with
	 * DownloadManager.getInstance(), and refreshList hands the current value to the adapter.
	 */
	DownloadQueue downloadManager;

	private LocalBroadcastManager localBroadcastManager;

	private IntentFilter intentFilter;

	/**
	 * Created on the first registration and reused afterwards. It is registered in onResume and
	 * unregistered in onPause, so broadcasts are handled only while the screen is resumed.
	 */
	private DownloadReceiver downloadReceiver;

	/**
	 * Used as the log tag and as the tag of every Volley request this activity queues.
	 */
	protected String logTag = "CourseDownloadActivity";

	/** 声明调用接口的返回错误的监听 */
	private Response.ErrorListener errorListener = new DownloadErrorListener(
			this);

	/** 声明调用接口的返回成功的监听 */
	private Response.Listener<ArrayList<VideoChapter>> successListener = new CourseListLoadListener(
			this);

	/** 声明群组的点击的监听 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(
			this);

	/** 声明子项的点击的监听 */
	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(
			this);

	/** 声明全选的监听 */
	private View.OnClickListener allClickListener = new SelectAllClickListener(
			this);

	/** 声明点击删除的监听 */
	private View.OnClickListener deleteClickListener = new BatchDeleteClickListener(
			this);

	/** 设置list的滚动的监听 */
	private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(
			this);

	/**
	 * loadCache dereferences loadingView, so that view must already be assigned when this runs.
	 * loadCache also sets isPurchased, which requestDownloadUrl reads, so the two calls cannot be
	 * swapped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 读取本地缓存
		loadCache();
		// 接口下载地址
		requestDownloadUrl();
	}

	/** 获取下载地址的接口 */
	private void requestDownloadUrl() {
		// 课程是否可以下载的状态，1为可下载
		courseStatus = DownloadDb.queryAllowDownload(AppSettings.getUserId(),
				AppSettings.getToken());
		// A status request is queued only for a purchased course whose stored download flag is not
		// 1 (downloadable). In every other case nothing is sent.
		if (isPurchased && courseStatus != 1) {
			Properties properties = ConfigManager.getInstance().getProperties();
			String time = DateUtil.format(new Date());// 获取系统时间
			String userId = AppSettings.getToken();
			String cwID = "1";
			String platformSource = "1";
			// The hash covers the token, "1", the timestamp, the user id and the PERSONAL_KEY
			// property, in that order. The timestamp, token and user id also go out as the time,
			// userID and courseID parameters, so changing either side means changing the other.
			String pkey = HashUtil.md5(userId + cwID + time + AppSettings.getUserId() + properties.getProperty("PERSONAL_KEY"));
			Map<String, String> params = new HashMap<String, String>();
			params.put("time", time);
			params.put("userID", userId);
			params.put("courseID", AppSettings.getUserId());
			params.put("pkey", pkey);
			params.put("platformSource", platformSource);
			// A random long gives each request a different URL.
			params.put("random", String.valueOf(new Random().nextLong()));
			String url =  properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_DOWNLOAD_URL"); 
			url = FileUtil.appendParams(url, params);
			StringRequest request = new StringRequest(
					Request.Method.GET, url, new DownloadStatusResponseListener(this), new EmptyErrorListener(this));
			Logger.info(logTag, "downloaded_url = " + url);
			BaseApplication.getInstance().addToRequestQueue(request, logTag);
		}
	}

	/** 获取推送消息 */
	private void loadProMessage() {

		// Nothing is fetched until readIntentExtras has set courseId. The "isShowMessage"
		// preference, which defaults to true, can also turn the fetch off.
		if (courseId != null) {
			boolean isShowMessage = AppPreferences.getInstance()
					.getBoolean("isShowMessage", true);
			if (isShowMessage) {
				String versionCode = AppUtil.getVersionName(context);
				String time = DateUtil.format(new Date());// 获取系统时间
				String platformSource = "1";
				// The hash concatenates the same courseId, time, platform and version values that
				// are sent as cwID, time, platformSource and version below.
				String pkey = HashUtil.md5(courseId + time + platformSource + versionCode + "YOUR_MESSAGE_KEY");
				Map<String, String> params = new HashMap<String, String>();
				params.put("time", time);
				params.put("cwID", courseId);
				params.put("pkey", pkey);
				params.put("platformSource", platformSource);
				params.put("version", versionCode);
				String url = ConfigManager.getInstance().getProperties().getProperty("PRO_MESSAGE_URL");
				url = FileUtil.appendParams(url, params);
				StringRequest request = new StringRequest(
						Request.Method.GET, url, new PromptResponseListener(this),
						new PromptErrorListener(this));
				Logger.info(logTag, "getMessage_url = " + url);
				BaseApplication.getInstance().addToRequestQueue(request,
						logTag);
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentLayout(R.layout.course_download_layout);
	}

	@Override
	protected void initData() {
		readIntentExtras();
		cacheStore = new LocalDataStore(context);
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// The DownloadListener given here receives the size, finish, file post-processing and
		// network-policy callbacks for this queue's tasks.
		downloadManager = new DownloadQueue(context, 4, SplashActivity.class, new DownloadListener());
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the course data on a background thread whenever the activity comes back from
		// being stopped.
		new LoadCoursesThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloadManager = DownloadManager.getInstance();
		MobclickAgent.onResume(this);
		// Paired with the unregister call in onPause.
		registerDownloadReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		localBroadcastManager.unregisterReceiver(downloadReceiver);
	}

	private void registerDownloadReceiver() {
		// The receiver and its filter for DownloadQueue.ACTION are built once; later resumes
		// re-register the same objects.
		if(downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			intentFilter = new IntentFilter();
			intentFilter.addAction(DownloadQueue.ACTION);
		}
		localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
	}


	/**
	 * Requires a non-null "cware" Cware extra, because its getters are called without a
	 * check.
	 */
	protected void readIntentExtras() {
		Intent intent = getIntent();
		// Apart from the required "cware" extra, courseName comes from a separate extra keyed by
		// CwareActivity.courseNameExtra and may be null.
		Cware cware = (Cware) intent.getSerializableExtra("cware");
		courseName = intent.getStringExtra(CwareActivity.courseNameExtra);
		courseId = cware.getCwID();
		cwareId = cware.getCwareID();
		cwareName = cware.getCwareName();
		cwareUrl = cware.getCwareUrl();
	}

	@Override
	protected void initViews() {
		loadingView = (LoadingView) findViewById(R.id.downloadLoadingview);
		loadingView.setTextColor(Color.BLACK);
		titleBar.setTitle(cwareName);
		titleBar.setActionText("操作");
		titleBar.showActionButton();
		messageTextView = (TextView) findViewById(R.id.messageTextView);
		videoListView = (EListView) findViewById(R.id.video_list);
		// Pull-to-refresh reloads the list, while load-more stays off because the list arrives in
		// one response.
		videoListView.setPullRefreshEnable(true);
		videoListView.setPullLoadEnable(false);
		manageLayout = (RelativeLayout) findViewById(R.id.manageLayout);
		allButton = (Button) findViewById(R.id.all_button);
		deleteButton = (Button) findViewById(R.id.delete_button);
		// 获取推送消息
		loadProMessage();
	}

	@Override
	protected void setListeners() {
		titleBar.setBackClickListener(new DownloadBackClickListener(this));
		menuItems = new ArrayList<MenuPopup.MenuEntry>();
		// The texts and icons are parallel arrays, and index i of each builds menu entry i.
		// onMenuItemSelected depends on this order: 0 download all, 1 pause all, 2 delete, 3
		// handouts, 4 exercises.
		String[] menuTexts = new String[] { "全部下载", "全部暂停", "删　　除",
				"讲义下载", "习题下载" };
		int[] menuIcons = new int[] { R.drawable.rc_icon_download,
				R.drawable.rc_icon_stop, R.drawable.rc_icon_delet,
				R.drawable.rc_icon_paper_mail, R.drawable.rc_icon_paper_mail };
		for (int i = 0; i < menuTexts.length; i++) {
			menuItems.add(new MenuPopup.MenuEntry(menuTexts[i], menuIcons[i]));
		}
		titleBar.setActionClickListener(new MoreMenuClickListener(this));

		videoListView.setOnChildClickListener(childClickListener);
		videoListView.setOnGroupClickListener(groupClickListener);
		videoListView.setOnScrollListener(scrollListener);
		// 全选
		allButton.setOnClickListener(allClickListener);
		// 删除选中项
		deleteButton.setOnClickListener(deleteClickListener);

		// The refresh listener is registered with the tag "chapter".
		videoListView.setRefreshListener(new CourseDownloadRefreshListener(this), new String[] { "chapter" });
	}

	@Override
	protected void loadData() {
		handler = new CourseDownloadHandler(this);
	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * 读取本地缓存
	 */
	private void loadCache() {
		loadingView.show();
		loadingView.setMessage(
				"正在读取缓存");
		// 判断用户是否已购买此课程
		isPurchased = LocalDataStore.hasUserSubject(AppSettings.getUserId(),
				AppSettings.getToken());
		// The cached list is read on this thread so the UI thread is not blocked while the loading
		// view is showing.
		DownloadDataLoadThread loadThread = new DownloadDataLoadThread(
				this);
		loadThread.start();
	}

	/** 从接口获取视频列表 */
	final void loadVideoList() {
		// Puts the list into its refreshing state before the request is queued.
		videoListView.startRefresh();
		ConfigManager properties = ConfigManager.getInstance();
		Properties prop = properties.getProperties();
		Map<String, String> params = new HashMap<String, String>();
		String time = DateUtil.format(new Date());// 获取系统时间
		String pkey;
		String getType;
		// Purchased courses ask for getType "2" and add the session as username, both in the
		// params and at the front of the hash. Otherwise getType is "1", e.g. sha1("1" + courseId
		// + time + PERSONAL_KEY3).
		if (isPurchased) {
			getType = "2";// 查询已购买课件列表
			pkey = HashUtil.sha1("2" + AppSettings.getSession()
					+ courseId + time + prop.getProperty("PERSONAL_KEY3"));
			params.put("username", AppSettings.getSession());
		} else {
			getType = "1";
			pkey = HashUtil.sha1("1" + courseId + time
					+ prop.getProperty("PERSONAL_KEY3"));
		}
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("cwID", courseId);
		params.put("sid", AppSettings.getUserName());
		params.put("type", "0");
		params.put("getType", getType);
		params.put("random", String.valueOf(new Random().nextLong()));
		String url = prop.getProperty("courseapi")
				+ prop.getProperty("COURSE_MYVIDEO_INTERFACE");
		// Uses buildUrl, which appends each parameter through Uri.Builder, rather than
		// FileUtil.appendParams.
		url = buildUrl(url, params);
		VideoChapterRequest request = new VideoChapterRequest(context, url,
				errorListener, successListener);
		// The same getType that went into the hash is handed to the request as an extra, together
		// with the cware id and the token.
		request.setExtras(new String[] { cwareId,
				AppSettings.getToken(), getType });
		BaseApplication.getInstance().addToRequestQueue(request, logTag);
	}

	/**
	 * 菜单点击接口
	 */
	final void onMenuItemSelected(int location) {
		// 单步处理“更多菜单”选择
		switch (location) {
		case 0:
			batchDownload();
			break;
		case 1:
			batchPause();
			break;
		case 2:
			// Enters selection mode. The action text turns to "取消", and handleBack later reverses
			// all three changes.
			inEditMode = true;
			manageLayout.setVisibility(View.VISIBLE);
			titleBar.setActionText("取消");
			refreshList();
			break;
		case 3:// 发送讲义
			// Each mail option opens its own dialog and sets its OK listener after show(). The
			// exercise dialog additionally changes its title.
			final MailDialog dialog = new MailDialog(context);
			dialog.show();
			dialog.setOkListener(new SendMailClickListener(this, dialog));
			break;

		case 4:// 发送习题
			MailDialog exerciseDialog = new MailDialog(context);
			exerciseDialog.show();
			exerciseDialog.setTitle("习题将发至您的邮箱中");
			exerciseDialog.setOkListener(new MailSendClickListener(this, exerciseDialog));
			break;
		}
	}

	/**
	 * Appends each map entry as an encoded query parameter, in the HashMap's iteration order. A
	 * null map returns the host unchanged.
	 */
	private String buildUrl(String host, Map<String, String> params) {
		if (params != null) {
			Uri uri = Uri.parse(host);
			Uri.Builder builder = uri.buildUpon();
			Set<String> keys = params.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = params.get(key);
				builder.appendQueryParameter(key, value);
			}
			host = builder.toString();
		}
		return host;
	}

	/** 刷新list数据显示 */
	final void refreshList() {
		// Does nothing while chapters is null or empty, so the adapter stays unset and
		// totalVideoCount keeps its old value.
		if (chapters != null && chapters.size() > 0) {
			if (adapter != null) {
				adapter.update(chapters, inEditMode, selectedKeys,
						downloadManager);
				adapter.notifyDataSetChanged();
				// totalVideoCount counts the selectable videos, meaning videoType is not 3 and
				// download status is not 0. Example: chapters with 2 and 3 videos, one of them at
				// status 0, give 4.
				totalVideoCount = 0;
				for (int i = 0, len = chapters.size(); i < len; i++) {
					for (int m = 0, leng = chapters.get(i).getVideos()
							.size(); m < leng; m++) {
						if (chapters.get(i).getVideos().get(m).getVideoType() != 3
								&& chapters.get(i).getVideos().get(m).getDownloadStatus() != 0) {
							totalVideoCount++;
						}
					}

				}
			} else {
				// On the first call the adapter is created and attached. Only this branch expands
				// the groups, so later refreshes keep the user's expand and collapse state.
				adapter =  new CourseDownloadAdapter(
						this, chapters, inEditMode, selectedKeys,
						downloadManager);
				videoListView.setAdapter(adapter);
				totalVideoCount = 0;
				for (int i = 0, len = chapters.size(); i < len; i++) {
					for (int m = 0, leng = chapters.get(i).getVideos()
							.size(); m < leng; m++) {
						if (chapters.get(i).getVideos().get(m).getVideoType() != 3
								&& chapters.get(i).getVideos().get(m).getDownloadStatus() != 0) {
							totalVideoCount++;
						}
					}

				}

				for (int i = 0, len = chapters.size(); i < len; i++) {
					videoListView.expandGroup(i);
				}
			}
		}
	}

	public void onChildItemClick(int groupPosition, int childPosition) {
		Video video = chapters.get(groupPosition).getVideos()
				.get(childPosition);
		// The paid check comes before the edit-mode branch, so a non-purchaser can neither play
		// nor select a paid video.
		if (video.getFreeFlag() != 1 && !isPurchased) {
			showPurchaseDialog("该内容为付费课程，暂不提供免费试听。您是否购买该课程？",
					"您选择的是付费内容，请登录后观看");
			return;
		}

		if (inEditMode) {
			// 选定或者取消选定视屏
			if (video.getVideoType() != 3 && video.getDownloadStatus() != 0) {
				if (selectedKeys == null) {
					selectedKeys = new ArrayList<String>();
				}
				// Keys are positions joined as "group-child"; for example, "1-4" is the fifth
				// video of the second chapter. A key is only meaningful for the current ordering
				// of chapters.
				String key = groupPosition + "-" + childPosition;
				if (selectedKeys.contains(key)) {
					selectedKeys.remove(key);
					allButton
							.setBackgroundResource(R.drawable.rc_checkbox_unselect);
				} else {
					selectedKeys.add(key);
				}
				// Example: with totalVideoCount 4, adding the fourth key makes the size 4 and
				// checks select-all. Removing any key drops the size below 4 and unchecks it.
				if (totalVideoCount == selectedKeys.size()) {
					selectAll();
				} else {
					deselectAll();
				}
				adapter.notifyDataSetChanged();
				updateDeleteButtonText();
			}

		} else {
			// Outside edit mode a tap opens playback. The whole chapters list goes along with the
			// tapped indices, so the player can move between videos.
			Intent intent = new Intent();
			intent.setClass(context, CourseClassNewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cwareName", cwareName);
			bundle.putString("cwareID", cwareId);
			bundle.putString("cwID", courseId);
			bundle.putString("subjectID",
					AppSettings.getUserId());
			bundle.putString("courseName", courseName);
			bundle.putString("cwareUrl", cwareUrl);
			bundle.putInt("videoChapterIndex", groupPosition);
			bundle.putInt("videoIndex", childPosition);
			bundle.putSerializable("videoChapters", chapters);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void showPurchaseDialog(String message, String errorTips) {
		// 已经登录
		if (AppSettings.isLoggedIn()) {
			DialogUtil.showConfirmDialog(context,
					message, "否", "是",
					new ShoppingCartActionCallback(this));
			// 没有登录
		} else {
			CourseDownloadActivity.showLoginDialog(context, cwareId, courseId, errorTips);
		}
	}

	public static void showLoginDialog(Context context, String cwareId, String couserId, String errorTips) {
		// Only shows the trial dialog, with a LoginActionCallback built on the given context.
		DialogUtil.showTrialDialog(context, new LoginActionCallback(context));
	}


	/**
	 * 更新底部删除按钮文字
	 */
	final void updateDeleteButtonText() {
		// Example: three selected rows show "删除(3)". None selected shows plain "删除".
		if (selectedKeys != null && selectedKeys.size() > 0) {
			deleteButton.setText("删除(" + selectedKeys.size() + ")");
		} else {
			deleteButton.setText("删除");
		}
	}


	private void batchDownload() {
		// 判断用户购买课程的时间,判断是否可以下载
		int allow_download = DownloadDb.queryAllowDownload(
				AppSettings.getUserId(), AppSettings.getToken());
		// Batch download needs the stored allow flag to equal 1, otherwise the toast explains why.
		// It also needs a non-empty download path, and without one it returns with no message.
		if (allow_download != 1) {
			ToastUtil.show(context, "购买课程7天后才能下载");
		} else if (chapters != null) {
			String cachePath = DownloadUtil.checkAvalilableDownloadPath(context);
			if (FileUtil.isNotEmpty(cachePath)) {
				ProgressDialog dialog = ProgressDialogUtil.create(context,
						"批量下载处理中...");
				// The dialog cannot be dismissed by the user; it is handed to DownloadThread along
				// with the path.
				dialog.setCancelable(false);
				dialog.show();
				DownloadThread thread = new DownloadThread(
						this, cachePath,
						dialog);
				thread.start();
			}
		}
	}

	/**
	 * 下载指定视频
	 */
	final void downloadVideo(Video video, String path, int definition) {

		// The chosen definition is stored on the video first; prepareVideoDownload later reads it
		// back through getMediaType.
		video.setMediaType(definition);
		String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video,
				definition, AppSettings.getUserName());
		if (FileUtil.isEmpty(downloadUrl)) {
			ToastUtil.show(context, "您要下载的文件正在制作中，暂不提供下载！");
			return;
		}

		// A URL containing ".zip" gives a ".zip" file name, and onFileDownloaded uses that suffix
		// to choose unzipping over encryption.
		if (downloadUrl.contains(".zip")) {
			video.setFileName(video.getVideoName() + ".zip");
		} else {
			video.setFileName(video.getVideoName());
		}

		video.setDownloadUrl(downloadUrl);

		// A save path and database row are created only when the video has no path yet, so
		// repeated downloads reuse the stored path. Example: root "/sdcard/dl" and cware "88" give
		// "/sdcard/dl/88/" plus toFileName(videoId).
		if (FileUtil.isEmpty(video.getPath())) {
			// 要下载视频的保存路径
			String videoPath = path + File.separator + video.getCwareID()
					+ File.separator + FileUtil.toFileName(video.getVideoId());

			DownloadDb.insertDownload(AppSettings.getUserId(),
					video.getCwareID(), video.getChapterID(), video.getVideoId(),
					definition, AppSettings.getToken(),
					videoPath);
			video.setPath(videoPath);
		}

		// Any failure of the statistics call is swallowed, so the task is still queued.
		try {
			// 将要下载的课件信息发送到统计系统
			CdeleduAgent.courseUserDownloadVideoRecord(AppSettings.getToken(),
					video.getCwareID(), video.getVideoId());
		} catch (Exception e) {
		}

		// 加入下载队列
		downloadManager.addTask(video);
	}

	/**
	 * 下载指定视频
	 */
	void prepareVideoDownload(Video video, String path) {
		// Unlike downloadVideo, this keeps the video's existing media type and path. The path must
		// be non-null and contain "/", because its parent directory is taken with lastIndexOf.
		String mUrl = DownloadUrlUtil.getDownloadZipUrl(video, video.getMediaType(),
				AppSettings.getUserName());

		if (FileUtil.isEmpty(mUrl)) {
			ToastUtil.show(context, "您要下载的文件正在制作中，暂不提供下载！");
			return;
		}

		if (mUrl.contains(".zip")) {
			video.setFileName(video.getVideoName() + ".zip");
		} else {
			video.setFileName(video.getVideoName());
		}

		// When the current parent directory fails the space check, the file moves under the given
		// root. The existing database row's path is updated there, rather than a new row being
		// inserted.
		if (!DirUtil.hasEnoughSpace(video.getPath().substring(0,
				video.getPath().lastIndexOf("/")), 300)) {
			// 要下载视频的保存路径
			String videoPath = path + File.separator + video.getCwareID()
					+ File.separator + FileUtil.toFileName(video.getVideoId());

			DownloadDb.updateDownloadPath(video.getCwareID(), video.getChapterID(),
					video.getVideoId(), AppSettings.getToken(), videoPath);
			video.setPath(videoPath);
		}
		video.setDownloadUrl(mUrl);

		// 加入下载队列
		downloadManager.addTask(video);
	}

	/**
	 * 批量暂停
	 */
	private void batchPause() {
		// Without a loaded list nothing happens. Otherwise a non-cancellable dialog is shown and
		// the work runs on a DeleteInvalidThread.
		if (chapters != null) {
			ProgressDialog dialog = ProgressDialogUtil.create(context, "批量暂停处理中...");
			dialog.setCancelable(false);
			dialog.show();
			DeleteInvalidThread thread = new DeleteInvalidThread(this,
					dialog);
			thread.start();
		}
	}

	/** 进入管理界面选中全部 */
	final void selectAll() {
		// Changes only the checkbox image and the allSelected flag; selectedKeys itself is not
		// touched.
		allButton.setBackgroundResource(R.drawable.rc_checkbox_select);
		allSelected = true;
	}

	/** 取消按钮选中 */
	final void deselectAll() {
		allButton.setBackgroundResource(R.drawable.rc_checkbox_unselect);
		allSelected = false;
	}

	/**
	 * 根据 cwareId 和 videoId 获取 Video
	 */
	private Video findVideoByKey(DownloadKey key) {

		if (key == null || chapters == null || chapters.isEmpty()) {
			return null;
		}

		int foundChapterIndex = -1;
		int foundVideoIndex = -1;

		int chaptersCount = chapters.size();
		for (int i = 0; i < chaptersCount; i++) {
			ArrayList<Video> videos = chapters.get(i).getVideos();
			int videosCount = videos.size();
			for (int j = 0; j < videosCount; j++) {

				Video video = videos.get(j);

				// A key is built from each video's cware id and video id and compared with equals.
				// The break leaves only the inner loop, so a later chapter with an equal key
				// replaces an earlier match.
				DownloadKey videoKey = new DownloadKey(video.getCwareID(),
						video.getVideoId());
				if (videoKey.equals(key)) {
					foundChapterIndex = i;
					foundVideoIndex = j;
					break;
				}
			}
		}

		// Returns null when no video matched.
		Video video = foundChapterIndex != -1 && foundVideoIndex != -1 ? chapters
				.get(foundChapterIndex).getVideos().get(foundVideoIndex) : null;

		return video;
	}

	/**
	 * 重置所有正在下载的状态为已停止下载的状态
	 */
	private void resetDownloadingStates() {
		if (chapters == null || chapters.isEmpty()) {
			return;
		}

		int chaptersCount = chapters.size();

		for (int i = 0; i < chaptersCount; i++) {
			ArrayList<Video> videos = chapters.get(i).getVideos();
			if ((videos == null) || videos.isEmpty()) {
				continue;
			}

			int videosCount = videos.size();
			for (int j = 0; j < videosCount; j++) {
				Video video = videos.get(j);

				// Every status above 1 becomes 4, and 0 and 1 are kept. Example: statuses 0, 1, 3
				// become 0, 1, 4. Null or empty video lists are skipped.
				if (video.getDownloadStatus() > 1) {
					// 下载状态设为4,暂停
					video.setDownloadStatus(4);
				}
			}
		}
	}

	/**
	 * 处理按返回键时的行为
	 */
	final void handleBack() {
		// Leaving edit mode hides the management bar and redraws the list; selectedKeys is not
		// cleared here.
		if (inEditMode) {
			inEditMode = false;
			manageLayout.setVisibility(View.GONE);
			titleBar.setActionText("操作");
			refreshList();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// The back key is always consumed. It either leaves edit mode or finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}


	///////////////////////////////////////////////////////////////////////////
	// inner class
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 实现 DownloadCallback 来接受处理下载时候的事件
	 */
	class DownloadListener implements DownloadCallback {

		/**
		 * 下载进度回调
		 */
		@Override
		public void onProgress(DownloadKey downloadKey, int percent) {

			Object[] params = new Object[] { percent, downloadKey.getCwareId(),
					downloadKey.getVideoId() };
			DatabaseUtil.getInstance().execSQL(
					"update c_download set downloadsize = ? where cwareid = ? and videoid = ?",
					params);

		}

		@Override
		public void onTotalSize(DownloadKey downloadKey, int size) {
			// Stores the reported total size in the c_download row matching this cware id and
			// video id.
			Object[] params = new Object[] { size, downloadKey.getCwareId(),
					downloadKey.getVideoId() };

			DatabaseUtil.getInstance().execSQL(
					"update c_download set totalsize = ? where cwareid = ? and videoid = ?",
					params);
		}

		@Override
		public void onFinish(DownloadKey downloadKey) {

			Object[] params = new Object[] { downloadKey.getCwareId(),
					downloadKey.getVideoId() };

			// Marks the row downloaded by copying totalsize into downloadsize and setting
			// isdownload to 1.
			DatabaseUtil.getInstance().execSQL("update c_download set downloadsize = totalsize,isdownload = 1 where cwareid = ?  and videoid = ?",
					params);
		}



		/**
		 * 下载完成后处理文件，返回是否处理失败
		 */
		@Override
		public boolean onFileDownloaded(File file, DownloadKey downloadIndex) {

			// Returns true on failure and false when the file was processed.
			boolean isError = false;

			// 是不是zip解压
			if (file.getName().contains(".zip")) {
				Logger.info(logTag, "下载完成，下载的是zip需要解压");
				String zipPath = file.getAbsolutePath(); // 解压的zip文件路径
				// 课件id
				String cwid = DownloadDb.queryCwid(downloadIndex
						.getCwareId());
				// The unzip result is mapped to 1 or 0 and treated as an error unless it is 1. The
				// cwid comes from DownloadDb and the device id is passed along.
				int result = ZipActivateUtil.upZip(zipPath, cwid, DeviceUtil.getDeviceId(
								getApplicationContext())) ? 1 : 0;
				// Success is 1; any other result counts as a failure.
				if (result != 1) {
					isError = true;
				}
			} else { // 下载的不是zip的加密处理
				Logger.info(logTag, "下载完成，下载的不是zip需要处理");
				String url = DownloadDb.queryCwareUrl(downloadIndex
						.getCwareId());
				// Builds a VideoDecryptTask from the cware URL stored for this key and the
				// download's parent directory.
				new VideoDecryptTask(getApplicationContext(), url,
						downloadIndex, file.getParentFile().getPath());
				// 获取手机唯一标识
				try {
					// The encrypted copy is written as videofile.dat next to the download, keyed
					// with the device id.
					File file2 = new File(file.getParent(), "videofile.dat");
					InputStream inputStream = new FileInputStream(file);
					boolean flag;
					try {
						flag = FileCipher.encrypt(inputStream, file2,
								DeviceUtil.getDeviceId(getApplicationContext()));
					} finally {
						// Closed in finally, so the input stream is released even when encryption
						// throws.
						inputStream.close();
					}

					// On success the original file is deleted. A false result or any exception in
					// this block marks the download as failed.
					if (flag) {
						FileHelper.delete(file.getAbsolutePath());
						new File(file.getParent(), file.getName())
								.renameTo(new File(file.getParent(),
										"videofile.mp4"));
					} else {
						isError = true;
					}
				} catch (Exception e) {
					Logger.info(logTag, "加密解密失败");
					isError = true;
					e.printStackTrace();
				}
			}

			return isError;
		}

		@Override
		public boolean isDownloadForbidden() {
			// Downloads are forbidden only when the device is off Wi-Fi and the Wi-Fi-only setting
			// is on.
			return !NetUtil.isWifi(getApplicationContext())
					&& SettingManager.isDownInWifi();
		}


	}
}
