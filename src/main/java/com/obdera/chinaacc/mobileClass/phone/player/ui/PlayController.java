/*
 * Drives the course player screen of CourseClassNewActivity. It binds the activity's views, picks
 * a playback engine (AVPlayUI or AVPlayUIOfVitamio), and routes user actions into that engine or
 * into other activities: play, pause, seek, speed, lock, favorite, download, notes, questions and
 * practice. Data flows from the launching Bundle into a Media cursor over the chapter list, then
 * into the chosen engine. The handout view (PaperUINew) and the engine are kept in step in both
 * directions through the activity's time list. A Handler created in initPlayer carries the timer
 * messages, so initPlayer must run before any listener or callback that posts to it; the two
 * receivers registered in the constructor are released in onDestroy.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBDownloadService;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteService;
import com.obdera.chinaacc.mobileClass.phone.app.db.StudyBehaviorAnalysisService;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.PlugReceiverHelper;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseClassNewActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ExamActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinaacc.mobileClass.phone.app.util.InitVitamioTask;
import com.obdera.chinaacc.mobileClass.phone.bean.ActionRecord;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.course.entry.StudyHistory;
import com.obdera.chinaacc.mobileClass.phone.download.Downloader;
import com.obdera.chinaacc.mobileClass.phone.faq.entity.FaqQuestion;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.chinaacc.mobileClass.phone.note.NoteEditActivity;
import com.obdera.chinaacc.mobileClass.phone.player.adapter.PlayerVideoListAdapter;
import com.obdera.chinaacc.mobileClass.phone.player.utils.Animation;
import com.obdera.frame.util.AppUtil;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.cwarepackage.download.DownloadQueueManager;
import com.obdera.frame.cwarepackage.download.model.DownloadPreference;
import com.obdera.frame.cwarepackage.download.model.Index;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.frame.player.listener.ConnectNetReceiver;
import com.obdera.frame.player.listener.INetStateListener;
import com.obdera.frame.player.paper.StudyBehavior;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.utils.TimeUtil;
import com.obdera.lib.widget.MyToast;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class PlayController {

	/**
	 * Handler message code that hides the lock icon; it is posted 3 seconds after the screen is
	 * locked.
	 */
	protected static final int DELAY_TIME = 999;

	private CourseClassNewActivity context;

	private ModelApplication model;

	/**
	 * Per-user, per-course study history; recordHistory stores each video's position in seconds
	 * here, and onPrepared reads it back as the resume point.
	 */
	private StudyHistory mStudyHistory;

	/**
	 * Active playback engine, chosen in initView; it stays null when the controller was started
	 * without media, and the navigation handlers test for that to decide whether to call
	 * initPlayer.
	 */
	public BaseAVPlayUI avplayUI;

	private Animation animation;

	private Bundle bundle;

	private SurfaceView sf_videoView;

	private SeekBar trackSeekbar;

	private TextView tv_time;

	private Button playerBackBtn, speed_btn, bt_download,bt_player_full;

	private TextView text_backButton;

	/**
	 * Speed step from 1 to 4, shown and applied as 1.0x, 1.2x, 1.5x and 1.8x; it is loaded from
	 * SettingManager only when initView picks the Vitamio engine, so other engines keep step 1.
	 */
	private int speed = 1;

	private HashMap<String, List<String>> mDownloadingMap;
	
	private Button bt_change;
	private TextView bt_note,faq_btn,exam_btn;
	private Button bt_show_tool;

	private DBService mDBService;

	/**
	 * Course identifiers read from the Bundle, and overwritten from the current Video when a
	 * player is built during navigation; initModel hands them to the Downloader.
	 */
	private String cwareUrl, cwID, cwareID, cwareName, courseName;

	private String subjectID;

	/**
	 * Created by handleMessage inside initPlayer and null until then, so nothing may post messages
	 * before initPlayer has run.
	 */
	private Handler handler;

	/**
	 * Two favorite icons that setFavoriteImage and favOnClickLinstener always set to the same
	 * image.
	 */
	private ImageView favoriteButton, favoritLittle;

	private LinearLayout ll_bottom_tool,listLayout;

	private FrameLayout rl_player;
	protected ConnectNetReceiver mConnectNetReceiver;
	/**
	 * Updated by netStateListener; setPlayState refuses to start playback while it is false.
	 */
	protected boolean mHasNet = true;

	private TextView fastTextView;

	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private AudioManager mAudioManager;
	/**
	 * Upper bound of the STREAM_MUSIC volume, read once in findView and used by onVolumeSlide to
	 * scale vertical swipes.
	 */
	private int mMaxVolume;

	/**
	 * Chapter list from the Bundle, plus the indexes of the starting chapter and video within it,
	 * which setIndexs fills.
	 */
	private ArrayList<VideoChapter> videoChapters;
	private int videoIndex;
	private int videoChapterIndex;

	private LinearLayout ll_player_controller;

	/**
	 * Playback second seen at the last syncPaper call; it is stored with study actions as the
	 * video position.
	 */
	private int positionBefore = 0;

	/**
	 * When isOver is set, seek gestures and seek-bar drops show a toast instead of seeking;
	 * isSucSpeed picks which branch of fullOnClickLinstener runs.
	 */
	private boolean isOver = false,isSucSpeed=true;

	private ImageView iv_play, iv_previous, iv_next;

	private ImageView iv_pause;

	private RelativeLayout paperFrameLayout,player_noteLayout,player_title_layout;

	/**
	 * Whether the user owns the subject, read from DBService in initModel. It gates downloads,
	 * favorites, notes, questions, practice and any video whose demotype is "0".
	 */
	private boolean isBuy;

	private PaperUINew paperUI;

	/**
	 * False when the current video lacks a video or audio URL; the controller then shows only the
	 * handout, with no engine playback.
	 */
	private boolean hasMedia = true;

	/**
	 * Set by draw() after it paints the surface black; the next switch to landscape clears that
	 * frame and resets the flag.
	 */
	private boolean hasDraw = false;
	private boolean isShowNote = false;
	private DBDownloadService mDBDownloadService;

	private ImageView imageLock;

	/**
	 * Cursor over videoChapters that holds the current chapter and video index; getBundle builds
	 * it only when it is not already set.
	 */
	private Media media;
	/**
	 * Screen lock flag; while it is true, gestures neither seek nor change volume, and landscape
	 * taps do not bring up the control bar.
	 */
	private boolean whetherLock=false;
	/**
	 * True only when the config enables Vitamio and CPUUtils reports the CPU as supported;
	 * checkVitamio sets it.
	 */
	private boolean misVitamioSupport;

	private Downloader downloader;

	/**
	 * Static, so every controller shares it; the previous and next actions set it true, and every
	 * orientation change sets it false.
	 */
	private static boolean isClickNext = false;
	private AddonDownloadReceiver addonDownloadReceiver;
	private OnCompleteListener completeListener;
	private PlayerVideoListAdapter videoAdapter;
	private ListView videoListView;
	private DBService myDBService;
	/**
	 * Overlay that offers previous, next, replay, note, question and practice actions; its
	 * callbacks go to bufferPlayerLister.
	 */
	private PlayBufferView playBufferView;

	private String TAG = "PlayController";

	/**
	 * Takes the handout view from the activity and registers both receivers; views are not bound
	 * until initPlayer. bufferPlayerLister is a field initializer, so it already holds its
	 * listener when PlayBufferView receives it here. Each registration must be matched by one
	 * onDestroy, since unregistering a receiver that is not registered throws.
	 */
	public PlayController(CourseClassNewActivity context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
		this.paperUI = this.context.paperUI;
		this.mDBDownloadService = new DBDownloadService(this.context);
		registerNetStateReceiver();
		registerDownloadReciver();
		playBufferView = new PlayBufferView(context, bufferPlayerLister);
	}

	/**
	 * 注册下载广播接受器
	 * */
	private void registerDownloadReciver() {
		// Listens for the add-on download broadcast; PlugReceiverHelper reads the intent and
		// reports the install result back through the callbacks below.
		addonDownloadReceiver = new AddonDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdera.libarm.downlaod");
		context.registerReceiver(addonDownloadReceiver, filter);
	}

	// 注销广播
	private void unregisterDownloadReciver() {
		// Guards against a receiver that was never created; context is the activity passed to the
		// constructor.
		if (context != null && addonDownloadReceiver != null) {
			context.unregisterReceiver(addonDownloadReceiver);
		}
	}

	/**
	 * Only a successful install gives feedback, a centered toast; the other states (uncompress,
	 * progress, errors) are ignored.
	 */
	public class AddonDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Inside onReceive, context is the receiver's own parameter, which shadows the
			// controller's activity field.
			new PlugReceiverHelper(context).onReceive(intent, new PlugReceiverHelper.OnStateListener() {

				@Override
				public void onUncompress() {
				}

				@Override
				public void onInstallSucess() {
					MyToast.showAtCenter(context, R.string.player_download_speed_off);
				}

				@Override
				public void onInstallErr() {
				}

				@Override
				public void onDownloading(String percent) {
				}

				@Override
				public void onDownloadErr() {
				}
			});
		}
	}

	/**
	 * Replaces the handout view and rewires its sync callback, so that taps in the handout seek
	 * this controller's engine.
	 */
	public void setPaperUi(PaperUINew paperUI) {
		this.paperUI = paperUI;
		paperUI.setOnSyncPlayerListener(onSyncPlayerListener);
	}

	/**
	 * Order matters here. Views are bound before listeners are attached, and the Handler exists
	 * before initView passes it to the engine. checkVitamio sets misVitamioSupport before initView
	 * reads it, and getBundle fills the IDs that initModel and initView use. When media already
	 * exists, as when a player is built during navigation, the Bundle is skipped so the current
	 * position is kept. Without media, changeScreenOnClick toggles the orientation and the handout
	 * is shown instead of building an engine.
	 */
	public void initPlayer(boolean hasmedia) {
		
		// Used by the question screen to look up the board ID for the course.
		mDBService=new DBService(context);
		
		this.hasMedia = hasmedia;

		// 1.查找视图
		findView();

		// 设置监听器
		setListener();

		// 消息监听处理
		handleMessage();

		// 判断是否是vitamio支持的设备
		checkVitamio();

		// 2.取得Intent对象传进来的参数
		if (this.media == null)
			getBundle();

		// 3.初始化数据
		initModel();

		// 是否有媒体
		if (hasMedia) {

			// 初始化视图
			initView();
		} else {
			// 如果为全屏，切换竖屏
			changeScreenOnClick();
			// 显示讲义
			changePeperFrame(true);
		}
	}

	/** 查找视图 */
	private void findView() {

		playerBackBtn = (Button) context.findViewById(R.id.player_backButton);
		text_backButton = (TextView) context.findViewById(R.id.Text_backButton);
		speed_btn = (Button) context.findViewById(R.id.bt_speed);
		bt_download = (Button) context.findViewById(R.id.bt_download);
		bt_change = (Button) context.findViewById(R.id.bt_change);
		bt_show_tool = (Button) context.findViewById(R.id.bt_show_tool);
		bt_note = (TextView) context.findViewById(R.id.bt_note);
		faq_btn= (TextView) context.findViewById(R.id.faq_btn);
		exam_btn= (TextView) context.findViewById(R.id.exam_btn);
		bt_player_full = (Button) context.findViewById(R.id.bt_player_full);
		sf_videoView = (SurfaceView) context.findViewById(R.id.sf_videoView);

		favoriteButton = (ImageView) context.findViewById(R.id.bt_favorites);

		favoritLittle = (ImageView) context.findViewById(R.id.bt_favoriteLittle);

		ll_bottom_tool = (LinearLayout) context.findViewById(R.id.ll_bottom_tool);
		ll_player_controller = (LinearLayout) context.findViewById(R.id.ll_player_controller);

		rl_player = (FrameLayout) context.findViewById(R.id.rl_player);

		tv_time = (TextView) context.findViewById(R.id.tv_time);
		trackSeekbar = (SeekBar) context.findViewById(R.id.trackSeekbar);

		fastTextView = (TextView) context.findViewById(R.id.fast_textview);

		mVolumeBrightnessLayout = context.findViewById(R.id.operation_volume_brightness);
		mOperationBg = (ImageView) context.findViewById(R.id.operation_bg);

		iv_play = (ImageView) context.findViewById(R.id.iv_play);
		iv_previous = (ImageView) context.findViewById(R.id.iv_previous);
		iv_next = (ImageView) context.findViewById(R.id.iv_next);
		iv_pause = (ImageView) context.findViewById(R.id.iv_pause);

		// Volume gestures act on STREAM_MUSIC, and its maximum is cached here for onVolumeSlide.
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		paperFrameLayout = (RelativeLayout) context.findViewById(R.id.paper_framelayout);

		player_noteLayout = (RelativeLayout) context.findViewById(R.id.player_noteLayout);
		player_title_layout = (RelativeLayout) context.findViewById(R.id.player_title_layout);
		listLayout = (LinearLayout) context.findViewById(R.id.list);
		imageLock = (ImageView) context.findViewById(R.id.btn_lock);

	}

	/** 设置监听器 */
	private void setListener() {

		speed_btn.setOnClickListener(speedOnClickLinstener);

		bt_download.setOnClickListener(downloadOnClickLinstener);

		favoriteButton.setOnClickListener(favOnClickLinstener);
		favoritLittle.setOnClickListener(favOnClickLinstener);
		bt_player_full.setOnClickListener(fullOnClickLinstener);

		iv_play.setOnClickListener(playOnClickLinstener);
		iv_previous.setOnClickListener(previousOnClickLinstener);
		iv_next.setOnClickListener(nextOnClickLinstener);

		trackSeekbar.setOnSeekBarChangeListener(trackChangeListener);
		sf_videoView.setOnTouchListener(onTouchListener);

		iv_pause.setOnClickListener(pauseOnClickListener);
		// The back button and its label share the full-screen toggle, so pressing them runs
		// changeScreenOnClick.
		playerBackBtn.setOnClickListener(fullOnClickLinstener);
		text_backButton.setOnClickListener(fullOnClickLinstener);

		bt_change.setOnClickListener(changeOnClickListener);
		bt_show_tool.setOnClickListener(showToolOnClickListener);
		bt_note.setOnClickListener(showNoteOnClickListener);
		faq_btn.setOnClickListener(showFaqOnclickListener);
		exam_btn.setOnClickListener(showExamOnclickListener);
		imageLock.setOnClickListener(imageLockOnclickListener);
	}

	/** 取得Intent对象传进来的参数 */
	private void getBundle() {

		// Keys must match the ones the launching screen sets; Bundle.getString returns null for a
		// missing key.
		cwID = bundle.getString("cwID");
		cwareID = bundle.getString("cwareID");
		cwareUrl = bundle.getString("cwareUrl");
		cwareName = bundle.getString("cwareName");
		courseName = bundle.getString("courseName");
		subjectID = bundle.getString("subjectID");

		// Unchecked cast of the serialized chapter list; it may be null, in which case setIndexs
		// leaves both indexes unchanged.
		videoChapters = (ArrayList<VideoChapter>) bundle.getSerializable("videoChapters");

		// 获取传入的视频位置和小节位置
		String videoChapterID = bundle.getString("videoChapterID");
		String videoID = bundle.getString("videoID");

		setIndexs(videoChapterID, videoID);
		// From here on Media owns the position, and navigation moves Media rather than these index
		// fields.
		media = new Media(videoChapterIndex, videoIndex, videoChapters);
	}

	/** 设置mVidoeChapterIndex和videoIndex */
	private void setIndexs(String videoChapterID, String videoID) {

		// Finds the chapter whose ID matches, then the video within it, and stores their list
		// positions. Example: with chapter IDs [a, b], chapter b holding videos [x, y, z], and
		// input (b, z), the result is videoChapterIndex 1 and videoIndex 2. When nothing matches,
		// both indexes keep their previous values, which are 0 on first use.
		if (videoChapters != null && videoChapters.size() > 0) {
			for (VideoChapter videoChapter : videoChapters) {
				if (videoChapter.getChapterId().equals(videoChapterID)) {
					videoChapterIndex = videoChapters.indexOf(videoChapter);
					ArrayList<Video> videos = videoChapter.getVideos();
					for (Video video : videos) {
						if (video.getVideoId().equals(videoID)) {
							videoIndex = videos.indexOf(video);
						}
					}
				}
			}
		}
	}

	/** 初始化数据 */
	private void initModel() {

		// The application object is cast to ModelApplication, so the app must run under that
		// Application class.
		model = (ModelApplication) context.getApplicationContext();
		mStudyHistory = new StudyHistory(context, AppSettings.getUid(), cwareID, subjectID);
		animation = new Animation();
		mDownloadingMap = new HashMap<String, List<String>>();

		// Ownership is checked once per initPlayer; a purchase made later is not seen until the
		// player is rebuilt.
		isBuy = DBService.isBuy(subjectID, AppSettings.getUid());

		// The Downloader captures the current IDs and session values now; later changes to cwareID
		// or cwID do not reach it.
		downloader = new Downloader(context, AppSettings.getUid(), cwID, cwareID, cwareUrl, AppSettings.getSid(), mDBDownloadService);
	}

	/** 检查下载状态并处理 */
	private void checkDownloadStatus() {

		// Decides in this order. Not bought gives a toast, worded for logged-in or logged-out
		// users. Next come downloads not yet opened for the subject, then an already downloaded
		// video. A video already queued is paused if it is the running item and otherwise reported
		// as waiting. Anything else starts a new download, which is refused off Wi-Fi when the
		// Wi-Fi-only preference is on.
		if (!isBuy) {
			if (AppSettings.isLogin()) {
				MyToast.show(context, "您还没有购买");
			} else {
				MyToast.show(context, "您还没有登录");
			}
		} else if (mDBDownloadService.selectDownloadOpen(subjectID, AppSettings.getUid()) != 1) {
			// selectDownloadOpen must return exactly 1 for downloading to be allowed.
			MyToast.showAtCenter(context, "购买课程7天后才能下载");
		} else {
			// Index pairs the chapter and video positions; it is the key used by the Downloader
			// and the download queue.
			Index index = new Index(media.getVideoChapterIndex(), media.getVideoIndex());
			boolean isDownload = mDBDownloadService.isDownload(cwareID, media.getVideoChapter().getChapterId(), media
					.getVideoID());
			if (isDownload) {
				MyToast.showAtCenter(context, "已下载");
			} else if (downloader.getDownloadings().contains(index)) {
				// 如果是当前的下载，暂停
				if (DownloadQueueManager.getCurrentQueue() != null
						&& DownloadQueueManager.getCurrentQueue().getCwareID().equals(cwareID)
						&& DownloadQueueManager.getCurrentQueue().getIndex().equals(index)) {
					// Only the item the queue is currently processing is paused; other queued
					// items stay waiting.
					downloader.pauseDownload(index, media.getVideo());
					MyToast.showAtCenter(context, "暂停下载");
				} else {
					MyToast.showAtCenter(context, "等待下载中");
				}
			} else {
				int mediaType;
				// 根据是否下载过的状态重新其他下载
				if (mDBDownloadService.isDownload(cwareID, media.getVideoChapter().getChapterId(), media.getVideoID())) {
					MyToast.showAtCenter(context, "已下载");
				} else {
					// Returns early without starting when the device is not on Wi-Fi and the
					// Wi-Fi-only download preference is set.
					if (!NetUtil.detectWifi(context) && DownloadPreference.getInstance_2().readDownLoadCheck()) {
						MyToast.showAtCenter(context, R.string.global_please_use_wifi);
						return;
					}
					// When canDownloadAndGetDownloadPath fails, no download starts and no toast is
					// shown here.
					if (downloader.canDownloadAndGetDownloadPath()) {
						mediaType = downloader.getMeidaType(media.getVideo(), "1");
						downloader.startDownload(index, media.getVideo(), mediaType);
						MyToast.showAtCenter(context, "开始下载");
					}
				}
				// 暂停状态时继续下载
				if (media.getVideoDownloadStatus() == 4
						&& downloader.canDownloadAndGetDownloadPath()) {
					// This resume branch runs after the start branch above whenever the video's
					// download status is 4; it uses the saved download mode as the media type.
					mediaType = SettingManager.getDownloadMode();
					downloader.continueDownload(index, media.getVideo(), mediaType);
					MyToast.showAtCenter(context, "继续下载");
				}
			}

		}
	}

	/**
	 * Chooses between the local copy and the stream, then builds the engine. A download the
	 * database reports whose videofile.mp4 is missing under the video path is treated as not
	 * downloaded (-1). Engine choice: a config hasVitamio of "false" forces AVPlayUI and hides the
	 * speed button, and the system-player setting also gives AVPlayUI. Otherwise AVPlayUIOfVitamio
	 * is used when the CPU and library allow it, with the saved speed restored, and AVPlayUI is
	 * used when they do not.
	 */
	private void initView() {
		myDBService=new DBService(context);
		int downloadVideoType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter().getChapterId(),
				media.getVideoID());

		File file = new File(media.getVideoPath() + File.separator + "videofile.mp4");
		if (!file.exists()) {
			downloadVideoType = -1;
		}

		media.setUrl(downloadVideoType, 0);

		setFavoriteImage();

		if (BaseConfig.getInstance().getConfig().getProperty("hasVitamio").equals("false")) {
			avplayUI = new AVPlayUI(context, handler, media, cwareID);
			speed_btn.setVisibility(View.GONE);
		} else if (SettingManager.isSysPlayer()) {
			avplayUI = new AVPlayUI(context, handler, media, cwareID);
		} else {
			if (misVitamioSupport && Vitamio.hasLibPlayer(context)) {
				avplayUI = new AVPlayUIOfVitamio(context, handler, media, cwareID);
				speed = SettingManager.getPlaySpeed();
			} else {
				avplayUI = new AVPlayUI(context, handler, media, cwareID);
			}
		}

		// The engine reports preparation and completion back here; onPreparedListener is what
		// actually starts playback, from the saved position.
		avplayUI.setOnCompleteNextListener(onCompleteNextListener);
		avplayUI.setOnPreparedListener(onPreparedListener);
		paperUI.setOnSyncPlayerListener(onSyncPlayerListener);

	}

	/**
	 * Both favorite icons are set from FavoriteService for the current video, chapter, course and
	 * user.
	 */
	private void setFavoriteImage() {

		boolean isFavorite = FavoriteService.hasFavorite(media.getVideoID(), media.getVideoChapter().getChapterId(), cwareID, AppSettings
				.getUid());
		if (isFavorite) {
			favoriteButton.setImageResource(R.drawable.player_video_btn_sc_normal);
			favoritLittle.setImageResource(R.drawable.player_video_btn_sc_normal);
		} else {
			favoriteButton.setImageResource(R.drawable.video_btn_store_highlight);
			favoritLittle.setImageResource(R.drawable.video_btn_store_highlight);
		}
	}

	/** 进行加载判断处理 */
	private boolean checkAndLoad(Video video, int action) {
		// Returns true only after the engine has been reset and told to load. It returns false
		// when video is null, when a user who does not own the subject picks a video whose
		// demotype is "0", or when a video that is not downloaded (-1) cannot be streamed: either
		// there is no network, or Wi-Fi-only playback is set and the device is off Wi-Fi. The
		// action value is passed to media.setUrl: navigation passes 0, and Handler message 102
		// passes 102.
		boolean result = false;
		if (video != null) {
			if (!isBuy && "0".equals(video.getDemotype())) {
				setToasts("抱歉，该课件不提供试听，请购买后使用");
			} else {

				int dbMediaType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter().getChapterId(), media
						.getVideoID());

				// 当设置仅在wifi下不能播放，判断当前是否为wifi
				if (dbMediaType == -1) {
					if (!NetUtil.detectAvailable(context)) {
						MyToast.showAtCenter(context, "未发现网络连接,\n无法加载在线课程,请查看离线课程");
						return result;
					} else {
						if (SettingManager.isPlayInWifi() && !NetUtil.detectWifi(context)) {
							MyToast.showAtCenter(context, "请修改只在wifi下播放设置");
							return result;
						}
					}
				}

				TextView playerTitle = (TextView) context.findViewById(R.id.player_titleTextView);
				playerTitle.setText(video.getVideoName());

				// A new local DBDownloadService shadows the field here and repeats the same query
				// as above for the same video.
				DBDownloadService mDBDownloadService = new DBDownloadService(context);
				// 本地下载过吗？
				int downloadVideoType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter().getChapterId(),
						media.getVideoID());

				media.setUrl(downloadVideoType, action);

				// 设置讲义按钮
				if (media.getVideoType() == 0) {
					bt_change.setText("讲义");
				} else {
					bt_change.setText("视频");
				}
				// A prepared engine is stopped before reset and load.
				if (avplayUI.isReady)
					avplayUI.stop();

				// Clears any placeholder background left by the no-media path and shows the
				// surface, so the new video is visible.
				context.findViewById(R.id.sf_videoView).setBackgroundResource(0);
				context.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);

				avplayUI.reset();
				avplayUI.load();

				setFavoriteImage();
				result = true;
			}
		}
		return result;
	}

	private void recordHistory() {

		// Saves the position in seconds, but only once the engine is prepared or has finished. A
		// finished video stores 0, so it restarts from the beginning next time. An unfinished one
		// at position 0 or less is skipped, so a real resume point is not overwritten. Example: a
		// position of 65432 ms is stored as 65.
		if (media.getVideo() != null && avplayUI != null) {
			if (avplayUI.isReady || avplayUI.isComplete) {
				int position = 0;
				if (!avplayUI.isComplete) {
					position = avplayUI.getPosition();
					if (position <= 0) {
						return;
					}
				}
				mStudyHistory.update(media.getVideoChapter().getChapterId(), media.getVideoID(), position / 1000);
			}
		}
	}

	/** 检查是否兼容 */
	private void checkVitamio() {

		// misVitamioSupport stays false unless the config property hasVitamio is "true".
		if (BaseConfig.getInstance().getConfig().getProperty("hasVitamio").equals("true")) {
			misVitamioSupport = CPUUtils.isVitamioSupport();
		}
	}

	/** 得到点击全屏幕的 */
	public void changeScreenOnClick() {

		// 得到分辨率大小
		DisplayMetrics disp = context.getResources().getDisplayMetrics();
		// Requests the orientation opposite to the current configuration and lays out views for
		// it. Portrait shows the handout area and chapter selector and hides the lock and title;
		// landscape does the reverse and schedules the toolbar to hide after 6 seconds. disp is
		// read before the request, so it still describes the old orientation.
		boolean isFull = false;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 改变为竖屏
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			trackSeekbar.setVisibility(View.VISIBLE);
			imageLock.setVisibility(View.GONE);
			context.findViewById(R.id.bt_player_full).setVisibility(View.VISIBLE);
			player_title_layout.setVisibility(View.GONE);
			bt_download.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			bt_change.setVisibility(View.GONE);
			
			context.findViewById(R.id.paperLayout).setVisibility(View.VISIBLE);
			ll_player_controller.setVisibility(View.GONE);
			context.findViewById(R.id.player_select).setVisibility(View.VISIBLE);
			isFull = false;

			// 关闭等
			this.closeView();

			context.changePaper(false);
			PlayController.setClickNext(false);
			// Without media, the surface is painted black and given the default placeholder image
			// so the video area is not left blank.
			if(hasMedia==false){
				this.draw();
				context.findViewById(R.id.sf_videoView).setBackgroundResource(R.drawable.player_default);
			}
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 改变为横屏
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			trackSeekbar.setVisibility(View.VISIBLE);
			context.findViewById(R.id.bt_player_full).setVisibility(View.GONE);
			player_title_layout.setVisibility(View.VISIBLE);
			bt_download.setVisibility(View.VISIBLE);
			bt_change.setVisibility(View.VISIBLE);
			ll_player_controller.setVisibility(View.VISIBLE);
			imageLock.setVisibility(View.VISIBLE);
			context.findViewById(R.id.paperLayout).setVisibility(View.GONE);
			context.findViewById(R.id.player_select).setVisibility(View.GONE);
			isFull = true;
			// 关闭等
			this.closeView();

			context.changePaper(true);
			PlayController.setClickNext(false);

			handler.sendEmptyMessageDelayed(HIDE_TOOL_BAR, 6000);

			// The position is saved on every switch to landscape.
			recordHistory();
			
			// Hiding and re-showing the SurfaceView recreates its surface, which drops the black
			// frame draw() painted; then the placeholder background is cleared.
			if(hasDraw==true){
				sf_videoView.setVisibility(View.GONE);
				sf_videoView.setVisibility(View.VISIBLE);
				context.findViewById(R.id.sf_videoView).setBackgroundResource(0);
				hasDraw = false;
			}

		}

		if (avplayUI != null && avplayUI.isReady) {

			// 通过Vitamio自己提供的接口改变分辨率
			if (SettingManager.isSysPlayer() && avplayUI.getClass().equals(AVPlayUI.class)) {
				avplayUI.changeSize(avplayUI.videoW, avplayUI.videoH, isFull);
			} else if (misVitamioSupport && Vitamio.hasLibPlayer(context) && avplayUI.getClass().equals(AVPlayUIOfVitamio.class)) {
				int windowWidth = disp.widthPixels, windowHeight = disp.heightPixels;
				// Width and height come from metrics read before the orientation request and are
				// passed as height, width, whereas changeScreenOnGravity passes width, height
				// after the system has already rotated.
				avplayUI.changeSizeForVitamio(1, windowHeight, windowWidth, isFull);
			} else {
				avplayUI.changeSize(avplayUI.videoW, avplayUI.videoH, isFull);
			}

		} else {

			// 通过Android的接口强制改变分辨率
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			// With no prepared engine, the surface and tool overlay are stretched to fill their
			// parent instead of being sized to a video.
			SurfaceView player = (SurfaceView) context.findViewById(R.id.sf_videoView);
			player.setLayoutParams(params);
			RelativeLayout playerRe = (RelativeLayout) context.findViewById(R.id.player_tool_re);
			playerRe.setLayoutParams(params);
			if(hasMedia==false){
				this.draw();
				sf_videoView.setVisibility(View.VISIBLE);
				sf_videoView.setBackgroundResource(R.drawable.player_default);
			}
		}
		// When avplayUI is null, this else branch also runs, showing the pause icon and hiding the
		// bottom toolbar.
		if (avplayUI != null && !avplayUI.isPlaying) {
			iv_play.setImageResource(R.drawable.player_play_button);
		} else {
			iv_pause.setVisibility(View.INVISIBLE);
			ll_bottom_tool.setVisibility(View.INVISIBLE);
			iv_play.setImageResource(R.drawable.player_pause_button);
		}
	}

	/**
	 * Reacts to an orientation the system has already applied, so it lays out views for the
	 * current configuration instead of requesting a new one. It runs only with media and uses
	 * avplayUI without a null check, so the engine must exist. Unlike changeScreenOnClick,
	 * landscape here shows the chapter list and hides the download button, and the activity's mBar
	 * is toggled.
	 */
	public void changeScreenOnGravity() {

		if (hasMedia) {

			boolean isFull = false;
			DisplayMetrics disp = context.getResources().getDisplayMetrics();

			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				trackSeekbar.setVisibility(View.VISIBLE);
				((CourseClassNewActivity) context).mBar.setVisibility(View.VISIBLE);
				context.findViewById(R.id.bt_player_full).setVisibility(View.VISIBLE);
				player_title_layout.setVisibility(View.GONE);
				bt_download.setVisibility(View.VISIBLE);
				imageLock.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);
				bt_change.setVisibility(View.GONE);
				
				ll_player_controller.setVisibility(View.GONE);
				isFull = false;

				// 关闭等
				this.closeView();

				context.changePaper(false);
				PlayController.setClickNext(false);
				// Refreshes the seek bar and time label after the relayout.
				this.updatePlayer();

			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				trackSeekbar.setVisibility(View.VISIBLE);
				bt_player_full.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
				player_title_layout.setVisibility(View.VISIBLE);
				bt_download.setVisibility(View.GONE);
				bt_change.setVisibility(View.VISIBLE);
				ll_player_controller.setVisibility(View.VISIBLE);
				imageLock.setVisibility(View.VISIBLE);
				
				((CourseClassNewActivity) context).mBar.setVisibility(View.GONE);
				isFull = true;
				// 关闭等
				this.closeView();

				context.changePaper(true);
				PlayController.setClickNext(false);
				this.updatePlayer();

			}

			if (SettingManager.isSysPlayer()) {
				avplayUI.changeSize(avplayUI.videoW, avplayUI.videoH, isFull);
			} else {
				if (misVitamioSupport && Vitamio.hasLibPlayer(context)) {
					int windowWidth = disp.widthPixels, windowHeight = disp.heightPixels;
					avplayUI.changeSizeForVitamio(1, windowWidth, windowHeight, isFull);
				} else {
					avplayUI.changeSize(avplayUI.videoW, avplayUI.videoH, isFull);
				}
			}

			if (!avplayUI.isPlaying) {
				iv_play.setImageResource(R.drawable.player_play_button);
			} else {
				iv_pause.setVisibility(View.INVISIBLE);
				ll_bottom_tool.setVisibility(View.INVISIBLE);
				iv_play.setImageResource(R.drawable.player_pause_button);
			}
		}

	}

	/**
	 * Detaches the handout view and hides the note and tool layers; it runs before every
	 * orientation relayout so the handout is not left in the wrong container.
	 */
	private void closeView() {
		player_noteLayout.setVisibility(View.GONE);
		paperFrameLayout.removeView(paperUI);
		paperFrameLayout.setVisibility(View.GONE);
		bt_show_tool.setVisibility(View.GONE);
	}

	/**
	 * 切换讲义
	 */
	private void changePeperFrame() {

		// Toggles the handout overlay; the change button's label then names the view it will
		// switch back to.
		if (paperFrameLayout.getVisibility() == View.GONE) {
			paperFrameLayout.setVisibility(View.VISIBLE);
			bt_show_tool.setVisibility(View.VISIBLE);
			bt_change.setText("视频");

			// 添加前先从原父布局中移除
			if (paperUI.getParent() != null) {
				((LinearLayout) paperUI.getParent()).removeAllViews();
			}
			// paperUI may still sit in another container. The cast assumes that parent is a
			// LinearLayout, and removeAllViews empties it before the view is added here, since a
			// view can have only one parent.
			paperFrameLayout.addView(paperUI);

		} else {
			paperFrameLayout.setVisibility(View.GONE);
			bt_show_tool.setVisibility(View.GONE);
			paperFrameLayout.removeView(paperUI);
			bt_change.setText("讲义");

		}

	}

	private void changePeperFrame(boolean paperShow) {

		// Explicit form used by navigation: true shows the handout and hides the center pause
		// button, false hides the handout, without touching the change button's label.
		if (paperShow) {
			iv_pause.setVisibility(View.GONE);
			paperFrameLayout.setVisibility(View.VISIBLE);
			bt_show_tool.setVisibility(View.VISIBLE);

			// 添加前先从原父布局中移除
			if (paperUI.getParent() != null) {
				((LinearLayout) paperUI.getParent()).removeAllViews();
			}

			paperFrameLayout.addView(paperUI);
		} else {
			paperFrameLayout.setVisibility(View.GONE);
			bt_show_tool.setVisibility(View.GONE);
			paperFrameLayout.removeView(paperUI);
		}

	}

	/**
	 * onPlay
	 */
	BaseAVPlayUI.OnPreparedListener onPreparedListener = new BaseAVPlayUI.OnPreparedListener() {

		@Override
		public void onPrepared() {
			// Runs when the engine has prepared a source. It registers the video in history with
			// its length, reads the stored position for the video, applies the speed step, and
			// starts playback from that position.
			Logger.i("COPYOFPLAYCONTROLLER", "onPreparedSuscess..........");

			mStudyHistory.insert(media.getVideoChapter().getChapterId(), media.getVideoID(), media.getVideo().getLength());

			// 获取历史记录
			int position = mStudyHistory.getPosition(media.getVideoID());

			// Speed steps map as 1 → 1.0x, 2 → 1.2x, 3 → 1.5x and 4 → 1.8x; any other value leaves
			// both the engine speed and the label unchanged.
			switch (speed) {
			case 1:
				speed_btn.setText("1.0X");
				avplayUI.setPlaySpeed(1.0f);
				break;
			case 2:
				speed_btn.setText("1.2X");
				avplayUI.setPlaySpeed(1.2f);
				break;
			case 3:
				speed_btn.setText("1.5X");
				avplayUI.setPlaySpeed(1.5f);
				break;
			case 4:
				speed_btn.setText("1.8X");
				avplayUI.setPlaySpeed(1.8f);
				break;
			default:
				break;
			}

			iv_pause.setVisibility(View.INVISIBLE);

			// 从历史记录的位置开始播放
			avplayUI.startPlayer(position);

			iv_play.setImageResource(R.drawable.player_pause_button);
			iv_pause.setImageResource(R.drawable.video_btn_stop_screen_highlight);
			updatePlayer(); // 更新界面

			ll_bottom_tool.setVisibility(View.VISIBLE);
			// The toolbar is shown, then hidden 6 seconds later unless showControlbar restarts the
			// timer first.
			handler.sendEmptyMessageDelayed(HIDE_TOOL_BAR, 6000);
		}
	};

	/**
	 * 设置显示Toast
	 * 
	 * @param message
	 */
	private void setToasts(String message) {

		// 判断用户是否登录
		if (AppSettings.isLogin()) {
			// A logged-out user gets a login toast and playback is paused; the given message is
			// shown only to logged-in users.
			MyToast.showAtCenter(context, message);
		} else {
			setPauseState();
			MyToast.showAtCenter(context, "你还没有登录");
		}
	}

	/**
	 * 暂停时处理
	 */
	public void setPauseState() {

		// Force-pause is set before pausing, and setPlayState clears it after starting; the center
		// button switches to its play image and is shown.
		if (avplayUI != null) {
			avplayUI.setForcePause(true);
			avplayUI.pause();
		}
		iv_play.setImageResource(R.drawable.player_play_button);
		iv_pause.setImageResource(R.drawable.video_btn_play_screen_highlight);
		if (iv_pause.getVisibility() == View.INVISIBLE)
			iv_pause.setVisibility(View.VISIBLE);

	}

	/**
	 * 拔出耳机时处理
	 */
	public void plugOutPhone() {

		// Called when headphones are removed; it pauses only a prepared, playing engine and needs
		// avplayUI to be set.
		if (avplayUI.isReady && avplayUI.isPlaying) {
			MyToast.showAtCenter(context, R.string.player_tip_pull_out);
			setPauseState();
		}
	}

	/**
	 * 插入耳机时处理
	 */
	public void plugInPhone() {

		// Called when headphones are plugged in; it resumes a prepared, paused engine and hides
		// the toolbar 5 seconds later.
		if (avplayUI.isReady && !avplayUI.isPlaying) {
			MyToast.showAtCenter(context, R.string.player_tip_push_in);
			setPlayState();
			handler.sendEmptyMessageDelayed(HIDE_TOOL_BAR, 5000);
		}
	}

	/**
	 * 播放时处理
	 */
	public void setPlayState() {

		// Playback starts only with network and an engine. Without network a toast is shown; with
		// network but no engine nothing happens.
		if (mHasNet && avplayUI != null) {
			avplayUI.start();
			avplayUI.setForcePause(false);
			iv_play.setImageResource(R.drawable.player_pause_button);
			iv_pause.setImageResource(R.drawable.video_btn_stop_screen_highlight);
			if (iv_pause.getVisibility() == View.VISIBLE)
				iv_pause.setVisibility(View.INVISIBLE);
		} else if (!mHasNet) {
			MyToast.showAtCenter(context, R.string.no_internet);
		}
	}

	/**
	 * 切换上一小节监听
	 */
	View.OnClickListener previousOnClickLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Saves the current position, hides the completion overlay and steps back one video. A
			// video with both a video and an audio URL is played, building the engine first if the
			// controller started without media. Otherwise the engine is stopped, behavior data is
			// saved, and the handout is shown alone.
			PlayController.setClickNext(true);

			recordHistory();

			context.findViewById(R.id.play_contro).setVisibility(View.GONE);

			if (media.isVideosFirset()) {
				MyToast.showAtCenter(context, "已是第一节");
			} else {

				// The demo check looks at the video that is current before the step, not the one
				// stepped to.
				if (!isBuy && "0".equals(media.getVideo().getDemotype())) {
					setToasts("抱歉，该课件不提供试听，请购买后使用");
				} else {
					if (media.setPreviousVideoIndex()) {

						int dbMediaType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter()
								.getChapterId(), media.getVideoID());
						// 当设置仅在wifi下不能播放，判断当前是否为wifi
						if (dbMediaType == -1) {
							if (!NetUtil.detectAvailable(context)) {
								MyToast.show(context, "未发现网络连接,\n无法加载在线课程,请查看离线课程");
								// Undoes the step, so Media stays on the video that is still
								// loaded.
								media.setNextVideoIndex();
								return;
							} else {
								if (SettingManager.isPlayInWifi() && !NetUtil.detectWifi(context)) {
									MyToast.showAtCenter(context, "请修改只在wifi下播放设置");
									media.setNextVideoIndex();
									return;
								}
							}
						}

						// Both URLs come from the chapter list at the new indexes, and both must
						// be non-empty for the video path.
						String videoUrl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getVideoUrl();
						String audiourl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getAudioUrl();

						// 改变View
						((CourseClassNewActivity) context).mBar.setTitle(media.getVideo().getVideoName());
						TextView playerTitle = (TextView) context.findViewById(R.id.player_titleTextView);
						playerTitle.setText(media.getVideo().getVideoName());

						if (StringUtil.isNotNull(videoUrl) && StringUtil.isNotNull(audiourl)) {
							hasMedia = true;

							// No engine exists when the controller started without media. IDs are
							// taken from the new video so initPlayer builds the Downloader and
							// engine for it; because media is already set, initPlayer keeps the
							// position.
							if (avplayUI == null) {

								cwareID = media.getVideo().getCwareID();
								cwID = media.getVideo().getCwid();
								cwareUrl = media.getVideo().getCwareUrl();
								cwareName = media.getVideo().getVideoName();

								initPlayer(true);
								avplayUI.reset();
								avplayUI.load();
								context.findViewById(R.id.sf_videoView).setBackgroundResource(0);
								context.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);
								context.setMedia(media);
								context.reopPaper();
							} else {
								// checkAndLoad can still refuse, because of the demo rule or the
								// network rules, and then the step is undone.
								if (!checkAndLoad(media.getVideo(), 0)) {
									media.setNextVideoIndex();
								} else {
									context.setMedia(media);
									context.reopPaper();
								}

							}
							changePeperFrame(false);
						} else {

							// closePlayer saves study behavior before stopping, and isReady is
							// cleared so later checks treat the engine as unprepared.
							if (avplayUI != null) {
								closePlayer();
								avplayUI.isReady = false;
								avplayUI.stop();
							}
							updatePlayer();
							hasMedia = false;
							context.setMedia(media);
							context.reopPaper();
							changePeperFrame(true);
							setToasts("该知识点较简单，无视频课件，请查看讲义。");
						}
					}
				}
			}
		}
	};

	View.OnClickListener nextOnClickLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Mirror of previousOnClickLinstener moving forward. It also clears isOver, and each
			// refused step is undone with setPreviousVideoIndex.
			PlayController.setClickNext(true);

			recordHistory();

			isOver = false;

			context.findViewById(R.id.play_contro).setVisibility(View.GONE);

			if (media.isVideosEnd()) {
				MyToast.showAtCenter(context, "已是最后一节");
			} else {
				if (!isBuy && "0".equals(media.getVideo().getDemotype())) {
					setToasts("抱歉，该课件不提供试听，请购买后使用");
				} else {
					if (media.setNextVideoIndex()) {
						int dbMediaType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter()
								.getChapterId(), media.getVideoID());

						// 当设置仅在wifi下不能播放，判断当前是否为wifi
						if (dbMediaType == -1) {
							if (!NetUtil.detectAvailable(context)) {
								MyToast.show(context, "未发现网络连接,\n无法加载在线课程,请查看离线课程");
								media.setPreviousVideoIndex();
								return;
							} else {
								if (SettingManager.isPlayInWifi() && !NetUtil.detectWifi(context)) {
									MyToast.showAtCenter(context, "请修改只在wifi下播放设置");
									media.setPreviousVideoIndex();
									return;
								}
							}
						}

						String videoUrl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getVideoUrl();
						String audiourl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getAudioUrl();

						// 改变View
						((CourseClassNewActivity) context).mBar.setTitle(media.getVideo().getVideoName());
						TextView playerTitle = (TextView) context.findViewById(R.id.player_titleTextView);
						playerTitle.setText(media.getVideo().getVideoName());

						if (StringUtil.isNotNull(videoUrl) && StringUtil.isNotNull(audiourl)) {

							hasMedia = true;

							if (avplayUI == null) {

								cwareID = media.getVideo().getCwareID();
								cwID = media.getVideo().getCwid();
								cwareUrl = media.getVideo().getCwareUrl();
								cwareName = media.getVideo().getVideoName();

								initPlayer(true);
								avplayUI.reset();
								avplayUI.load();
								context.findViewById(R.id.sf_videoView).setBackgroundResource(0);
								context.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);
								context.setMedia(media);
								context.reopPaper();
							} else {
								if (!checkAndLoad(media.getVideo(), 0)) {
									media.setPreviousVideoIndex();
								} else {
									context.setMedia(media);
									context.reopPaper();
								}
							}
							changePeperFrame(false);
						} else {
							hasMedia = false;
							if (avplayUI != null) {
								closePlayer();
								avplayUI.isReady = false;
								avplayUI.stop();
							}
							updatePlayer();
							context.setMedia(media);
							context.reopPaper();
							changePeperFrame(true);
							setToasts("该知识点较简单，无视频课件，请查看讲义。");
						}
					}
				}
			}
		}
	};

	/**
	 * Handler message codes: HIDE_TOOL_BAR hides the controls and PLAYER_STATE refreshes progress.
	 */
	protected static final int HIDE_TOOL_BAR = 1;
	protected static final int PLAYER_STATE = 3;

	/**
	 * While playing, moves the seek bar, syncs the handout and shows elapsed over total seconds;
	 * otherwise it resets both to zero. Example: a position of 65432 ms and a duration of 600000
	 * ms give 65 and 600 to TimeUtil.
	 */
	private void updatePlayer() {

		// 播放中时刷新进度和时间，否则重置显示
		if (avplayUI != null && avplayUI.isPlaying) {

			setTrackProgress(avplayUI.getPosition());
			syncPaper();

			int position = avplayUI.getPosition();

			tv_time.setText(TimeUtil.getString(position / 1000) + "/" + TimeUtil.getString(avplayUI.duration / 1000));

			// Posts message 88 with a 2-second delay when exactly 4 whole seconds remain; 600 −
			// 596 = 4 fires, 600 − 595 = 5 does not.
			if ((avplayUI.duration / 1000 - position / 1000) == 4) {
				handler.sendEmptyMessageDelayed(88, 2000);
			}
		} else {
			setTrackProgress(0);
			tv_time.setText(TimeUtil.getString(0) + "/" + TimeUtil.getString(0));
		}
	}

	/**
	 * 同步讲义
	 * */
	private void syncPaper() {

		// 本地进行计时
		if (context.timelist != null && context.timelist.getTimelist() != null && context.timelist.getTimelist().size() > 0) {

			// Runs only when the activity has a non-empty time list, which maps playback seconds
			// to handout divs. On a new div, the time spent is recorded at the previous second and
			// the handout moves to the new div; otherwise timeOfCrurretJY counts one more call on
			// the same div. Example: calls at seconds 10, 11 and 12 while div A is current add 3,
			// and a call at 13 that maps to div B records A with positionBefore 12.
			int position = avplayUI.getPosition() / 1000;

			String id = context.timelist.getDivIDByTimePoint(position);
			if (StringUtil.isNotNull(id) && !id.equals(paperUI.divID)) {
				paperUI.recordStudyAction(positionBefore, AppSettings.getUid());
				paperUI.syncPaper(id);
			} else {
				paperUI.timeOfCrurretJY++;
			}

			positionBefore = position;
		}

	}

	/** 记录当前讲义的学习行为 */
	private void recordStudyAction() {

		if (StringUtil.isNotNull(AppSettings.getUid()) && isBuy && StringUtil.isNotNull(paperUI.divID)) {
			ActionRecord record = paperUI.actionRecords.get(paperUI.divID);
			if (record != null) {
				int totalDuration = paperUI.timeOfCrurretJY;
				try {
					totalDuration = Integer.parseInt(record.duration) + paperUI.timeOfCrurretJY;
				} catch (Exception e) {
					Log.e("PlayController", "NumberFormatException");
				}
				record.duration = "" + totalDuration;
				record.studyTime = DateUtil.getString(new Date());
				record.videoPlayposition = "" + positionBefore;
			} else {
				ActionRecord newRecord = new ActionRecord();
				newRecord.cwareID = cwareID;
				newRecord.duration = "" + paperUI.timeOfCrurretJY;
				newRecord.jyID = paperUI.divID;
				newRecord.studyTime = DateUtil.getString(new Date());
				newRecord.userid = AppSettings.getUid();
				newRecord.videoID = media.getVideoID();
				newRecord.videoPlayposition = "" + positionBefore;
				paperUI.actionRecords.put(paperUI.divID, newRecord);
			}
			paperUI.timeOfCrurretJY = 0;
		}
	}

	/* 设置进度条的状态 */
	private void setTrackProgress(int value) {

		// Sets the bar maximum to the duration in ms, or to 180000 while the duration is still 0,
		// and applies the value only when it lies in [0, max). Example: with duration 0 and value
		// 200000, the progress is left unchanged.
		if (avplayUI != null) {
			int duration = avplayUI.duration;

			if (duration == 0) {
				duration = 180 * 1000;
			}

			trackSeekbar.setMax(duration);

			if (value >= 0 && value < trackSeekbar.getMax()) {
				trackSeekbar.setProgress(value);
			}

		}
	}

	/* 进度条改变的监听器 */
	private SeekBar.OnSeekBarChangeListener trackChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Seeks to the dropped position in ms and resyncs the handout; nothing happens before
			// the engine is prepared.
			if (avplayUI != null && avplayUI.isReady) {
				if (isOver) {
					MyToast.showAtCenter(context, "视频已经播放完毕，请返回");
				} else {
					avplayUI.seek(seekBar.getProgress());
					syncPaper();
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

			if (avplayUI != null) {
				// Marks the engine as seeking while the thumb is dragged.
				avplayUI.isSeeking = true;
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (avplayUI != null) {
				// The time label follows the thumb during a drag, before any seek happens.
				tv_time.setText(TimeUtil.getString(progress / 1000) + "/" + TimeUtil.getString(avplayUI.duration / 1000));
				tv_time.invalidate();
			}
		}

	};

	View.OnClickListener pauseOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The center overlay button toggles playback; resuming also hides the toolbar, the
			// title and the button itself.
			if (avplayUI != null) {
				if (avplayUI.isPlaying) {
					avplayUI.pause();
					iv_pause.setImageResource(R.drawable.video_btn_play_screen_highlight);
					iv_play.setImageResource(R.drawable.player_play_button);
				} else {
					avplayUI.start();
					iv_pause.setVisibility(View.INVISIBLE);
					ll_bottom_tool.setVisibility(View.INVISIBLE);
					player_title_layout.setVisibility(View.GONE);
					iv_play.setImageResource(R.drawable.player_pause_button);
					iv_pause.setImageResource(R.drawable.video_btn_stop_screen_highlight);
				}
			}
		}
	};

	/**
	 * misSeekBar marks a horizontal seek gesture in progress, mSeekBar holds the position in ms at
	 * its start (-1 when none), and y is the touch-down y coordinate.
	 */
	private boolean misSeekBar = false;
	private int mSeekBar = -1;
	private float y;

	View.OnClickListener playOnClickLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Acts only while the video surface is visible and the current video has a play URL,
			// so it is inert in handout-only mode.
			if (context.findViewById(R.id.sf_videoView).getVisibility() == View.VISIBLE) {

				if (avplayUI != null && StringUtil.isNotNull(media.getVideo().getPlayUrl())) {

					if (avplayUI.isPlaying) {
						avplayUI.pause();
						iv_play.setImageResource(R.drawable.player_play_button);
						iv_pause.setImageResource(R.drawable.video_btn_play_screen_highlight);
						if (iv_pause.getVisibility() == View.INVISIBLE)
							iv_pause.setVisibility(View.VISIBLE);

					} else {
						avplayUI.start();
						iv_play.setImageResource(R.drawable.player_pause_button);
						iv_pause.setImageResource(R.drawable.video_btn_stop_screen_highlight);
						if (iv_pause.getVisibility() == View.VISIBLE)
							iv_pause.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	};

	/**
	 * 收藏监听
	 */
	View.OnClickListener favOnClickLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Toggles the favorite in FavoriteService for the current video and updates both
			// icons. Users who do not own the subject get a toast instead, and are paused if they
			// are not logged in.
			if (isBuy) {
				// 收藏课程
				boolean isFavorite = FavoriteService.hasFavorite(media.getVideoID(), media.getVideoChapter().getChapterId(), cwareID,
						AppSettings.getUid());
				if (isFavorite) {
					FavoriteService.deleteFavorite(media.getVideoID(), media.getVideoChapter().getChapterId(), AppSettings.getUid(), cwareID);
					favoritLittle.setImageResource(R.drawable.player_video_btn_favorite);
					favoriteButton.setImageResource(R.drawable.player_video_btn_favorite);
					MyToast.showAtCenter(context, "取消收藏");
				} else {
					FavoriteService.insertFavorite(media.getVideoID(), 
							media.getVideo().getVideoName(), media.getVideoChapter().getChapterId(), AppSettings.getUid(), cwareID,subjectID);
					favoriteButton.setImageResource(R.drawable.player_video_btn_sc_normal);
					favoritLittle.setImageResource(R.drawable.player_video_btn_sc_normal);
					MyToast.showAtCenter(context, "课程已收藏");

				}
			} else {
				setToasts("课程开通后才可使用");
			}
		}
	};

	/**
	 * 全屏监听
	 */
	View.OnClickListener fullOnClickLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// isSucSpeed picks between toggling the orientation and pausing with a prompt to
			// reload.
			if(isSucSpeed){
			changeScreenOnClick();
			
			// Without media in portrait, the handout and the control bar are toggled after the
			// switch.
			if (hasMedia == false && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				changePeperFrame();
				showControlbar();
			}
			}else{
				MyToast.showAtCenter(context, "变速插件安装完成，请返回重新加载！");
				onPause();
				context.showCloseDialog();
			}
			
			// The completion overlay's next, previous and replay buttons are made visible
			// whichever branch ran.
			context.findViewById(R.id.next).setVisibility(View.VISIBLE);
			context.findViewById(R.id.previous).setVisibility(View.VISIBLE);
			context.findViewById(R.id.agin).setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 更改变速监听
	 */
	View.OnClickListener speedOnClickLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (avplayUI != null) {

				// Checks run in order: CPU support, the add-on download service already running,
				// the Vitamio library missing (download it when online), AVPlayUI under a
				// non-system setting, AVPlayUI, and only then the speed cycle on the Vitamio
				// engine.
				if (!CPUUtils.isVitamioSupport()) {
					MyToast.showAtCenter(context, R.string.player_device_not_support_speed);
				} else if (AppUtil.serviceIsStart("com.obdera.frame.player.addon.AddonDownloadService", context, 90)) {
					MyToast.showAtCenter(context, R.string.player_download_speed_on);
				} else if (misVitamioSupport && !Vitamio.hasLibPlayer(context)) {
					if (NetUtil.detectAvailable(context)) {
						Intent downloadIntent = new Intent(context, AddonDownloadService.class);
						downloadIntent.putExtra("vitamioLibARMPath", Vitamio.getLibARMPath(context));
						context.startService(downloadIntent);
						MyToast.showAtCenter(context, R.string.player_download_speed_addon);
					} else {
						MyToast.show(context, R.string.global_no_internet);
					}
				} else if (avplayUI.getClass().equals(AVPlayUI.class) && !SettingManager.isSysPlayer()) {
					MyToast.showAtCenter(context, R.string.player_download_speed_off);
				} else if (avplayUI.getClass().equals(AVPlayUI.class)) {
					MyToast.showAtCenter(context, R.string.player_not_support_speed);
				} else if (misVitamioSupport) {
					// The speed cycles 1 → 2 → 3 → 4 → 1, going from 3 straight back to 1 when
					// CPUUtils.checkFeature is false; each step is saved so initView restores it
					// next time.
					if (speed == 1) {

						SettingManager.setPlaySpeed(2);
						speed = 2;
						avplayUI.setPlaySpeed(1.2f);
						speed_btn.setText("1.2X");
					} else if (speed == 2) {

						SettingManager.setPlaySpeed(3);
						speed = 3;
						avplayUI.setPlaySpeed(1.5f);
						speed_btn.setText("1.5X");
					} else if (speed == 3) {
						boolean ableTo18X = CPUUtils.checkFeature();
						if (!ableTo18X) {
							SettingManager.setPlaySpeed(1);
							speed = 1;
							avplayUI.setPlaySpeed(1.0f);
							speed_btn.setText("1.0X");
						} else {

							SettingManager.setPlaySpeed(4);
							speed = 4;
							avplayUI.setPlaySpeed(1.8f);
							speed_btn.setText("1.8X");

						}
					} else if (speed == 4) {
						SettingManager.setPlaySpeed(1);
						speed = 1;
						avplayUI.setPlaySpeed(1.0f);
						speed_btn.setText("1.0X");
					}
				} else {
					MyToast.showAtCenter(context, R.string.player_device_not_support_speed);
				}
			}
		}
	};

	/**
	 * 切换视频和讲义
	 */
	View.OnClickListener changeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The handout toggle is ignored without media or after the video has completed; it
			// needs avplayUI to be set.
			if (hasMedia) {
				if (!avplayUI.isComplete) {
					changePeperFrame();
				}
			}
		}
	};
	private View.OnClickListener imageLockOnclickListener = new View.OnClickListener() {
		@Override 
		public void onClick(View v) {

			// Both play-state branches do the same thing: toggle the lock, swap the icon, and show
			// or hide the control bar. Locking also posts DELAY_TIME, so the lock icon hides after
			// 3 seconds. Taps before the engine is prepared are ignored.
			if (avplayUI != null && avplayUI.isReady) {
				if (avplayUI.isPlaying) {
					if (whetherLock) {
						Toast.makeText(context, "已解锁", Toast.LENGTH_SHORT).show();
						imageLock.setImageResource(R.drawable.player_lock_selector);
						
						whetherLock = false;
						showControlbar();
					} else {
						Toast.makeText(context, "已锁屏", Toast.LENGTH_SHORT).show();
						imageLock.setImageResource(R.drawable.player_unlock_selector);
						whetherLock = true;
						hideControlbar();
							handler.sendEmptyMessageDelayed(DELAY_TIME,3000);					
					}
				}else {
					if (whetherLock) {
						Toast.makeText(context, "已解锁", Toast.LENGTH_SHORT).show();
						imageLock.setImageResource(R.drawable.player_lock_selector);
						
						whetherLock = false;
						showControlbar();
					} else {
						Toast.makeText(context, "已锁屏", Toast.LENGTH_SHORT).show();
						imageLock.setImageResource(R.drawable.player_unlock_selector);
						whetherLock = true;
						hideControlbar();
							handler.sendEmptyMessageDelayed(DELAY_TIME,3000);
						
					}
				}
			}
		}
	};
	
	/**
	 * 切换控制栏显示
	 */
	View.OnClickListener showToolOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showControlbar();
		}
	};
	/**
	 * 显示答疑
	 */
	View.OnClickListener showFaqOnclickListener = new View.OnClickListener() {
		private Intent intent;
		
		@Override
		public void onClick(View v) {
			// Opens the question screen with the current point and video, both as extras and as a
			// FaqQuestion. Only owners may open it; others get a purchase or login toast, and
			// nothing happens when media is null.
			if (media != null) {
				if (isBuy==true) {
					this.intent = new Intent(context, FaqDetailsActivity.class);
					this.intent.putExtra("boardID", mDBService.selectBoardID(cwareID));
					this.intent.putExtra("pointID", media.getVideo().getPointid());
					this.intent.putExtra("pointName", media.getVideo().getPointname());
					this.intent.putExtra("videoID", media.getVideoID());
					this.intent.putExtra("videoName", media.getVideo().getVideoName());
					this.intent.putExtra("faqType", "1");
					

				FaqQuestion q = new FaqQuestion();
				q.setBoardID(mDBService.selectBoardID(cwareID));
				q.setPointID(media.getVideo().getPointid());
				q.setPointName(media.getVideo().getPointname());
				q.setVideoID(media.getVideoID());
				q.setVideoName(media.getVideo().getVideoName());
				q.setFaqType("1");
				
				this.intent.putExtra("question", q);

				context.startActivity(this.intent);
			} else if (AppSettings.isLogin()==true) {
				MyToast.show(context, "您还没有购买");
			} else {
				
				MyToast.show(context, "您还没有登录");
			}
			}
		}
	};
	/**练习
	 */
	View.OnClickListener showExamOnclickListener = new View.OnClickListener() {
		private Intent intent;
		
		@Override
		public void onClick(View v) {
			// Owners open the practice screen with the current Video; an empty point ID means the
			// point has no exercises, and a toast says so.
			if (isBuy==true) {
				if (media != null) {
				Video video = media.getVideo();
				String pointID = video.getPointid();
				if (TextUtils.isEmpty(pointID)) {
					Toast.makeText(context, "抱歉，该知识点未提供练习题", 0).show();
					} else {
						this.intent = new Intent(context, ExamActivity.class);
						this.intent.putExtra("cmd", 1);
						this.intent.putExtra("point", media.getVideo());
		
						context.startActivity(this.intent);
					}
				}
			} else if (AppSettings.isLogin()==true) {
				MyToast.show(context, "您还没有购买");
			} else {
				
				MyToast.show(context, "您还没有登录");
			}
		}
	};
	/**
	 * OnTouchListener
	 */
	private boolean isVolume = false;

	/**
	 * Gestures on the video surface. Down records the start point and marks the engine as seeking,
	 * move picks a horizontal seek or a vertical volume change, and up treats any movement under 5
	 * px as a tap and applies a pending seek. isVolume and misSeekBar make the first gesture type
	 * win until the finger lifts.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// 得到分辨率大小
			Display disp = context.getWindowManager().getDefaultDisplay();
			// The window size turns pixel distances into fractions of the screen.
			int windowWidth = disp.getWidth(), windowHeight = disp.getHeight();

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if (avplayUI != null && avplayUI.isReady) {
					avplayUI.isSeeking = true;
				}
				x = event.getX();
				y = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:

				// Move gestures act only once the engine is prepared.
				if (avplayUI != null && (avplayUI == null || avplayUI.isReady)) {
					// moveY is positive for an upward swipe, which raises the volume.
					float moveX = event.getX() - x, moveY = y - event.getY();

					float abs_moveX = Math.abs(moveX), abs_moveY = Math.abs(moveY);

					if (abs_moveX > abs_moveY) {

						// 左右移动
						if (Math.abs(y) < (windowHeight * 2.0 / 3.0) && !isVolume && abs_moveX > 20) {
							// A horizontal seek needs more than 20 px of movement, a start point
							// above the lower third of the screen, and no volume gesture already
							// underway.
							misSeekBar = true;
							onMySeekBar(moveX / windowWidth);

						}

					} else if (abs_moveX < abs_moveY) {
						// 上下移动
						if (abs_moveY > 20 && !misSeekBar) {
							// Vertical moves over 20 px change the volume unless a seek gesture
							// already started.
							isVolume = true;
							onVolumeSlide(moveY / windowHeight);
						}
					}
				}
				
				break;

			case MotionEvent.ACTION_UP:

				// 点击（几乎未移动）时
				if ((Math.abs(x - event.getX()) < 5) && (Math.abs(y - event.getY()) < 5)) {

					// 切换锁屏按钮的显示
					if (imageLock.getVisibility() == View.VISIBLE) {
						// A tap first toggles the lock icon; the orientation checks below then
						// override it, hiding it in portrait and keeping it shown in landscape.
						imageLock.setVisibility(View.GONE);
					} else {
						imageLock.setVisibility(View.VISIBLE);
					}
					// In portrait a tap toggles the control bar; in landscape it does so only
					// while the screen is unlocked.
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						imageLock.setVisibility(View.GONE);
						showControlbar();
					} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (imageLock.getVisibility() == View.GONE) {
							imageLock.setVisibility(View.VISIBLE);
						}
						if (!whetherLock) {
							if (avplayUI != null) {
								showControlbar();
							}
						}
					}
				}

				if (avplayUI != null) {
					if (misSeekBar && !whetherLock) {
						if (isOver) {
							MyToast.showAtCenter(context, "视频已经播放完毕，请返回");
						} else {
							// index was set by onMySeekBar during the move, and the seek happens
							// once, on release.
							avplayUI.seek(index);
							syncPaper();
						}
					} else {
						// Without a seek gesture, the seeking flag set on ACTION_DOWN is cleared
						// here.
						avplayUI.isSeeking = false;
					}
					misSeekBar = false;
					isVolume = false;
					// Resets the per-gesture baselines and hides the seek overlay.
					endGesture();
				}
				break;
			default:
				break;
			}
			// Always consumes the event, so the later MOVE and UP events of the gesture keep
			// arriving.
			return true;
		}
	};

	// 触摸盘结束
	private void endGesture() {

		// Resets the per-gesture baselines, so the next gesture re-reads the current volume and
		// position.
		mVolume = -1;
		mSeekBar = -1;
		mVolumeBrightnessLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Volume at the start of a vertical gesture, or -1 when no gesture is active.
	 */
	private int mVolume = -1;
	private float x;
	/**
	 * Target position in ms that onMySeekBar computes and ACTION_UP seeks to.
	 */
	private int index;
	private float mBrightness = -1f;

	// 触摸盘上下滑动调节音量
	private void onVolumeSlide(float percent) {

		// Volume moves relative to its level at the start of the gesture, by the swipe fraction
		// times the maximum, clamped to [0, max], and the system volume panel is shown. Example:
		// with max 15 and a start of 7, a 300 px upward swipe on a 1200 px screen gives 0.25 × 15
		// = 3.75, truncated to 3, so the volume becomes 10.
		if (!whetherLock) {
			if (mVolume == -1) {
				mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (mVolume < 0)
					mVolume = 0;
			}

			int index = (int) (percent * mMaxVolume) + mVolume;
			if (index > mMaxVolume)
				index = mMaxVolume;
			else if (index < 0)
				index = 0;


			// 变更系统声音
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
		}
	}

	/*
	 * 自定义手势：快进和后退
	 */
	private void onMySeekBar(float percent) {
		// The target is the start position plus a fraction of the duration, clamped to [0,
		// duration], where percent is the total horizontal move since touch-down over the screen
		// width. Example: duration 600000 ms, start 120000 ms and a 108 px swipe right on a 1080
		// px screen give 60000 + 120000 = 180000 ms. Both time labels preview the target without
		// seeking.
		if(!whetherLock){
		if(!isOver){
			// The start position is captured once per gesture, and the seek overlay is shown at
			// that moment.
			if (mSeekBar == -1) {
				mSeekBar = avplayUI.getPosition();
				if (mSeekBar < 0)
					mSeekBar = 0;
				mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
			}
			if(avplayUI.duration*percent > 0) {
				mOperationBg.setImageResource(R.drawable.fast_foward);
			} else{
				mOperationBg.setImageResource(R.drawable.fast_rewind);
			}
			
				index = (int)(avplayUI.duration * percent) + mSeekBar;
				if (index > avplayUI.duration)
					index = avplayUI.duration;
				else if (index < 0)
					index = 0;
				
				setTrackProgress(index);
				
				tv_time.setText(TimeUtil.getString(index / 1000) + "/" + TimeUtil.getString(avplayUI.duration / 1000));
				tv_time.invalidate();
			
			fastTextView.setText(Html.fromHtml(
					"<font color='#0E85C5'>" +
					TimeUtil.getString(index / 1000) + "</font>/" +
					TimeUtil.getString(avplayUI.duration / 1000)));
			fastTextView.invalidate();
		}
		}
	}

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("deprecation")
	protected void handleMessage() {

		// The no-argument Handler binds to the Looper of the thread that calls initPlayer, so its
		// messages run on that thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case PLAYER_STATE:
					updatePlayer();
					break;
				case HIDE_TOOL_BAR:
					hideControlbar();
					if(imageLock.getVisibility() == View.VISIBLE) {
						imageLock.setVisibility(View.GONE);
					}
					if(mVolumeBrightnessLayout.getVisibility() == View.VISIBLE){
						mVolumeBrightnessLayout.setVisibility(View.GONE);
					}
					break;
					
				case DELAY_TIME:
					imageLock.setVisibility(View.GONE);
					break;
					
				// Message 102 reloads the current video through checkAndLoad with action 102.
				case 102:
						checkAndLoad(media.getVideo(), 102);
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/** 隐藏控制栏 */
	private void hideControlbar() {
		// The controls hide only while playing, so a paused player keeps them on screen.
		if (avplayUI != null) {
			if (avplayUI.isPlaying) {

				ll_bottom_tool.setVisibility(View.INVISIBLE);
				iv_pause.setVisibility(View.INVISIBLE);
				player_title_layout.setVisibility(View.GONE);
				listLayout.setVisibility(View.GONE);
				
			}
		}
	}

	/** 切换控制栏显示并重置隐藏计时 */
	private void showControlbar() {
		// Toggles the bottom toolbar; the title and chapter list follow it only in landscape. In
		// portrait with a play URL, the center pause button toggles too.
		if(ll_bottom_tool.getVisibility() == View.VISIBLE) {
			ll_bottom_tool.setVisibility(View.INVISIBLE);
			player_title_layout.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
		} else {
			ll_bottom_tool.setVisibility(View.VISIBLE);
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				player_title_layout.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.VISIBLE);
			}
		}
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& StringUtil.isNotNull(media.getVideo().getPlayUrl())) {
			if (iv_pause.getVisibility() == View.VISIBLE){
				iv_pause.setVisibility(View.INVISIBLE);
			} else {
				iv_pause.setVisibility(View.VISIBLE);
			}
		}
		// Any pending hide is dropped, so the bar hides 6 seconds after the last toggle.
		handler.removeMessages(HIDE_TOOL_BAR);
		handler.sendEmptyMessageDelayed(HIDE_TOOL_BAR, 6000);
	}

	private BaseAVPlayUI.OnCompletionNextListener onCompleteNextListener = new BaseAVPlayUI.OnCompletionNextListener() {

		@Override
		public void onCompletionNext() {

			// On completion, stops a prepared engine, saves history, and shows the completion
			// overlay over a hidden surface and handout. Portrait offers next, previous and
			// replay; landscape hides them and shows the toolbar and title.
			if (avplayUI.isReady) {
				avplayUI.stop();
			}
			recordHistory();

			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

					iv_pause.setVisibility(View.GONE);
					context.findViewById(R.id.play_contro).setVisibility(View.VISIBLE);
					context.findViewById(R.id.sf_videoView).setVisibility(View.INVISIBLE);
					paperFrameLayout.setVisibility(View.INVISIBLE);
					context.findViewById(R.id.paperLayout_new_all_screen).setVisibility(View.GONE);
					context.findViewById(R.id.next).setVisibility(View.VISIBLE);
					context.findViewById(R.id.previous).setVisibility(View.VISIBLE);
					context.findViewById(R.id.agin).setVisibility(View.VISIBLE);
					hideControlbar();

			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

					context.findViewById(R.id.play_contro).setVisibility(View.VISIBLE);

					context.findViewById(R.id.sf_videoView).setVisibility(View.INVISIBLE);
					paperFrameLayout.setVisibility(View.INVISIBLE);
					context.findViewById(R.id.paperLayout_new_all_screen).setVisibility(View.GONE);

					context.findViewById(R.id.next).setVisibility(View.INVISIBLE);
					context.findViewById(R.id.previous).setVisibility(View.INVISIBLE);
					context.findViewById(R.id.agin).setVisibility(View.INVISIBLE);
					ll_bottom_tool.setVisibility(View.VISIBLE);
					context.findViewById(R.id.video_full).setVisibility(View.GONE);
					player_title_layout.setVisibility(View.VISIBLE);
					listLayout.setVisibility(View.GONE);
					iv_pause.setVisibility(View.GONE);
			}
		}
	};

	// 判断是否有网络
	private INetStateListener netStateListener = new INetStateListener() {
		@Override
		public void connected() {
			// Regaining the network resumes playback through setPlayState.
			mHasNet = true;
			setPlayState();
		}

		@Override
		public void disconnected() {
			// Losing the network pauses only when the current video has no complete download (-1),
			// so downloaded videos keep playing.
			mHasNet = false;

			if (context.getMedia() != null) {
				if (mDBDownloadService.selectCompleteDownloadMediaType(cwareID, context.getMedia().getVideoChapter().getChapterID(), context
						.getMedia().getVideoID()) == -1) {
					setPauseState();
					MyToast.showAtCenter(context, R.string.no_internet);
				}
			}
		}
	};

	public void checkHasLogin() {
		// Positive button opens the login screen for a result, carrying the course IDs, and does
		// nothing when either ID is null; negative resumes playback.
		new AlertDialog.Builder(context).setTitle("请先登录").setMessage("该功能不提供试听或试用,已购买用户请登录后使用.")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (cwareID == null || cwID == null) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(context.getApplicationContext(), LoginActivity.class);
						intent.putExtra("cwareID", cwareID);
						intent.putExtra("cwID", cwID);
						context.startActivityForResult(intent, 0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setPlayState();
					}
				}).show();
	}

	/**
	 * 用户选择返回或者切换视频时调用
	 * 
	 * */
	private void saveStudyBehaviorAnalysis() {
		// Works only with network: the current handout action is recorded at positionBefore, and
		// the whole studyBehaviors table is batch-inserted; a null table writes nothing.
		if (NetUtil.detectAvailable(context)) {
			StudyBehaviorAnalysisService studyBehaviorAnalysisService = new StudyBehaviorAnalysisService(context);
			paperUI.recordStudyAction(positionBefore, AppSettings.getUid());
			Hashtable<String, StudyBehavior> sb = paperUI.studyBehaviors;
			if (sb != null) {
				studyBehaviorAnalysisService.insertBatchRecord(sb);
				Logger.i(TAG, "生成学习行为数据" + sb.toString());
			}
		}
	}

	/**
	 * pause方法的回调
	 */
	public void onPause() {
		Logger.i("TAG", "onPause");
		// Only a playing engine saves history and is force-paused.
		if (avplayUI != null && avplayUI.isPlaying) {
			recordHistory();
			setPauseState();
		}
	}

	/**
	 * onDestroy的回调
	 */
	public void onDestroy() {
		Logger.i("TAG", "onDestroy");

		// Releases the engine, unregisters both receivers and saves study behavior; the receivers
		// were registered once in the constructor, so this must run once per controller.
		if (avplayUI != null) {
			avplayUI.release();
		}
		NetUtil.detectAvailable(context);
		unregisterNetStateReceiver();
		unregisterDownloadReciver();
		closePlayer();
	}

	/**
	 * onStart的回调
	 */
	public void onStart() {
		Logger.i("TAG", "onStart");
		// Resumes only when the engine has finished and is not playing.
		if (avplayUI != null && !avplayUI.isPlaying && avplayUI.isComplete) {
			setPlayState();
		}
	}

	/** 是否锁屏 */
	public boolean isLock() {
		return whetherLock;
	}

	private PaperUINew.OnSyncPlayerListener onSyncPlayerListener = new PaperUINew.OnSyncPlayerListener() {

		@Override
		public void onSyncPlayer(String id) {

			// Handout-to-player sync: a div ID maps to its time point in seconds, and × 1000 gives
			// ms. Example: time point 95 seeks to 95000.
			if (context.timelist != null && context.timelist.getTimelist() != null && context.timelist.getTimelist().size() > 0) {
				int position = context.timelist.getTimePointByDivID(id) * 1000;
				avplayUI.seek(position);
			}
		}
	};

	/**
	 * 保存学习行为分析到数据库
	 */

	private void closePlayer() {
		// Saves study behavior only; callers stop the engine themselves.
		saveStudyBehaviorAnalysis();
	}

	public static boolean isClickNext() {
		return isClickNext;
	}

	public static void setClickNext(boolean isClickNext) {
		PlayController.isClickNext = isClickNext;
	}

	private void registerNetStateReceiver() {
		// Listens for connectivity changes; ConnectNetReceiver reports them to netStateListener.
		mConnectNetReceiver = new ConnectNetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(mConnectNetReceiver, intentFilter);
		mConnectNetReceiver.setNetStateListener(netStateListener);
	}

	private void unregisterNetStateReceiver() {
		context.unregisterReceiver(mConnectNetReceiver);
	}

	/**
	 * 播放完毕的回调接口
	 */
	public interface OnCompleteListener {
		public void onComplate();
	}

	public void setOnCompleteListener(OnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	private OnBufferPlayerLister bufferPlayerLister = new OnBufferPlayerLister() {
		private Intent intent;

		@Override
		public void previous() {

			// Same flow as previousOnClickLinstener, also clearing isOver. An engine built here is
			// not reset or loaded by this handler, and without media a portrait screen is toggled
			// by changeScreenOnClick before the handout is shown.
			PlayController.setClickNext(true);

			recordHistory();

			isOver = false;

			context.findViewById(R.id.play_contro).setVisibility(View.GONE);

			if (media.isVideosFirset()) {
				MyToast.showAtCenter(context, "已是第一节");
			} else {

				if (!isBuy && "0".equals(media.getVideo().getDemotype())) {
					setToasts("抱歉，该课件不提供试听，请购买后使用");
				} else {
					if (media.setPreviousVideoIndex()) {

						int dbMediaType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter()
								.getChapterId(), media.getVideoID());
						// 当设置仅在wifi下不能播放，判断当前是否为wifi
						if (dbMediaType == -1) {
							if (!NetUtil.detectAvailable(context)) {
								MyToast.show(context, "未发现网络连接,\n无法加载在线课程,请查看离线课程");
								media.setNextVideoIndex();
								return;
							} else {
								if (SettingManager.isPlayInWifi() && !NetUtil.detectWifi(context)) {
									MyToast.showAtCenter(context, "请修改只在wifi下播放设置");
									media.setNextVideoIndex();
									return;
								}
							}
						}

						String videoUrl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getVideoUrl();
						String audiourl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getAudioUrl();

						// 改变View
						((CourseClassNewActivity) context).mBar.setTitle(media.getVideo().getVideoName());
						if (StringUtil.isNotNull(videoUrl) && StringUtil.isNotNull(audiourl)) {
							hasMedia = true;

							if (avplayUI == null) {

								cwareID = media.getVideo().getCwareID();
								cwID = media.getVideo().getCwid();
								cwareUrl = media.getVideo().getCwareUrl();
								cwareName = media.getVideo().getVideoName();

								initPlayer(true);
								context.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);
								context.setMedia(media);
								context.reopPaper();
							} else {
								if (!checkAndLoad(media.getVideo(), 0)) {
									media.setNextVideoIndex();
								} else {
									context.setMedia(media);
									context.reopPaper();
								}

							}
							changePeperFrame(false);
						} else {
							// Without media, a portrait screen is flipped by changeScreenOnClick
							// before the handout is shown.
							if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								changeScreenOnClick();
							}

							hasMedia = false;

							if (avplayUI != null) {
								closePlayer();
								avplayUI.isReady = false;
								avplayUI.stop();
							}
							updatePlayer();
							context.setMedia(media);
							TextView playerTitle = (TextView) context.findViewById(R.id.player_titleTextView);
							playerTitle.setText(media.getVideo().getVideoName());
							context.reopPaper();
							changePeperFrame(true);
							setToasts("该知识点较简单，无视频课件，请查看讲义。");
						}
					}
				}
			}

		}

		@Override
		public void next() {

			// Same flow as nextOnClickLinstener, with the same portrait toggle in the no-media
			// case as previous().
			PlayController.setClickNext(true);

			recordHistory();

			isOver = false;

			context.findViewById(R.id.play_contro).setVisibility(View.GONE);

			if (media.isVideosEnd()) {
				MyToast.showAtCenter(context, "已是最后一节");
			} else {
				if (!isBuy && "0".equals(media.getVideo().getDemotype())) {
					setToasts("抱歉，该课件不提供试听，请购买后使用");
				} else {
					if (media.setNextVideoIndex()) {
						int dbMediaType = mDBDownloadService.selectCompleteDownloadMediaType(cwareID, media.getVideoChapter()
								.getChapterId(), media.getVideoID());

						// 当设置仅在wifi下不能播放，判断当前是否为wifi
						if (dbMediaType == -1) {
							if (!NetUtil.detectAvailable(context)) {
								MyToast.show(context, "未发现网络连接,\n无法加载在线课程,请查看离线课程");
								media.setPreviousVideoIndex();
								return;
							} else {
								if (SettingManager.isPlayInWifi() && !NetUtil.detectWifi(context)) {
									MyToast.showAtCenter(context, "请修改只在wifi下播放设置");
									media.setPreviousVideoIndex();
									return;
								}
							}
						}

						String videoUrl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getVideoUrl();
						String audiourl = videoChapters.get(media.getVideoChapterIndex()).getVideos().get(media.getVideoIndex()).getAudioUrl();

						// 改变View
						((CourseClassNewActivity) context).mBar.setTitle(media.getVideo().getVideoName());

						if (StringUtil.isNotNull(videoUrl) && StringUtil.isNotNull(audiourl)) {

							hasMedia = true;

							if (avplayUI == null) {
								cwareID = media.getVideo().getCwareID();
								cwID = media.getVideo().getCwid();
								cwareUrl = media.getVideo().getCwareUrl();
								cwareName = media.getVideo().getVideoName();

								initPlayer(true);
								context.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);

								context.setMedia(media);
								context.reopPaper();
							} else {
								if (!checkAndLoad(media.getVideo(), 0)) {
									media.setPreviousVideoIndex();
								} else {
									context.setMedia(media);
									context.reopPaper();
								}
							}
							changePeperFrame(false);
						} else {
							if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								changeScreenOnClick();
							}

							hasMedia = false;

							if (avplayUI != null) {
								closePlayer();
								avplayUI.isReady = false;
								avplayUI.stop();
							}
							updatePlayer();
							context.setMedia(media);
							TextView playerTitle = (TextView) context.findViewById(R.id.player_titleTextView);
							playerTitle.setText(media.getVideo().getVideoName());
							context.reopPaper();
							changePeperFrame(true);
							setToasts("该知识点较简单，无视频课件，请查看讲义。");
						}
					}
				}
			}

		}

		@Override
		public void agin() {

			// Saves history and, with an engine, reveals the surface and hides the completion
			// overlay; nothing here seeks or restarts the engine.
			recordHistory();

			if (avplayUI != null) {
				context.findViewById(R.id.sf_videoView).setVisibility(View.VISIBLE);
				context.findViewById(R.id.play_contro).setVisibility(View.GONE);
			}
		}

		@Override
		public void makeNotes() {

			// Owners open the note editor with user, course and video extras; others get a
			// purchase or login toast.
			if (media != null) {
				if (isBuy==true) {
					this.intent = new Intent(context, NoteEditActivity.class);
					this.intent.putExtra("Uid", AppSettings.getUid());
					this.intent.putExtra("Cware_Id", cwareID);
					this.intent.putExtra("Video_Id", media.getVideoID());
					this.intent.putExtra("Course_Id", subjectID);
					this.intent.putExtra("Course_Name", courseName);
					this.intent.putExtra("Video_Name", media.getVideo().getVideoName());
					context.startActivity(this.intent);
				} else if (AppSettings.isLogin()==true) {
					MyToast.show(context, "您还没有购买");
				} else {
					
					MyToast.show(context, "您还没有登录");
				}
			}
		}

		@Override
		public void makeQusetion() {

			// Uses myDBService, which initView creates, so it needs initView to have run.
			if (media != null) {
				if (isBuy==true) {
					this.intent = new Intent(context, FaqDetailsActivity.class);
					this.intent.putExtra("boardID", myDBService.selectBoardID(cwareID));
					this.intent.putExtra("pointID", media.getVideo().getPointid());
					this.intent.putExtra("pointName", media.getVideo().getPointname());
					this.intent.putExtra("videoID", media.getVideoID());
					this.intent.putExtra("videoName", media.getVideo().getVideoName());
					this.intent.putExtra("faqType", "1");
					

				FaqQuestion q = new FaqQuestion();
				q.setBoardID(myDBService.selectBoardID(cwareID));
				q.setPointID(media.getVideo().getPointid());
				q.setPointName(media.getVideo().getPointname());
				q.setVideoID(media.getVideoID());
				q.setVideoName(media.getVideo().getVideoName());
				q.setFaqType("1");
				
				this.intent.putExtra("question", q);
				
				context.startActivity(this.intent);
			} else if (AppSettings.isLogin()==true) {
				MyToast.show(context, "您还没有购买");
			} else {
				
				MyToast.show(context, "您还没有登录");
			}
			}
		}

		@Override
		public void makePractice() {

			// Same rules as showExamOnclickListener: owners with a point ID reach the practice
			// screen.
			if (isBuy==true) {
				if (media != null) {
				Video video = media.getVideo();
				String pointID = video.getPointid();
				if (TextUtils.isEmpty(pointID)) {
					Toast.makeText(context, "抱歉，该知识点未提供练习题", 0).show();
					} else {
						this.intent = new Intent(context, ExamActivity.class);
						this.intent.putExtra("cmd", 1);
						this.intent.putExtra("point", media.getVideo());
		
						context.startActivity(this.intent);
					}
				}
			} else if (AppSettings.isLogin()==true) {
				MyToast.show(context, "您还没有购买");
			} else {
				
				MyToast.show(context, "您还没有登录");
			}
		
		}
	};

	/**
	 * 设置监听器
	 */
	public void setOnBufferPlayerLister(OnBufferPlayerLister lister) {
		// Replaces the field; PlayBufferView was given the earlier listener in the constructor.
		this.bufferPlayerLister = lister;
	}

	/**
	 * Actions of the completion overlay: step back, step forward, replay, and open notes,
	 * questions or practice.
	 */
	public interface OnBufferPlayerLister {
		void previous();

		void next();

		void agin();

		void makeNotes();

		void makeQusetion();

		void makePractice();

	}

	View.OnClickListener showNoteOnClickListener = new View.OnClickListener() {
		private Intent intent;

		@Override
		public void onClick(View v) {

			// Same note launch as makeNotes, reached from the note button.
			if (media != null) {
				if (isBuy==true) {
					this.intent = new Intent(context, NoteEditActivity.class);
					this.intent.putExtra("Uid", AppSettings.getUid());
					this.intent.putExtra("Cware_Id", cwareID);
					this.intent.putExtra("Video_Id", media.getVideoID());
					this.intent.putExtra("Course_Id", subjectID);
					this.intent.putExtra("Course_Name", courseName);
					this.intent.putExtra("Video_Name", media.getVideo().getVideoName());
					context.startActivity(this.intent);
				} else if (AppSettings.isLogin()==true) {
					MyToast.show(context, "您还没有购买");
				} else {
					
					MyToast.show(context, "您还没有登录");
				}
			}
		}
	};

	View.OnClickListener downloadOnClickLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkDownloadStatus();
		}
	};

	/** 初始化Vitamio */
	private void initVitamio() {
		if (!Vitamio.hasLibPlayer(context) && Vitamio.hasLibARM(context)&& BaseConfig.getInstance().getConfig().getProperty("hasVitamio").equals("true")) {
			if (CPUUtils.isVitamioSupport()) {
				new InitVitamioTask(context).start();
				SettingManager.setSysPlayer(false);
			}
		}
	}

	private void draw() {
		// Paints the surface black. lockCanvas returns null when the surface is not ready; then
		// nothing is painted, but hasDraw is still set.
		if (sf_videoView != null) {
			hasDraw = true;
			SurfaceHolder surfaceHolder = sf_videoView.getHolder();
			Canvas canvas = surfaceHolder.lockCanvas();
			if (surfaceHolder != null && canvas != null) {
				canvas.drawColor(android.graphics.Color.BLACK);
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}

	}
}
