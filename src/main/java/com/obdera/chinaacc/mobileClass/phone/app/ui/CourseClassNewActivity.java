/*
 * Runs the course video player screen on top of BasePlayerActivity. It reads the course, its
 * chapters and the chosen video from the launching intent, picks a player implementation, and
 * plays the video on a SurfaceView while a lecture-notes view (paperView) follows the playback
 * position. The central shared state is playInfo, which holds the current chapter and video index:
 * previous/next move that index and call prepareVideo, then startPlay, and move the index back if
 * playing fails. The paperView is moved between a half-screen container, a full-screen container
 * and a side frame as the orientation and the notes toggle change. The screen also queues video
 * downloads, writes their progress into the c_download table, tracks download broadcasts for the
 * current video, and sends a user-action record for pause, seek, speed, volume and similar events.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.entity.ActionType;
import com.obdera.baseplayer.BasePlayerActivity;
import com.obdera.chinaacc.mobileClass.phone.player.utils.PanelSlideAnimator;
import com.obdera.baseplayer.listener.PlayerListener;
import io.vov.vitamio.utils.CPUUtils;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.app.db.DownloadDb;
import com.obdera.chinaacc.mobileClass.phone.app.db.FavoriteDao;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.db.UserActionService;
import com.obdera.chinaacc.mobileClass.phone.app.widget.ExitPlayerPopup;
import com.obdera.chinaacc.mobileClass.phone.app.widget.MenuPopup;
import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.History;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionNavigator;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.course.entry.StudyHistory;
import com.obdera.chinaacc.mobileClass.phone.course.sync.SyncService;
import com.obdera.chinaacc.mobileClass.phone.course.task.VideoDecryptTask;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;
import com.obdera.chinaacc.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.chinaacc.mobileClass.phone.note.NoteEditActivity;
import com.obdera.chinaacc.mobileClass.phone.player.ui.AndroidVideoPlayer;
import com.obdera.chinaacc.mobileClass.phone.player.ui.CourseToolbarBinder;
import com.obdera.chinaacc.mobileClass.phone.player.ui.LPlayerVideoPlayer;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCartActivity;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.classroom.cdelplayer.paper.BasePaperListener;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.classroom.cdelplayer.paper.PaperManager;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.frame.cwarepackage.activate.ZipActivateUtil;
import com.obdera.download.down.DownloadKey;
import com.obdera.download.down.DownloadCallback;
import com.obdera.download.down.DownloadManager;
import com.obdera.download.down.DownloadQueue;
import com.obdera.download.down.DownloadTask;
import com.obdera.frame.crypto.FileCipher;
import com.obdera.frame.db.DatabaseUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.frame.util.DirUtil;
import com.obdera.frame.util.FileTool;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.FormatUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.ViewUtil;
import com.obdera.frame.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 播放界面
 */
public class CourseClassNewActivity extends BasePlayerActivity {
	String logTag = "CourseClassNewActivity";
	private String cwId;
	String cwareId;
	String subjectId;
	private String cwareName;
	private String cwareUrl;
	String courseName;
	public boolean isPurchased;
	/**
	 * When true, initVideoSelection moves the indexes to the user's last history record and
	 * refreshPaper re-attaches the notes view; the only assignments in this class set it to false.
	 */
	private boolean isResumeLast = false;
	/**
	 * Last playback second seen by syncPaperProgress; it is passed to recordStudyAction when the
	 * notes section changes and when the study log is uploaded.
	 */
	private int lastSecond = 0;
	private LinearLayout paperContainer, paperContainerAllScreen;
	private ModelApplication modelApp;
	/**
	 * Start position in ms of a gesture seek; -1 means no gesture is in progress, and
	 * resetSeekState puts it back to -1.
	 */
	private int fastStartPositionValue = -1;
	/**
	 * Target position in ms computed by seekByGesture; onTouchFinished commits it only when it is
	 * above 0, then sets it back to 0.
	 */
	private int seekPosition;

	/**
	 * Created in initData, then replaced with DownloadManager.getQueue() each time a download
	 * broadcast arrives.
	 */
	DownloadQueue downloadManager;
	private DownloadReceiver downloadReceiver;
	private LocalBroadcastManager localBroadcastManager;

	public PaperManager paperManager;

	public PaperForClass paperView;
	private RelativeLayout noteLayout, paperLayout, paperLayoutAllScreen;
	private RelativeLayout playerNoteLayout;
	RelativeLayout titleLayout, paperFrame;
	LinearLayout chapterList, bottomToolLayout;
	private LinearLayout courseClassLayout;
	private FrameLayout playerFrame;

	// 手势识别
	private int[] volumeRange = { -1, -1 };// 音量范围
	private int[] brightnessRange = { -1, -1 };// 亮度范围
	/**
	 * Previous and new playback speed set by changeSpeed; the second value is the one sent in the
	 * CHANGE_SPEED record.
	 */
	private double[] speedRange = { -1, -1 };// 播放速度范围
	private FrameLayout volumeBrightnessLayout;
	private TextView infoText, fastText, valueText;
	private ImageView operationBg;
	private View operationView;

	public TitleBar titleBar;// 顶部标题
	public BasePlayer player;
	/**
	 * Navigator over videoChapters that holds the current chapter and video index; it is built in
	 * initData from chapterIndex and videoIndex.
	 */
	QuestionNavigator playInfo;
	private ArrayList<VideoChapter> videoChapters;

	private Button downloadButton;
	private Button changeButton;
	ImageView favoriteImage;
	ImageView favoriteLittleImage;
	private TextView backText;
	private TextView noteButton;
	private TextView faqButton;
	private TextView examButton;

	private TextView biggerText;
	private TextView smallerText;

	ImageView pauseImage;
	private LinearLayout playerControlLayout;
	private Button fullScreenButton;
	private Button showToolButton;
	ProgressBar cachingProgress;
	Handler uiHandler;
	StudyHistory studyTimeRecorder;

	private CourseToolbarBinder playerController;

	protected boolean isReady = false;
	/**
	 * Set by initIntentData, either by id lookup or from the passed indexes, and read by initData
	 * when playInfo is built.
	 */
	private int chapterIndex = 0;
	private int videoIndex = 0;

	private boolean isPaperShown = false;
	private boolean isPaperAttached = false;
	private boolean isPendingRestore = false;

	private boolean isSeekDragging = false;
	private boolean isAutoPlay = true;
	private boolean isFullScreen = false;

	/**
	 * The title bar is inserted at index 0 of the content root, so it sits above the inflated
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras from a saved state are pushed back into the intent, so initIntentData reads the
		// same course and indexes after the activity is recreated.
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}
		titleBar = new TitleBar(this);
		LinearLayout layout = (LinearLayout) ViewUtil.getContentRoot(this);
		layout.addView(titleBar, 0);
		// initTitleBar, called next, sets a listener on the same slide view, and that one replaces
		// this one.
		titleBar.getSlideView().setOnClickListener(new FinishClickListener(this));
		initTitleBar();
		findViews();
		initIntentData();
		setListeners();
		initVideoSelection();
		// A screen that starts in landscape is switched to portrait, the half-screen layout that
		// findViews sizes for.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.course_class_layout_new);
	}

	/**
	 * Clears the action text and shows a "more" icon to its right; tapping the text opens the menu
	 * through SpeedMenuClickListener.
	 */
	protected void initTitleBar() {
		TextView titleText = titleBar.getActionTextView();
		titleText.setText("");
		Drawable rightDrawable = getResources().getDrawable(R.drawable.title_more_selector);
		titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
		titleText.setOnClickListener(new SpeedMenuClickListener(this));
		titleBar.getSlideView().setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * The index follows the order of getMenuItems: 0 opens FAQ, 1 opens practice, 2 opens notes.
	 * Every case dismisses the popup first. A user who has not purchased gets a warning toast, and
	 * its text depends on whether they are logged in.
	 */
	void handleToolMenuItem(int index, MenuPopup menuWindow) {
		switch (index) {
		case 0:// 答疑
			menuWindow.dismiss();
			if (playInfo != null) {
				if (isPurchased) {
					// The FAQ screen receives the point and video details twice: as separate
					// extras and as a FaqItem under "question".
					Intent intent = new Intent(this, FaqDetailsActivity.class);
					intent.putExtra("boardID", LocalDataStore.getBoardId(cwareId));
					intent.putExtra("pointID", playInfo.getVideo().getPointid());
					intent.putExtra("pointName", playInfo.getVideo().getPointname());
					intent.putExtra("videoID", playInfo.getVideoID());
					intent.putExtra("videoName", playInfo.getVideo().getVideoName());
					intent.putExtra("faqType", "1");
					FaqItem item = new FaqItem();
					item.setBoardId(LocalDataStore.getBoardId(cwareId));
					item.setPointId(playInfo.getVideo().getPointid());
					item.setPointName(playInfo.getVideo().getPointname());
					item.setVideoId(playInfo.getVideoID());
					item.setVideoName(playInfo.getVideo().getVideoName());
					item.setFaqType("1");
					intent.putExtra("question", item);
					startActivity(intent);
				} else {
					if (AppSettings.isLogin()) {
						ToastUtil.showWarning(activity, "您还没有购买");
					} else {
						ToastUtil.showWarning(activity, "您还没有登录");
					}
				}
			}
			break;
		case 1:// 练习
			menuWindow.dismiss();
			isResumeLast = false;
			if (isPurchased) {
				if (playInfo != null) {
					Video video = playInfo.getVideo();
					// A video with no point id has no practice questions, so the method shows a
					// toast and returns without opening ExamActivity.
					if (TextUtils.isEmpty(video.getPointid())) {
						Toast.makeText(activity, "抱歉，该知识点未提供练习题", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(this, ExamActivity.class);
					intent.putExtra("cmd", 1);
					intent.putExtra("point", video);
					startActivity(intent);
				}
			} else {
				if (AppSettings.isLogin()) {
					ToastUtil.showWarning(activity, "您还没有购买");
				} else {
					ToastUtil.showWarning(activity, "您还没有登录");
				}
			}
			break;
		case 2:// 笔记
			menuWindow.dismiss();
			if (playInfo != null) {
				if (isPurchased) {
					Intent intent = new Intent(this, NoteEditActivity.class);
					intent.putExtra("Uid", AppSettings.getUid());
					intent.putExtra("Cware_Id", cwareId);
					intent.putExtra("Video_Id", playInfo.getVideoID());
					intent.putExtra("Course_Id", subjectId);
					intent.putExtra("Course_Name", courseName);
					intent.putExtra("Video_Name", playInfo.getVideo().getVideoName());
					startActivity(intent);
				} else {
					if (AppSettings.isLogin()) {
						ToastUtil.showWarning(activity, "您还没有购买");
					} else {
						ToastUtil.showWarning(activity, "您还没有登录");
					}
				}
			}
		default:
			break;
		}
	}

	/**
	 * Builds the three menu entries in the same order as the indexes handled in
	 * handleToolMenuItem.
	 */
	final List<MenuPopup.MenuEntry> getMenuItems() {
		List<MenuPopup.MenuEntry> list = new ArrayList<MenuPopup.MenuEntry>();
		String[] itemTexts = { "答疑", "练习", "笔记" };
		for (int i = 0; i < itemTexts.length; i++) {
			MenuPopup.MenuEntry item = new MenuPopup.MenuEntry(itemTexts[i]);
			list.add(item);
		}
		return list;
	}

	/**
	 * The half-screen player height is two thirds of the screen width, using integer division; a
	 * 1080 px wide screen gives 720.
	 */
	public int getPlayerHeight() {
		WindowManager windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = width * 2 / 3;
		Log.d("width", String.valueOf(width));
		return height;

	}

	/**
	 * Returns the current display width in pixels and logs both the width and the height.
	 */
	public int getScreenWidth() {
		WindowManager windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		Log.d("width", String.valueOf(width));
		Log.d("width", String.valueOf(height));
		return width;
	}

	/**
	 * Needs playInfo to be built. It checks whether the current video is a favourite for this
	 * chapter, courseware and user, and sets the large and small icons to the same drawable.
	 */
	private void updateFavoriteIcon() {
		boolean isFav = FavoriteDao.isFavorite(playInfo.getVideoID(), playInfo.getVideoChapter().getChapterId(),
				cwareId, AppSettings.getUid());
		if (isFav) {
			favoriteImage.setImageResource(R.drawable.player_video_btn_sc_normal);
			favoriteLittleImage.setImageResource(R.drawable.player_video_btn_sc_normal);
		} else {
			favoriteImage.setImageResource(R.drawable.video_btn_store_highlight);
			favoriteLittleImage.setImageResource(R.drawable.video_btn_store_highlight);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void findViews() {
		titleTextView = (TextView) findViewById(R.id.player_titleTextView);
		courseClassLayout = (LinearLayout) findViewById(R.id.ll_course_class);
		paperContainer = (LinearLayout) findViewById(R.id.paperView_new);
		paperContainerAllScreen = (LinearLayout) findViewById(R.id.paperView_new_all_screen);
		paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);
		noteLayout = (RelativeLayout) findViewById(R.id.noteLayout);
		paperLayoutAllScreen = (RelativeLayout) findViewById(R.id.paperLayout_new_all_screen);
		// Fixes the player container to getPlayerHeight, so the half-screen player keeps a 3:2
		// shape whatever the layout file says.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				getPlayerHeight());
		LinearLayout linear = (LinearLayout) findViewById(R.id.player);
		linear.setLayoutParams(layoutParams);

		fullScreenButton = (Button) findViewById(R.id.bt_player_full);
		showToolButton = (Button) findViewById(R.id.bt_show_tool);
		playerControlLayout = (LinearLayout) findViewById(R.id.ll_player_controller);
		downloadButton = (Button) findViewById(R.id.bt_download);
		changeButton = (Button) findViewById(R.id.bt_change);
		favoriteImage = (ImageView) findViewById(R.id.bt_favorites);
		favoriteLittleImage = (ImageView) findViewById(R.id.bt_favoriteLittle);
		backText = (TextView) findViewById(R.id.player_backButton);
		volumeBrightnessLayout = (FrameLayout) findViewById(R.id.player_operation_volume_brightness);
		infoText = (TextView) findViewById(R.id.player_txt_info);
		valueText = (TextView) findViewById(R.id.player_txt_value);
		operationView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		fastText = (TextView) findViewById(R.id.fast_textview);

		// The surface, speed button, seek bar, time text and navigation views are fields inherited
		// from the base player activity.
		surfaceView = (SurfaceView) findViewById(R.id.sf_videoView);
		surfaceHolder = surfaceView.getHolder();
		speedView = (Button) findViewById(R.id.bt_speed);
		trackSeekBar = (SeekBar) findViewById(R.id.trackSeekbar);
		timeTextView = (TextView) findViewById(R.id.tv_time);
		paperFrame = (RelativeLayout) findViewById(R.id.paper_framelayout);
		playerNoteLayout = (RelativeLayout) findViewById(R.id.player_noteLayout);
		titleLayout = (RelativeLayout) findViewById(R.id.player_title_layout);
		chapterList = (LinearLayout) findViewById(R.id.list);
		MediaController_Btn_lock = (ImageView) findViewById(R.id.btn_lock);
		nextView = findViewById(R.id.iv_next);
		previousView = findViewById(R.id.iv_previous);
		playView = findViewById(R.id.iv_play);
		noteButton = (TextView) findViewById(R.id.bt_note);
		faqButton = (TextView) findViewById(R.id.faq_btn);
		examButton = (TextView) findViewById(R.id.exam_btn);
		bottomToolLayout = (LinearLayout) findViewById(R.id.ll_bottom_tool);
		biggerText = (TextView) findViewById(R.id.player_txt_biger);
		smallerText = (TextView) findViewById(R.id.player_txt_smaller);
		pauseImage = (ImageView) findViewById(R.id.iv_pause);
		cachingProgress = (ProgressBar) findViewById(R.id.progressBar);
		playerFrame = (FrameLayout) findViewById(R.id.rl_player);
	}

	/**
	 * Finds the chapter whose id matches and then the video inside it, and sets both indexes. If
	 * nothing matches, the indexes keep their earlier values (0 by default). If ids repeat, the
	 * last match wins.
	 */
	private void locateVideo(String videoChapterID, String videoID) {
		if (videoChapters == null || videoChapters.size() <= 0) {
			return;
		}
		for (VideoChapter videoChapter : videoChapters) {
			if (videoChapter.getChapterId().equals(videoChapterID)) {
				// 确定章节索引
				chapterIndex = videoChapters.indexOf(videoChapter);
				ArrayList<Video> videos = videoChapter.getVideos();
				for (Video video : videos) {
					if (video.getVideoId().equals(videoID)) {
						videoIndex = videos.indexOf(video);
					}
				}
			}
		}
	}

	/**
	 * Returns early when there are no chapters. When a history record exists and isResumeLast is
	 * set, the indexes move to that record's chapter and video. It then sets both titles from
	 * playInfo, so playInfo must already exist, and refreshes the notes view.
	 */
	private void initVideoSelection() {
		if (videoChapters == null) {
			return;
		}
		if (videoChapters.size() <= 0) {
			return;
		}
		ArrayList<Video> videoList = videoChapters.get(chapterIndex).getVideos();

		// 重新定位章节索引和视频索引
		if (LocalDataStore.hasHistoryForCware(cwareId, AppSettings.getUid())) {
			History historyRecord = LocalDataStore.getLastHistory(cwareId, AppSettings.getUid());

			int count = videoChapters.size();
			for (int i = 0; i < count; i++) {
				if (videoChapters.get(i).getChapterId().equals(historyRecord.getChapterId())) {
					// Without isResumeLast the loop still runs, but chapterIndex and videoIndex
					// stay as they were.
					if (isResumeLast) {
						chapterIndex = i;
					}
					videoList = videoChapters.get(chapterIndex).getVideos();
					int videoCount = videoList.size();
					for (int j = 0; j < videoCount; j++) {
						if (videoList.get(j).getVideoId().equals(historyRecord.getVideoid())) {
							if (isResumeLast) {
								videoIndex = j;
							}
						}
					}
				}
			}
		}
		titleBar.setTitle(playInfo.getVideo().getVideoName());
		titleTextView.setText(playInfo.getVideo().getVideoName());
		refreshPaper();
		attachPaper();
		if (playInfo != null) {
		}
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		// The full-screen button and the back text share one listener, OrientationToggleListener.
		fullScreenButton.setOnClickListener(backListener);
		downloadButton.setOnClickListener(downloadListener);
		changeButton.setOnClickListener(changeListener);

		favoriteImage.setOnClickListener(favoriteListener);
		favoriteLittleImage.setOnClickListener(favoriteListener);
		backText.setOnClickListener(backListener);
		noteButton.setOnClickListener(noteListener);
		faqButton.setOnClickListener(faqListener);
		examButton.setOnClickListener(examListener);
		MediaController_Btn_lock.setOnClickListener(lockListener);
		showToolButton.setOnClickListener(toolListener);
		biggerText.setOnClickListener(biggerListener);
		smallerText.setOnClickListener(smallerListener);
		pauseImage.setOnClickListener(pauseListener);
	}

	/**
	 * Sets the media type on the video, then builds the download URL from the video, the type and
	 * the session id. An empty URL means the file is not ready yet, so the method only shows a
	 * toast.
	 */
	void downloadVideo(Video video, final String downloadPath, final int downloadType) {
		video.setMediaType(downloadType);
		String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video, downloadType, AppSettings.getSid());
		if (FileUtil.isEmpty(downloadUrl)) {
			ToastUtil.showText(activity, "您要下载的文件正在制作中，暂不提供下载！");
		} else {
			// A URL that contains ".zip" gives a file name with a .zip suffix; onFileDownloaded
			// later uses that suffix to choose between unzipping and decrypting.
			if (downloadUrl.contains(".zip")) {
				video.setFileName(video.getVideoName() + ".zip");
			} else {
				video.setFileName(video.getVideoName());
			}
			video.setDownloadUrl(downloadUrl);
			// 下载地址不为空并且存储路径为空的时候
			if (FileUtil.isEmpty(video.getPath())) {
				String saveDir = downloadPath + File.separator + video.getCwareID() + File.separator
						+ FileUtil.toDirName(video.getVideoId());
				DownloadDb.insertDownload(subjectId, video.getCwareID(), video.getChapterID(),
						video.getVideoId(), downloadType, AppSettings.getUid(), saveDir);
				video.setPath(saveDir);
			}
			// A failure in the download analytics call is ignored, so the download is still
			// queued.
			try {
				CdeleduAgent.courseUserDownloadVideoRecord(AppSettings.getUid(), video.getCwareID(), video.getVideoId());
			} catch (Exception e) {
			}
			downloadManager.add(video);
			ToastUtil.showText(activity, "开始下载");
		}
	}

	/**
	 * Resumes a download using the media type stored on the video. The stored path must contain
	 * "/", because its parent folder is taken from the last slash.
	 */
	void resumeDownload(Video video, final String downloadPath) {
		String downloadUrl = DownloadUrlUtil.getDownloadZipUrl(video, video.getMediaType(), AppSettings.getSid());
		if (FileUtil.isEmpty(downloadUrl)) {
			ToastUtil.showText(activity, "您要下载的文件正在制作中，暂不提供下载！");
			Logger.info("PlayController", "启动继续下载时downloadUrl=" + downloadUrl);
		} else {
			if (downloadUrl.contains(".zip")) {
				video.setFileName(video.getVideoName() + ".zip");
			} else {
				video.setFileName(video.getVideoName());
			}

			String path = video.getPath();
			String parentDir = path.substring(0, path.lastIndexOf("/"));
			// When the old folder's volume fails the free-space check with 300, the video is moved
			// to a new folder under downloadPath, and that path is written back to its c_download
			// row.
			if (!DirUtil.hasFreeSpace(parentDir, 300)) {
				String saveDir = downloadPath + File.separator + video.getCwareID() + File.separator
						+ FileUtil.toDirName(video.getVideoId());
				DownloadDb.updateDownloadPath(video.getCwareID(), video.getChapterID(), video.getVideoId(),
						AppSettings.getUid(), saveDir);
				video.setPath(saveDir);
			}
			video.setDownloadUrl(downloadUrl);
			downloadManager.add(video);
			ToastUtil.showText(activity, "继续下载");
		}
	}

	/**
	 * Does nothing without playInfo. It shows the notes panel and hides the note panel, then
	 * either re-attaches the notes view in every case (isResumeLast) or only when the half-screen
	 * container is empty.
	 */
	private void refreshPaper() {
		if (playInfo == null) {
			return;
		}
		showPaperLayout();
		if (isResumeLast) {
			if (isPaperAttached) {
				paperContainer.removeAllViews();
				isPaperAttached = false;
			}
			attachPaper();
		} else {
			if (paperContainer != null && paperContainer.getChildCount() == 0) {
				attachPaper();
			}
		}
	}

	/**
	 * Clears the half-screen container and the side frame, then adds paperView to the half-screen
	 * or the full-screen container depending on isFullScreen. It re-initialises the view with the
	 * current video and paper ids and reloads it.
	 */
	protected void attachPaper() {
		RelativeLayout lateralScreen = (RelativeLayout) findViewById(R.id.paper_framelayout);
		this.paperContainer.removeAllViews();
		lateralScreen.removeAllViews();
		if (!isFullScreen) {
			paperContainer.addView(this.paperView);
			if (paperView != null) {
				paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
				paperView.loadPaper();
			}
			this.paperView.showPaper();
		}
		else {
			paperContainerAllScreen.addView(this.paperView);
			if (paperView != null) {
				paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
				paperView.loadPaper();
			}
			this.paperView.showPaper();
		}

	}

	/**
	 * Stores the mode, detaches paperView from all three containers, and hides the portrait-only
	 * chrome. Full screen makes the player fill its parent and does not add the notes view back.
	 * Half screen restores the chrome, sets the height from getPlayerHeight, and puts the notes
	 * view under the player when playInfo exists.
	 */
	public void setFullScreen(boolean isfull) {
		this.isFullScreen = isfull;
		RelativeLayout lateralScreen = (RelativeLayout) findViewById(R.id.paper_framelayout);
		lateralScreen.removeAllViews();
		this.paperContainer.removeAllViews();
		paperContainerAllScreen.removeAllViews();
		titleBar.setVisibility(View.GONE);
		activity.findViewById(R.id.player_select).setVisibility(View.GONE);
		activity.findViewById(R.id.bt_favoriteLittle).setVisibility(View.GONE);
		titleTextView.setVisibility(View.VISIBLE);
		fullScreenButton.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.paperLayout).setVisibility(View.GONE);

		// 全屏显示
		if (isfull) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout linear = (LinearLayout) findViewById(R.id.player);
			linear.setLayoutParams(layoutParams);
			linear.postInvalidate();

		}
		// 半屏显示
		else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, getPlayerHeight());

			LinearLayout linear = (LinearLayout) findViewById(R.id.player);
			titleBar.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.player_select).setVisibility(View.VISIBLE);
			favoriteLittleImage.setVisibility(View.VISIBLE);
			fullScreenButton.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.paperLayout).setVisibility(View.VISIBLE);
			linear.setLayoutParams(layoutParams);
			linear.postInvalidate();
			if (playInfo != null) {
				paperContainer.addView(paperView);

				paperView.showPaper();
			}
		}
	}

	/**
	 * A logged-in user sees the given message; anyone else sees a "not logged in" warning instead.
	 */
	void showNotice(String closePaperMsg) {
		if (AppSettings.isLogin()) {
			ToastUtil.showText(activity, closePaperMsg);
		} else {
			ToastUtil.showWarning(activity, "你还没有登录");
		}
	}

	private void showPaperLayout() {
		paperLayout.setVisibility(View.VISIBLE);
		noteLayout.setVisibility(View.GONE);
	}

	/**
	 * Copies every intent extra into the saved bundle, so onCreate and onRestoreInstanceState can
	 * push them back after recreation.
	 */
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

	/**
	 * Reuses a single receiver instance. It listens only for DownloadQueue.ACTION through
	 * LocalBroadcastManager, so it gets broadcasts from this app's process only.
	 */
	private void registerDownloadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
		}
		intentFilter.addAction(DownloadQueue.ACTION);
		// 注册本地广播监听器
		localBroadcastManager.registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * The receiver is registered here and unregistered in onPause, so download updates reach this
	 * screen only while it is in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		registerDownloadReceiver();
		// When the play controls are hidden, the overlay icon is set to match the pause image: a
		// visible pause image gets the play icon, otherwise the stop icon.
		if (activity.findViewById(R.id.play_contro).getVisibility() == View.GONE) {
			if (pauseImage.getVisibility() == View.VISIBLE) {
				pauseImage.setImageResource(R.drawable.video_btn_play_screen_highlight);
			} else {
				pauseImage.setImageResource(R.drawable.video_btn_stop_screen_highlight);
			}
		}
	}

	/**
	 * player and localBroadcastManager are used without null checks, so initPlayer and initData
	 * must have run. Progress is saved only for a prepared player.
	 */
	@Override
	protected void onPause() {
		Logger.info(logTag, "onPause");
		if (player.isPrepared()) {
			saveStudyRecord();
		}
		MobclickAgent.onPause(this);
		localBroadcastManager.unregisterReceiver(downloadReceiver);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Starts SyncService before teardown, and only when a network is available.
	 */
	@Override
	protected void onDestroy() {
		// 启动同步服务
		if (NetUtil.isNetworkAvailable(this)) {
			startService(new Intent(this, SyncService.class));
		}
		super.onDestroy();
	}

	/**
	 * Pauses the player and switches both play icons to their "play" state, so the UI offers to
	 * resume.
	 */
	final void pausePlayback() {
		player.pause();
		playView.setBackgroundResource(R.drawable.play_button);
		pauseImage.setImageResource(R.drawable.video_btn_play_screen_highlight);
	}

	/**
	 * Creates the exit popup once and reuses it. It is shown at the bottom centre of the course
	 * layout only when it is not already showing.
	 */
	public void showExitDialog() {
		if (exitDialog == null) {
			exitDialog = new ExitPlayerPopup(activity, confirmListener, "您确定关闭吗？", "确定", "取消");
		}
		if (!exitDialog.isShowing()) {
			exitDialog.showAtLocation(courseClassLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	final void dismissExitDialog() {
		if (exitDialog == null || !exitDialog.isShowing()) {
			return;
		}
		exitDialog.dismiss();
	}

	/**
	 * Sends a STOP_PLAY_VIDEO record with the position in whole seconds (125400 ms becomes "125").
	 * A failure there is logged and exiting continues; the study log is then uploaded, progress
	 * saved and the activity finished.
	 */
	final void exitPlayer() {
		try {
			CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo.getVideo().getVideoId(),
					ActionType.STOP_PLAY_VIDEO, player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayFrom());
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
		try {
			uploadStudyLog();
			saveStudyRecord();
			finish();
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
	}

	/**
	 * An online stream needs a network, and when the Wi-Fi-only setting is on it needs Wi-Fi,
	 * otherwise a toast is shown and nothing starts. A local file starts at once. Both icons
	 * switch to "pause" only when start is called.
	 */
	final void startPlayback() {
		if (player.isOnline()) {
			if (NetUtil.isNetworkAvailable(activity)) {
				if (!NetUtil.isWifi(activity) && PlaySettings.isPlayCheck()) {
					ToastUtil.showResource(activity, R.string.global_please_use_wifi);
				} else {
					player.start();
					playView.setBackgroundResource(R.drawable.pause_button);
					pauseImage.setImageResource(R.drawable.video_btn_stop_screen_highlight);
				}
			} else {
				ToastUtil.showResource(activity, R.string.global_no_internet);
			}
		} else {
			player.start();
			playView.setBackgroundResource(R.drawable.pause_button);
			pauseImage.setImageResource(R.drawable.video_btn_stop_screen_highlight);
		}
	}

	private View.OnClickListener lockListener = new LockClickListener(this);

	View.OnClickListener pauseListener = new PlayPauseClickListener(this);

	/**
	 * Menu toggles the controls unless the screen is locked. A first back press is handled when
	 * the screen is unlocked, or when the last video has completed. With a prepared player the
	 * first press pauses and shows the exit popup, and a press while the popup is showing exits.
	 * With an unprepared player the screen exits at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		Logger.info(logTag, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (locked) {
				Toast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
				return isHandled;
			}
			toggleControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!isScreenLocked() || (playInfo.isVideosEnd() && player.isCompleted())) {
				if (player.isPrepared()) {
					pausePlayback();
					if (exitDialog != null && exitDialog.isShowing()) {
						exitPlayer();
					} else {
						showExitDialog();
					}
				} else {
					exitPlayer();
				}
				return true;
			} else {
				Toast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
				return isHandled;
			}
		}
		isHandled = super.onKeyDown(keyCode, event);
		return isHandled;
	}

	/**
	 * 131080 is the request code that toLogin uses; when that screen returns result 131075, this
	 * screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从登录界面返回
		if (requestCode == 131080 && resultCode == 131075) {
			finish();
		}
	}

	/**
	 * Only an online player is restarted; local playback is left as it is.
	 */
	@Override
	protected void resumeOnlinePlay() {
		if (player == null) {
			return;
		}
		if (player != null && player.isOnline()) {
			startPlayback();
		}
	}

	@Override
	protected void pauseOnlinePlay() {
		if (player == null) {
			return;
		}
		if (player != null && player.isOnline()) {
			pausePlayback();
		}
	}

	/**
	 * Runs only while playing. It moves the seek bar, syncs the notes view, and shows the current
	 * and total time built from whole seconds.
	 */
	final void updateProgress() {
		if (player.isPlaying()) {
			updateSeekBar(player.getCurrentPosition());
			syncPaperProgress();
			String begin = FormatUtil.formatSeconds(player.getCurrentPosition() / 1000);
			String end = FormatUtil.formatSeconds(player.getDuration() / 1000);
			timeTextView.setText(begin + "/" + end);
		}
	}

	/**
	 * initData must run first: it reads the intent fields and builds playInfo, which the rest of
	 * this method uses. The notes view is created, attached under the player, and given the paper
	 * listener. The URL is chosen from the stored download type before the player is built.
	 */
	@Override
	protected void initPlayer() {
		initData();
		paperManager = new PaperManager(activity);
		isPurchased = LocalDataStore.hasUserSubject(subjectId, AppSettings.getUid());
		setListeners();
		initHandler();
		updateFavoriteIcon();
		getPlayerHeight();
		getScreenWidth();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		paperView = new PaperForClass(this.activity);
		paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
		paperContainer.addView(paperView);
		paperView.loadPaper();
		paperView.setBasePaperListener(paperListener);
		int type = DownloadDb.queryDownloadType(cwareId, playInfo.getVideoID());
		playInfo.setUrl(type, 0);
		// The "hasCdelPlayer" property set to "false" forces the system player and hides the speed
		// button. Otherwise the settings may ask for the system player. Failing that,
		// LPlayerVideoPlayer is used when the CPU supports it and takes the saved speed level, and
		// the system player is the fallback.
		if (properties.getProperty("hasCdelPlayer").equals("false")) {
			// Before Honeycomb the system player needs a push-buffers surface type, so each branch
			// that builds AndroidVideoPlayer sets it first.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			player = new AndroidVideoPlayer(activity, 0, playInfo);
			speedView.setVisibility(View.GONE);
		} else if (PlaySettings.isUseSysMediaPlayer()) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			player = new AndroidVideoPlayer(activity, 0, playInfo);
		} else {
			if (CPUUtils.isCdelPlayerSupport()) {
				player = new LPlayerVideoPlayer(activity, 0, playInfo);
				speedLevel = PlaySettings.getPlaySpeed();
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				}
				player = new AndroidVideoPlayer(activity, 0, playInfo);
			}
		}
		player.setPlayerListener(playerListener);
		setPlayer(player);
	}

	protected void playFromNetwork() {
		if (!NetUtil.isNetworkAvailable(activity)) {
			ToastUtil.showResource(getApplicationContext(), R.string.global_no_internet);
			hideLoading();
		} else if (PlaySettings.isPlayCheck()
				&& !NetUtil.isWifi(activity)) {
			ToastUtil.showResource(getApplicationContext(),
					R.string.global_open_only_wifi);
			hideLoading();
		} else {
			player.play(playInfo.getVideo(), true, playInfo.getPlayUrl(),
					AppSettings.getSid());
		}
	}

	/**
	 * Returns false when the video is missing, locked for an unpaid user, offline or off Wi-Fi
	 * under Wi-Fi only with no local copy, or startPlay() fails. playNext() and playPrevious()
	 * use false to move the index back.
	 */
	boolean prepareVideo(int startPosition) {
		boolean succeed = true;
		Video video = playInfo.getVideo();
		if (video == null)
			return !succeed;

		// A free flag of "0" blocks a user who has not purchased: a logged-in user gets the buy
		// dialog, anyone else the login dialog. String.valueOf makes the check independent of the
		// flag's type.
		if (!isPurchased && "0".equals(String.valueOf(video.getFreeFlag()))) {
			if (AppSettings.isLogin()) {
				showBuyDialog();
			} else {
				showLoginDialog();
			}
			succeed = false;
		} else {
			// A download type of -1 means there is no local copy, so only then do the network and
			// Wi-Fi-only checks apply; downloaded videos can play offline.
			int type = DownloadDb.queryDownloadType(cwareId, playInfo.getVideoID());
			if (type == -1) {
				if (!NetUtil.isNetworkAvailable(activity)) {
					ToastUtil.showResource(getApplicationContext(),
							R.string.global_no_internet);
					return !succeed;
				}

				if (PlaySettings
						.isPlayCheck()
						&& !NetUtil.isWifi(activity)) {
					ToastUtil.showResource(getApplicationContext(),
							R.string.global_open_only_wifi);
					return !succeed;
				}
			}
			// The icons, titles and notes view are refreshed for the new video before the URL is
			// chosen with the start position and startPlay is called.
			updateFavoriteIcon();
			titleTextView.setText(video.getVideoName());
			titleBar.setTitle(video.getVideoName());
			if(paperView!=null){
				paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
				paperView.loadPaper();
			}
			playInfo.setUrl(type, startPosition);
			// Clearing the background removes the placeholder image that toggleFullScreen sets for
			// points that have notes but no video.
			surfaceView.setBackgroundResource(0);
			surfaceView.setVisibility(View.VISIBLE);
			if (startPlay()) {
				if (video.getMediaType() == 0) {
				}
			} else {
				succeed = false;
			}
		}
		return succeed;
	}

	/**
	 * Depends on fields set by initIntentData. hasVideoUrls is true only when both the normal and
	 * the HD URL are non-empty. The download queue reports to DownloadEventHandler, which writes
	 * progress to the database.
	 */
	private void initData() {
		modelApp = (ModelApplication) activity.getApplicationContext();
		isPurchased = LocalDataStore.hasUserSubject(subjectId, AppSettings.getUid());
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		studyTimeRecorder = new StudyHistory(activity,
				AppSettings.getUid(),
				cwareId, subjectId);
		playerController = new CourseToolbarBinder(
				this, playbackCallback);
		playerHelper = new PanelSlideAnimator();
		playInfo = new QuestionNavigator(
				chapterIndex, videoIndex, videoChapters);
		hasVideoUrls = FileUtil.isNotEmpty(playInfo
				.getVideo().getVideoUrl())
				&& FileUtil.isNotEmpty(playInfo.getVideo()
						.getVideoHdUrl());
		downloadManager = new DownloadQueue(activity, 4,
				SplashActivity.class, new DownloadEventHandler());
	}

	/**
	 * The activity must be started with extras, because bundle is used without a null check. The
	 * listed origin screens pass chapter and video ids, which are resolved with locateVideo. Other
	 * origins pass indexes, and Bundle.getInt gives 0 for a missing key.
	 */
	@Override
	protected void initIntentData() {
		Bundle bundle = getIntent().getExtras();
		cwId = bundle.getString("cwID");
		cwareId = bundle.getString("cwareID");
		cwareName = bundle.getString("cwareName");
		cwareUrl = bundle.getString("cwareUrl");
		subjectId = bundle.getString("subjectID");
		courseName = bundle.getString("courseName");
		String origin = bundle.getString("from");
		videoChapters = (ArrayList<VideoChapter>) bundle
				.getSerializable("videoChapters");

		if (origin != null && "HistoryActivity".equals(origin) || "CwareActivity".equals(origin)
				|| "CourseStoreActivity".equals(origin) || "CourseActivity".equals(origin)) {
			String videoChapterID = bundle.getString("videoChapterID");
			String videoID = bundle.getString("videoID");
			locateVideo(videoChapterID, videoID);
		} else {
			chapterIndex = bundle.getInt("videoChapterIndex");
			videoIndex = bundle.getInt("videoIndex");
		}
	}

	/**
	 * Both buttons get listeners that are given this dialog instance.
	 */
	public void showLoginDialog() {
		Dialog dialog = new Dialog(activity, R.style.ShopDialogStyle);
		dialog.setContentView(R.layout.custom_shop_dialog);
		dialog.findViewById(R.id.dailog_ok).setOnClickListener(
				new ExitConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.dailog_cancel).setOnClickListener(
				new LeaveDialogClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * The request code must match the one that onActivityResult checks, so that a finished login
	 * closes this screen.
	 */
	final void toLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		startActivityForResult(intent, 131080);

	}

	final void toShoppingCart() {
		Intent intent = new Intent(activity, ShoppingCartActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Reuses the login dialog layout, replacing its message and button labels for the purchase
	 * prompt.
	 */
	public void showBuyDialog() {
		Dialog dialog = new Dialog(activity, R.style.ShopDialogStyle);
		dialog.setContentView(R.layout.custom_shop_dialog);
		TextView messageView = (TextView) dialog
				.findViewById(R.id.dialog_message);
		messageView.setText("您需要购买课程后才能使用。");
		TextView okView = (TextView) dialog.findViewById(R.id.dailog_ok);
		okView.setText("立即购买");
		okView.setOnClickListener(new ExitDialogClickListener(this, dialog));

		TextView cancelView = (TextView) dialog.findViewById(R.id.dailog_cancel);
		cancelView.setText("暂不");
		cancelView.setOnClickListener(new CourseDialogClickListener(this,
				dialog));
		dialog.show();
	}

	/**
	 * Converts the position to whole seconds and asks the notes time list for a section id. For
	 * example, at 61500 ms it looks up findDivId(61). A non-empty id that differs from the current
	 * one first records the study action for lastSecond, then syncs the view to the new section;
	 * otherwise stayCount is incremented. lastSecond is updated in both cases.
	 */
	public void syncPaperProgress() {
		int playerTime = player.getCurrentPosition() / 1000;
		String divID = paperView.getTimelist().findDivId(playerTime);
		if (FileUtil.isNotEmpty(divID) && !divID.equals(paperView.getDivID())) {
			paperView.recordStudyAction(lastSecond,
					AppSettings.getUid(), getPlayFrom());
			paperView.syncPaper(divID);
		} else {
			paperView.stayCount++;
		}
		lastSecond = playerTime;
	}

	/**
	 * Acts only on a prepared player. It records PAUSE or CONTINUE with the current second; after
	 * a resume it also posts message 1 to uiHandler with a 10 second delay.
	 */
	@Override
	protected void togglePlay() {
		if (player.isPrepared()) {
			if (player.isPlaying()) {
				pausePlayback();
				try {
					CdeleduAgent
							.courseUserActionRecord(AppSettings.getUid(),
									cwareId,
									playInfo.getVideo().getVideoId(), ActionType.PAUSE,
									player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayFrom());
				} catch (Exception e) {
					Logger.error(logTag, e.toString());
				}

			} else {
				startPlayback();
				try {
					CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId,
							playInfo.getVideo().getVideoId(), ActionType.CONTINUE,
							player.getCurrentPosition() / 1000 + "", "", "", "", "", getPlayFrom());
				} catch (Exception e) {
					Logger.error(logTag, e.toString());
				}
				uiHandler.sendEmptyMessageDelayed(1, 10 * 1000);
			}
		}
	}

	/**
	 * Offline, moving back is blocked when there is no previous video or it is not downloaded;
	 * status 1 is the value the download receiver sets when a download completes. Otherwise
	 * progress is saved, the player is stopped unless this is the first video, and the index moves
	 * back. If prepareVideo fails, setNextVideoIndex undoes the move.
	 */
	@Override
	protected void playPrevious() {
		findViewById(R.id.play_contro).setVisibility(View.GONE);
		if (!NetUtil.isNetworkAvailable(activity) && (playInfo.getPreviousVideo() == null
				|| playInfo.getPreviousVideo().getDownloadStatus() != 1)) {
			if (playInfo.getPreviousVideo() == null) {
				ToastUtil.showResource(getApplicationContext(), R.string.player_first_video);
			} else {
				ToastUtil.showResource(getApplicationContext(), R.string.global_no_internet);
			}
		} else {
			saveStudyRecord();
			if (player != null && !playInfo.isVideosFirset()) {
				player.stop();
			}
			if (isPurchased) {
			}
			if (playInfo.isVideosFirset()) {
				ToastUtil.showResource(activity, R.string.player_first_video);
			} else {
				if (playInfo.setPreviousVideoIndex()) {
					try {
						CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo
								.getVideo().getVideoId(), ActionType.LAST_LECTURE,
								player.getCurrentPosition() / 1000 + "", "", "", "",
								"", getPlayFrom());
					} catch (Exception e) {
						Logger.error(logTag, e.toString());
					}
					if (!prepareVideo(0)) {
						playInfo.setNextVideoIndex();
					}
				}
			}
		}
	}

	/**
	 * Works like playPrevious in the other direction, with an extra free-flag check before the
	 * index moves. forceOnline is cleared before preparing, so startPlay may choose a local copy
	 * of the next video.
	 */
	@Override
	protected void playNext() {
		findViewById(R.id.play_contro).setVisibility(View.GONE);
		if (!NetUtil.isNetworkAvailable(activity) && (playInfo.getNextVideo() == null
				|| playInfo.getNextVideo().getDownloadStatus() != 1)) {
			if (playInfo.getNextVideo() == null) {
				ToastUtil.showResource(activity, R.string.player_last_video);
			} else {
				ToastUtil.showResource(getApplicationContext(), R.string.global_no_internet);
			}
		} else {
			saveStudyRecord();
			if (player != null && !playInfo.isVideosEnd()) {
				player.stop();
			}
			if (!isPurchased && "0".equals(String.valueOf(playInfo.getVideo().getFreeFlag()))) {
				this.showNotice("抱歉，该课件不提供试听，请购买后使用");
			} else {
				if (playInfo.isVideosEnd()) {
					ToastUtil.showResource(activity, R.string.player_last_video);
				} else {
					if (playInfo.setNextVideoIndex()) {
						try {
							CdeleduAgent.courseUserActionRecord(AppSettings.getUid(),
									cwareId,
									playInfo.getVideo().getVideoId(),
									ActionType.NEXT_LECTURE,
									player.getCurrentPosition() / 1000 + "", "", "", "", "",
									getPlayFrom());
						} catch (Exception e) {
							Logger.error(logTag, e.toString());
						}
						if ((player != null) && player.isForceOnline()) {
							player.setForceOnline(false);
						}
						if (!prepareVideo(0)) {
							playInfo.setPreviousVideoIndex();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCloseClick() {
		pausePlayback();
		showExitDialog();
	}

	/**
	 * Acts only on a prepared player, and gives a device, setting or player toast when speed
	 * cannot change. Levels cycle 1→2→3→4→1, meaning 1.0, 1.2, 1.5 and 1.8x; level 3 returns to 1
	 * when CPUUtils.checkFeature fails. For example, moving from level 2 to 3 logs "1.5".
	 */
	@Override
	protected void changeSpeed() {
		if (player.isPrepared()) {
			if (!CPUUtils.isCdelPlayerSupport()) {
				ToastUtil
						.showResource(getApplicationContext(),
								R.string.player_device_not_support_speed);
			} else if (player.getClass().equals(AndroidVideoPlayer.class)
					&& !PlaySettings.isUseSysMediaPlayer()) {
				ToastUtil.showResource(getApplicationContext(),
						R.string.player_download_speed_off);
			} else if (player.getClass().equals(AndroidVideoPlayer.class)) {
				ToastUtil.showResource(getApplicationContext(),
						R.string.player_not_support_speed);
			} else if (isSpeedSupported()) {
				Button speedButton = (Button) speedView;// 播放速度
				if (speedLevel == 1) {
					PlaySettings.setPlaySpeed(2);
					speedLevel = 2;
					speedRange[0] = 1.0;
					speedRange[1] = 1.2;
					player.setSpeed(1.2f);
					speedButton.setText("1.2X");
				} else if (speedLevel == 2) {
					PlaySettings.setPlaySpeed(3);
					speedLevel = 3;
					speedRange[0] = 1.2;
					speedRange[1] = 1.5;
					player.setSpeed(1.5f);
					speedButton.setText("1.5X");
				} else if (speedLevel == 3) {
					if (!CPUUtils.checkFeature()) {
						PlaySettings.setPlaySpeed(1);
						speedLevel = 1;
						speedRange[0] = 1.5;
						speedRange[1] = 1.0;
						player.setSpeed(1.0f);
						speedButton.setText("1.0X");
					} else {
						PlaySettings.setPlaySpeed(4);
						speedLevel = 4;
						speedRange[0] = 1.5;
						speedRange[1] = 1.8;
						player.setSpeed(1.8f);
						speedButton.setText("1.8X");
					}
				} else if (speedLevel == 4) {
					PlaySettings.setPlaySpeed(1);
					speedLevel = 1;
					speedRange[0] = 1.8;
					speedRange[1] = 1.0;
					player.setSpeed(1.0f);
					speedButton.setText("1.0X");
				}
				String speed = speedRange[1] + "";
				try {
					CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo.getVideo()
							.getVideoId(), ActionType.CHANGE_SPEED, player.getCurrentPosition() / 1000 + "", "",
							speed, "", "", getPlayFrom());
				} catch (Exception e) {
					Logger.error(logTag, e.toString());
				}
			} else {
				ToastUtil.showResource(getApplicationContext(),
						R.string.player_device_not_support_speed);
			}
		}
	}

	/**
	 * Hides the overlay and logs the volume or brightness change as "start-end" percentages, for
	 * example "40-73". A pending gesture seek is committed, then every range is reset to -1 so the
	 * next gesture starts fresh.
	 */
	@Override
	protected void onTouchFinished(BasePlayerActivity.TouchType touchType) {
		volumeBrightnessLayout.setVisibility(View.GONE);
		if (touchType == BasePlayerActivity.TouchType.VolumeTouch) {
			String volume = volumeRange[0] + "-" + volumeRange[1];
			try {
				CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo.getVideo()
						.getVideoId(), ActionType.VOLUME, player.getCurrentPosition() / 1000 + "", "", "", volume,
						"", getPlayFrom());
			} catch (Exception e) {
				Logger.error(logTag, e.toString());
			}
		} else if (touchType == BasePlayerActivity.TouchType.BrightTouch) {
			String bright = brightnessRange[0] + "-" + brightnessRange[1];
			try {
				CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo.getVideo()
						.getVideoId(), ActionType.SET_COLOR, player.getCurrentPosition() / 1000 + "", "", "", "",
						bright, getPlayFrom());
			} catch (Exception e) {
				Logger.error(logTag, e.toString());
			}
		}
		if (seekPosition > 0) {
			sendDragRecord();
			seekPosition = 0;
		}
		volumeRange[0] = -1;
		volumeRange[1] = -1;
		brightnessRange[0] = -1;
		brightnessRange[1] = -1;
		resetSeekState();
	}

	/**
	 * The distance is divided by 5 here and by 25 in seekByGesture, so one unit moves the target
	 * by 1/125 of the duration. On a 600000 ms video, a distance of 25 moves the target 120000 ms
	 * ahead.
	 */
	@Override
	protected void onHorizontalMove(float distance) {
		seekByGesture(distance / 5);
	}

	/**
	 * The start position is captured on the first move of a gesture and clamped to 0. Each later
	 * call recomputes the target from that fixed start, so distance is an offset from where the
	 * gesture began.
	 */
	private void seekByGesture(float distance) {
		// 记录快进起始位置
		if (fastStartPositionValue == -1) {
			fastStartPositionValue = player.getCurrentPosition();
			if (fastStartPositionValue < 0) {
				fastStartPositionValue = 0;
			}
			operationView.setVisibility(View.VISIBLE);
		}
		try {
			// The sign of distance times duration picks the icon. A positive product shows
			// fast_foward; zero or negative shows fast_rewind. Only image loading is guarded
			// against OutOfMemoryError.
			if (distance * player.getDuration() > 0) {
				operationBg.setImageResource(R.drawable.fast_foward);
			} else {
				operationBg.setImageResource(R.drawable.fast_rewind);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// The target is clamped to between 0 and the duration before the seek bar and both time
		// labels are updated.
		seekPosition = (int) ((distance / 25) * player.getDuration());
		seekPosition = seekPosition + fastStartPositionValue;
		if (seekPosition > player.getDuration()) {
			seekPosition = player.getDuration();
		} else if (seekPosition < 0) {
			seekPosition = 0;
		}
		updateSeekBar(seekPosition);
		timeTextView.setText(FormatUtil
				.formatSeconds(seekPosition / 1000)
				+ "/" + FormatUtil.formatSeconds(player.getDuration() / 1000));
		timeTextView.invalidate();
		fastText.setText(Html.fromHtml("<font color='#0E85C5'>" + FormatUtil.formatSeconds(seekPosition / 1000)
				+ "</font>" + "/" + FormatUtil.formatSeconds(player.getDuration() / 1000)));
		fastText.invalidate();
	}

	/**
	 * A duration of 0 means the video has not loaded, so 180000 ms is used as the bar maximum to
	 * let the user drag. Progress below 0, or at or above the maximum, is not applied.
	 */
	void updateSeekBar(int progress) {
		int duration = player.getDuration();

		if (duration == 0) {// 视频没有加载好时，默认一个时间方便拖动
			duration = 3 * 60 * 1000;
		}
		trackSeekBar.setMax(duration);

		if (progress >= 0 && progress < trackSeekBar.getMax()) {
			trackSeekBar.setProgress(progress);
		}
	}

	/**
	 * The DRAG record is sent before the seek, so its first field is the position before the jump
	 * and its second is the target.
	 */
	private void sendDragRecord() {
		try {
			CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo.getVideo()
					.getVideoId(), ActionType.DRAG, player.getCurrentPosition() / 1000 + "",
					seekPosition / 1000 + "", "", "", "", getPlayFrom());
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
		player.seekTo(seekPosition);
		syncPaperProgress();
	}

	/**
	 * touchMode, inherited from the base activity, is set back to -1 along with the gesture start.
	 */
	private void resetSeekState() {
		touchMode = -1;
		fastStartPositionValue = -1;
		operationView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Stores integer percentages, for example 7 of 15 gives 46. The first call in a gesture sets
	 * both ends of the range; later calls move only the end.
	 */
	@Override
	protected void onVolumeChanged(int current, int max) {
		volumeBrightnessLayout.setVisibility(View.VISIBLE);
		infoText.setText("声音");
		valueText.setText(current + "/" + max);
		if (volumeRange[0] == -1) {
			volumeRange[0] = current * 100 / max;
			volumeRange[1] = current * 100 / max;
		} else {
			volumeRange[1] = current * 100 / max;
		}
	}

	@Override
	protected void onBrightnessChanged(int current, int max) {
		volumeBrightnessLayout.setVisibility(View.VISIBLE);
		infoText.setText("亮度");
		valueText.setText(current + "/" + max);
		if (brightnessRange[0] == -1) {
			brightnessRange[0] = current * 100 / max;
			brightnessRange[1] = current * 100 / max;
		} else {
			brightnessRange[1] = current * 100 / max;
		}
	}

	/**
	 * The seek bar maximum is the duration in ms, so its progress is used directly as the seek
	 * target and, divided by 1000, as the logged second.
	 */
	@Override
	protected void onSeekStopped(SeekBar seekBar) {
		if (player.isPrepared()) {
			try {
				CdeleduAgent.courseUserActionRecord(AppSettings.getUid(), cwareId, playInfo.getVideo()
						.getVideoId(), ActionType.DRAG, player.getCurrentPosition() / 1000 + "",
						seekBar.getProgress() / 1000 + "", "", "", "", getPlayFrom());
			} catch (Exception e) {
				Logger.error(logTag, e.toString());
			}
			player.seekTo(seekBar.getProgress());
			syncPaperProgress();
		}
	}

	/**
	 * Builds "video_" or "audio_" followed by the play URL for online playback or "local" for
	 * local playback, for example "video_local". Any exception gives "".
	 */
	protected String getPlayFrom() {
		String playfrom = "";
		try {
			playfrom = (playInfo.getVideoType() == 0 ? "video_"
					: "audio_")
					+ (player.isOnline() ? playInfo.getPlayUrl() : "local");
		} catch (Exception e) {
		}
		return playfrom;
	}

	@Override
	protected void onSeekStarted(SeekBar seekBar) {
	}

	@Override
	protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Exceptions are swallowed, so updating the label cannot fail while the player is not
		// ready.
		try {
			timeTextView.setText(FormatUtil
					.formatSeconds(progress / 1000)
					+ "/" + FormatUtil.formatSeconds(player.getDuration() / 1000));
			timeTextView.invalidate();
		} catch (Exception e) {
		}
	}

	@Override
	protected void resumeAndHideControls() {
		if (player.isPrepared()) {
			startPlayback();
			hideControls();
		}
	}

	@Override
	protected void pauseAndShowControls() {
		if (player.isPrepared()) {
			pausePlayback();
			toggleControls();
		}
	}

	/**
	 * The changed holder replaces the stored one and is given to the player together with the
	 * current view.
	 */
	@Override
	protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (player != null) {
			surfaceHolder = holder;
			player.setSurfaceHolder(holder);
			player.setSurfaceView(surfaceView);
		}
	}

	/**
	 * The new surface is bound to the player before startPlay, so playback is attempted again each
	 * time the surface is created.
	 */
	@Override
	protected void onSurfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		player.setSurfaceView(surfaceView);
		player.setSurfaceHolder(surfaceHolder);
		Logger.info(logTag, "surfaceCreated............");
		if (playerListener != null) {
			playerListener.onInfo(-3);
		}
		startPlay();
	}

	/**
	 * Stops the player when the surface goes away; onSurfaceCreated starts it again.
	 */
	@Override
	protected void onSurfaceDestroyed(SurfaceHolder holder) {
		Logger.info(logTag, "surfaceDestroyed..........");
		if (playerListener != null) {
			playerListener.onInfo(-2);
		}
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Used only by the surface probe in startPlay.
	 */
	Canvas canvas;

	/**
	 * Recomputed in initData and startPlay; false marks a point that has notes but no video.
	 */
	boolean hasVideoUrls = true;

	/**
	 * Returns false when playback cannot start, and true when it starts or when the point falls
	 * back to notes only.
	 */
	protected boolean startPlay() {
		boolean result = true;
		// For LPlayerVideoPlayer the surface is first tested by locking and posting its canvas. If
		// that throws, the SurfaceView is replaced with a new one at index 0, this activity is
		// registered as its callback, and the method returns true without playing;
		// onSurfaceCreated for the new surface calls startPlay again.
		if (player != null && player.getClass().equals(LPlayerVideoPlayer.class)) {
			try {
				canvas = surfaceHolder.lockCanvas();
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (Exception e) {
				Logger.error(logTag, e.toString());
				playerFrame.removeView(surfaceView);
				surfaceView = new SurfaceView(activity);
				playerFrame.addView(surfaceView, 0);
				surfaceView.getHolder().addCallback(this);
				return result;
			}
		}

		hasVideoUrls = FileUtil.isNotEmpty(playInfo
				.getVideo().getVideoUrl())
				&& FileUtil.isNotEmpty(playInfo.getVideo()
						.getVideoHdUrl());

		showLoading("课程正在加载中...");

		int downloadStatus = playInfo.getVideoDownloadStatus();
		boolean fromNetwork;
		// Online: a downloaded video with forceOnline plays from the network, another downloaded
		// video plays locally, and anything else needs a play URL. With no play URL and no video
		// URLs the point falls back to notes only; with no play URL but video URLs the method
		// fails.
		if (NetUtil.isNetworkAvailable(activity)) {
			if (downloadStatus == 1
					&& player.isForceOnline()) {
				fromNetwork = true;
			} else if (playInfo.getVideo().getDownloadStatus() == 1) {
				fromNetwork = false;
			} else {
				if (!FileUtil.isNotEmpty(playInfo.getPlayUrl())) {
					// The notes-only fallback shows the notes at 0/0, switches to landscape, opens
					// the side notes with a notice, and returns true.
					if (!hasVideoUrls) {
						if (paperView != null) {
							paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
							paperView.showPaper();
							timeTextView.setText(FormatUtil.formatSeconds(0)
									+ "/" + FormatUtil.formatSeconds(0));
							trackSeekBar.setProgress(0);
						}
						hideLoading();
						if (!isLandscape()) {
							toggleFullScreen();
						}
						if (!isSidePaperShown()) {
							toggleSidePaper();
							this.showNotice("该知识点较简单，无视频课件，请查看讲义。");
						}
						return result;
					}
					ToastUtil.showResource(getApplicationContext(), R.string.player_no_url);
					hideLoading();
					return false;
				}
				fromNetwork = true;
			}
		} else {
			// Offline: the same notes-only fallback applies. A download status of -1 fails with a
			// no-internet toast, and any other status plays the local file.
			if (!hasVideoUrls) {
				if (paperView != null) {
					paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
					paperView.showPaper();
				}
				hideLoading();
				if (!isLandscape()) {
					toggleFullScreen();
				}
				if (!isSidePaperShown()) {
					toggleSidePaper();
					this.showNotice("该知识点较简单，无视频课件，请查看讲义。");
				}
				return result;
			}
			if (downloadStatus == -1) {
				ToastUtil.showResource(getApplicationContext(), R.string.global_no_internet);
				hideLoading();
				return false;
			}
			fromNetwork = false;
		}
		// Network playback with the Wi-Fi-only setting on and no Wi-Fi fails. Otherwise the side
		// notes are closed so the video is visible, and playback starts.
		if (fromNetwork && PlaySettings.isPlayCheck()
				&& !NetUtil.isWifi(activity)) {
			ToastUtil.showResource(getApplicationContext(), R.string.global_open_only_wifi);
			hideLoading();
			result = false;
		} else {
			if (isSidePaperShown()) {
				toggleSidePaper();
			}
			player.play(playInfo.getVideo(), fromNetwork, playInfo.getPlayUrl(),
					AppSettings.getSid());
		}
		return result;
	}

	/**
	 * Saves nothing unless the player is prepared or has completed. A completed video is stored
	 * with duration 0; otherwise the position must be above 0 and is stored in whole seconds, for
	 * example 95800 ms becomes 95.
	 */
	final void saveStudyRecord() {
		if (playInfo.getVideo() == null || player == null) {
			return;
		}
		if (!player.isPrepared() && !player.isCompleted()) {
			return;
		}
		int duration = 0;
		if (!player.isCompleted()) {
			duration = player.getCurrentPosition();
			if (duration <= 0) {
				return;
			}
		}
		studyTimeRecorder.update(playInfo.getVideoChapter().getChapterId(), playInfo.getVideoID(),
				duration / 1000);
	}

	/**
	 * 生成学习行为数据并保存
	 */
	private void uploadStudyLog() {
		// Runs only online. It records the last action at lastSecond, saves every collected
		// action, then clears the table so the same actions are not saved again.
		if (NetUtil.isNetworkAvailable(activity)) {
			UserActionService userActionService = new UserActionService(
					activity);
			paperView.recordStudyAction(lastSecond, AppSettings.getUid(), getPlayFrom());
			Hashtable logItem = paperView.studyActions;
			if (logItem != null) {
				userActionService.saveAllStudyActions(logItem);
				paperView.studyActions.clear();
				Logger.info(logTag, "生成学习行为数据" + logItem.toString());
			}

		}
	}

	protected void initHandler() {
		uiHandler = new PlayerMessageHandler(this);
	}

	// 讲义回调
	private BasePaperListener paperListener = new PaperTimeListener(
			this);

	/**
	 * Writes download progress into the c_download row identified by the courseware id and the
	 * video id.
	 */
	private class DownloadEventHandler implements DownloadCallback {

		@Override
		public void onProgress(DownloadKey downloadKey, int totalReadSize) {
			Object params[] = { totalReadSize, downloadKey.getCwareId(),
					downloadKey.getVideoId() };
			DatabaseUtil sqLiteHelper = DatabaseUtil.getInstance();
			sqLiteHelper.execSQL("update c_download set downloadsize = ? where cwareid = ? and videoid = ?",
					params);
		}

		@Override
		public void onTotalSize(DownloadKey downloadKey, int maxSize) {
			Object params[] = { maxSize, downloadKey.getCwareId(), downloadKey.getVideoId() };
			DatabaseUtil sqLiteHelper = DatabaseUtil.getInstance();
			sqLiteHelper.execSQL("update c_download set totalsize = ? where cwareid = ? and videoid = ?",
					params);
		}

		@Override
		public void onFinish(DownloadKey downloadKey) {
			// On finish, downloadsize is set to totalsize and isdownload to 1.
			Object params[] = { downloadKey.getCwareId(), downloadKey.getVideoId() };
			DatabaseUtil sqLiteHelper = DatabaseUtil.getInstance();
			sqLiteHelper.execSQL("update c_download set downloadsize = totalsize,isdownload = 1 where cwareid = ?  and videoid = ?",
					params);
		}

		@Override
		public boolean onFileDownloaded(File zipFile, DownloadKey downloadKey) {
			boolean downloadFailure = false;
			String zipPath;
			if (zipFile.getName().contains(".zip")) {
				Logger.info("PlayController", "下载完成，下载的是zip需要解压");
				zipPath = zipFile.getAbsolutePath();
				String cwid = DownloadDb.queryCwid(downloadKey.getCwareId());
				int result = ZipActivateUtil.upZip(zipPath, cwid,
						DeviceUtil.getDeviceId(getApplicationContext())) ? 1 : 0;
				if (result != 1) {
					downloadFailure = true;
				}
			} else {
				Logger.info("PlayController", "下载完成，下载的不是zip需要处理");

				String cwareUrl = DownloadDb.queryCwareUrl(downloadKey.getCwareId());
				new VideoDecryptTask(
						getApplicationContext(), cwareUrl, downloadKey, zipFile.getParentFile().getPath());

				File newDecode = new File(zipFile.getParent(), "videofile.dat");
				InputStream in = null;
				try {
					in = new FileInputStream(zipFile);
					boolean success = FileCipher.crypt(in, newDecode,
							DeviceUtil.getDeviceId(getApplicationContext()));
					in.close();
					if (success) {
						FileTool.deleteFile(zipFile.getAbsolutePath());
					} else {
						downloadFailure = true;
					}
				} catch (Exception e) {
					Logger.info("PlayController", "加密解密失败");
					e.printStackTrace();
					downloadFailure = true;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				}
			}
			return downloadFailure;
		}

		@Override
		public boolean isDownloadForbidden() {
			return !NetUtil.isWifi(getApplicationContext())
					&& SettingManager.isDownInWifi();
		}

	}

	/**
	 * Lecture actions from the toolbar; LectureActionListener implements them and is passed to
	 * CourseToolbarBinder in initData.
	 */
	public interface PlaybackCallback {
		public void onNextLecture();

		public void onAskQuestion();

		public void onPractice();

		public void onTakeNote();

		public void onPrevious();

		public void onFullScreen();

	}

	private PlaybackCallback playbackCallback = new LectureActionListener(this);

	// 下载广播接收器
	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			int cmdKey = intent.getIntExtra("cmd", -1);
			downloadManager = DownloadManager
					.getQueue();
			Video video = playInfo.getVideo();
			if (video == null) {
				return;
			}
			switch (cmdKey) {
			case -1:
				switch ((Integer) intent.getSerializableExtra("errorType")) {
				case DownloadTask.ERROR_PROCESS:
					ToastUtil.showText(context, "下载完成处理异常，请尝试在【下载设置】中开启备用下载通道");
					video.setDownloadStatus(4);
					break;
				case DownloadTask.ERROR_TIMEOUT:
					ToastUtil.showText(context, "下载超时");
					video.setDownloadStatus(3);
					break;
				case DownloadTask.ERROR_FAILED:
					ToastUtil.showText(context, "下载失败");
					video.setDownloadStatus(4);
					break;
				case DownloadTask.ERROR_NO_URL:
					ToastUtil.showText(context, "下载地址或存储路径为空");
					video.setDownloadStatus(4);
					break;
				case DownloadTask.ERROR_NO_SPACE:
					ToastUtil.showText(context, "默认下载路径所在SD卡空间不足");
					video.setDownloadStatus(4);
					break;
				default:
					video.setDownloadStatus(4);
					break;
				}
				break;
			case 0:
				if (!NetUtil.isNetworkAvailable(context)) {
					ToastUtil.showText(context, "网络异常，取消全部下载");
				}
				if (video.getDownloadStatus() > 1) {
					video.setDownloadStatus(4);
				}
				break;
			case 8:
				video.setDownloadSize(video.getTotalSize());
				video.setDownloadStatus(1);
				String path = DownloadDb.queryDownloadPath(cwareId,
						video.getVideoId());
				video.setPath(path);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Set by clearSurface and cleared when toggleFullScreen switches to landscape.
	 */
	private boolean isOrientationChanging = false;
	private ExitPlayerPopup exitDialog;

	View.OnClickListener backListener = new OrientationToggleListener(this);

	View.OnClickListener downloadListener = new DownloadClickListener(this);

	View.OnClickListener changeListener = new PlayToggleClickListener(this);

	View.OnClickListener favoriteListener = new FavoriteClickListener(this);
	View.OnClickListener faqListener = new FaqClickListener(this);
	View.OnClickListener noteListener = new NoteClickListener(this);
	View.OnClickListener examListener = new ExerciseClickListener(this);
	private View.OnClickListener confirmListener = new ExitCancelClickListener(this);

	View.OnClickListener biggerListener = new FontSizeIncreaseListener(this);

	View.OnClickListener smallerListener = new FontSizeDecreaseListener(this);
	View.OnClickListener toolListener = new ControlsToggleClickListener(this);

	private PlayerListener playerListener = new VideoPlayerListener(this);

	/**
	 * Chrome is hidden only while playing. Pending message 1 is removed before it is posted again
	 * after 3 s, so at most one is queued.
	 */
	@Override
	public void hideControls() {
		super.hideControls();
		if (player != null) {
			if (player.isPlaying()) {
				bottomToolLayout.setVisibility(View.INVISIBLE);
				pauseImage.setVisibility(View.INVISIBLE);
				titleLayout.setVisibility(View.GONE);
				chapterList.setVisibility(View.GONE);
				MediaController_Btn_lock.setVisibility(View.GONE);
				uiHandler.removeMessages(1);
				uiHandler.sendEmptyMessageDelayed(1, 3000);
			}
		}
	}

	@Override
	public void toggleControls() {
		super.toggleControls();
		if (bottomToolLayout.getVisibility() == View.VISIBLE) {
			bottomToolLayout.setVisibility(View.INVISIBLE);
			titleLayout.setVisibility(View.GONE);
			chapterList.setVisibility(View.GONE);
		} else {
			bottomToolLayout.setVisibility(View.VISIBLE);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				titleLayout.setVisibility(View.VISIBLE);
				chapterList.setVisibility(View.VISIBLE);
				MediaController_Btn_lock.setVisibility(View.VISIBLE);
			}
		}
		// In portrait the overlay pause icon is toggled only for videos with a play address (not for notes-only points).
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (FileUtil.isNotEmpty(playInfo
					.getVideo().getPlayUrl())) {
				if (pauseImage.getVisibility() == View.VISIBLE) {
					pauseImage.setVisibility(View.INVISIBLE);
				} else {
					pauseImage.setVisibility(View.VISIBLE);
				}
			}
		}
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessageDelayed(1, 3000);
	}

	protected boolean isSidePaperShown() {
		return paperFrame.getVisibility() == View.VISIBLE;
	}

	/**
	 * Showing moves paperView from its current parent into the side frame; the cast assumes that
	 * parent is a LinearLayout, and removeAllViews empties that container. The view is then
	 * re-initialised and loaded. Hiding removes it from the frame. The button text switches
	 * between the notes and video labels.
	 */
	final void toggleSidePaper() {
		uiHandler.sendEmptyMessageDelayed(1, 4000);
		if (paperFrame.getVisibility() == View.GONE) {
			paperFrame.setVisibility(View.VISIBLE);
			showToolButton.setVisibility(View.VISIBLE);
			changeButton.setText("视频");
			if (paperView.getParent() != null) {
				((LinearLayout) paperView.getParent()).removeAllViews();
			}
			paperFrame.addView(paperView);
			if (paperView != null) {
				paperView.init(cwareId, cwareUrl, playInfo.getVideoID(), playInfo.getPaperId());
				paperView.loadPaper();
			}
			paperView.showPaper();
		} else {
			paperFrame.setVisibility(View.GONE);
			showToolButton.setVisibility(View.GONE);
			paperFrame.removeView(paperView);
			changeButton.setText("讲义");
		}

	}

	protected boolean isLandscape() {
		Configuration mConfiguration = getResources().getConfiguration();
		return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Pauses first, then swaps orientation. Landscape to portrait restores the half-screen chrome,
	 * and a notes-only point gets a black surface with the default image. Portrait to landscape
	 * shows the full-screen controls and saves progress. The method always ends with
	 * startPlayback, so the video plays after the switch.
	 */
	public void toggleFullScreen() {
		pausePlayback();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			trackSeekBar.setVisibility(View.VISIBLE);
			MediaController_Btn_lock.setVisibility(View.GONE);
			findViewById(R.id.bt_player_full).setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			downloadButton.setVisibility(View.VISIBLE);
			chapterList.setVisibility(View.GONE);
			changeButton.setVisibility(View.GONE);
			findViewById(R.id.paperLayout).setVisibility(View.VISIBLE);
			playerControlLayout.setVisibility(View.GONE);
			findViewById(R.id.player_select).setVisibility(View.VISIBLE);
			hideSidePaper();
			setFullScreen(false);
			if (!hasVideoUrls) {
				clearSurface();
				surfaceView.setBackgroundResource(R.drawable.player_default);
			}

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			trackSeekBar.setVisibility(View.VISIBLE);
			fullScreenButton.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			changeButton.setVisibility(View.VISIBLE);
			playerControlLayout.setVisibility(View.VISIBLE);
			MediaController_Btn_lock.setVisibility(View.VISIBLE);
			chapterList.setVisibility(View.VISIBLE);
			findViewById(R.id.paperLayout).setVisibility(View.GONE);
			findViewById(R.id.player_select).setVisibility(View.GONE);
			hideSidePaper();
			setFullScreen(true);
			saveStudyRecord();
			if (isOrientationChanging) {
				isOrientationChanging = false;
			}
		}

		// A prepared player resizes to its video's dimensions; otherwise the surface and the tool
		// overlay fill their frame.
		if (player != null && player.isPrepared()) {
			player.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			((SurfaceView) findViewById(R.id.sf_videoView)).setLayoutParams(params);
			((RelativeLayout) findViewById(R.id.player_tool_re)).setLayoutParams(params);
		}

		if (player != null && !player.isPlaying()) {
			playView.setBackgroundResource(R.drawable.player_play_button);
		} else {
			pauseImage.setVisibility(View.INVISIBLE);
			bottomToolLayout.setVisibility(View.INVISIBLE);
			playView.setBackgroundResource(R.drawable.player_pause_button);
		}

		startPlayback();
	}

	/**
	 * lockCanvas can return null, so the surface is painted black only when a canvas is available.
	 */
	private void clearSurface() {
		if (surfaceView != null) {
			isOrientationChanging = true;
			SurfaceHolder holder = surfaceView.getHolder();
			Canvas canvas = holder.lockCanvas();
			if (holder != null && canvas != null) {
				canvas.drawColor(Color.BLACK);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Hides the note layout and the side notes frame and detaches paperView from it, so another
	 * container can take the view.
	 */
	private void hideSidePaper() {
		playerNoteLayout.setVisibility(View.GONE);
		paperFrame.removeView(paperView);
		paperFrame.setVisibility(View.GONE);
		showToolButton.setVisibility(View.GONE);
	}

}
