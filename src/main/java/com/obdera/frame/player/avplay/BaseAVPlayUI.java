/*
 * Base for an audio/video player screen. It plays a local file when one exists and otherwise an
 * online stream. It shows a loading dialog, reports failures through listener callbacks, and turns
 * touch gestures on a SurfaceView into seek and volume changes. Subclasses supply the media engine
 * through the abstract methods. Each load variant calls reset, then initTimeLoader and
 * initMediaPlayer, and then either mediaPrepareNative or requestChainUrl; the latter resolves an
 * address and ends in mediaPrepareOnline. A once-a-second Timer and a main-looper Handler read the
 * protected flags that subclasses set, and release must be the last call made on an instance.
 */
package com.obdera.frame.player.avplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.obdera.R;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.IRelease;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.cwarepackage.download.CwareFileDownloader;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.listener.IShowToolbarListener;
import com.obdera.frame.player.request.GetIPRequest;
import com.obdera.frame.player.request.GetIPsRequest;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.frame.widget.ProgressDialogUtil;

import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses set the playback flags from their media callbacks, and the timer task, Handler and
 * touch listener read them. isSeeking is set on every touch-down, not only during a seek, so timed
 * updates pause while a finger is on the surface.
 */
public abstract class BaseAVPlayUI implements IRelease {
	// 类的TAG
	private static final String TAG = "BaseAVPlayUI";
	// 当前是否在线播放
	protected boolean isOnline = false;
	// 当前播放是否完成
	protected boolean isComplete = false;
	// 当前是否正在播放
	protected boolean isPlaying = false;
	// 当前手是否在拖动
	protected boolean isSeeking = false;
	// 当前手是否在滑动音量
	protected boolean isVolume = false;
	// 当前手是否在滑动拖动条
	protected boolean isSeekBar = false;
	// 当前播放是否准备完毕
	protected boolean isReady = false;
	// 当前是否在切换视频
	protected boolean isSwitchVideo = false;
	// 知识点测试的打开模式，"1"或"2"时加载提示中说明会弹出知识点测试
	protected String pointOpenMode = "0";
	// 要播放视频的总长度
	protected int duration = 0;
	// 要播放视频的宽度
	protected int mWidth = 0;
	// 要播放视频的高度
	protected int mHeight = 0;
	// 记录播放位置
	protected int position = 0;
	// 记录音量
	protected int mVolume = -1;
	// 本地文件的路径
	protected String path;
	// 在线播放文件的连接URL
	protected String fullUrl = "";
	// 当前使用的IP列表序号
	protected int ipIndex = 0;
	// 记录按下时的Y轴位置
	protected float y = 0;
	// 记录按下时的X轴位置
	protected float x = 0;

	// Activity
	protected Activity context;
	// SurfaceHolder
	protected SurfaceHolder surfaceHolder;
	// SurfaceView控件
	protected SurfaceView surfaceView;
	// 加载进度条
	protected Dialog progressDialog;
	// 加载时的线程
	protected TimerTask loadTask;
	// 加载时的计时器
	protected Timer timer;
	// 播放/暂停按钮
	protected View playButton;
	// 系统音频管理
	protected AudioManager mAudioManager;
	// 播放结束监听器listener
	protected OnCompletionNextListener onCompletionNextListener;
	// 当准备完成后的监听器listener
	protected OnPreparedListener onPreparedListener;
	// 播放错误监听器listener
	protected OnErrorListener onErrorListener;
	// 播放速度监听器listener
	protected PlayerSpeedListener playerSpeedListener;
	// 影藏功能条监听器listener
	protected IShowToolbarListener showToolbarListener;
	// 定时更新的监听器
	protected OnUpdateListener updateListener;

	// 配置文件对象
	protected Properties property = BaseConfig.getInstance().getConfig();

	// 手动暂停的标记
	protected boolean forcePause = false;
	// 是否锁定（锁定时不响应音量滑动）
	protected boolean whetherLock = false;

	public boolean isWhetherLock() {
		// Read only by onVolumeSlide: while true, vertical swipes leave the system volume
		// unchanged.
		return whetherLock;
	}

	public void setWhetherLock(boolean whetherLock) {
		this.whetherLock = whetherLock;
	}

	// 获取（暂停/播放）的标记
	public boolean isForcePause() {
		return forcePause;
	}

	// 设置（暂停/播放）的标记
	public void setForcePause(boolean forcePause) {
		this.forcePause = forcePause;
	}
	
	public abstract int getPosition();
	
	public abstract void pause();
	
	public abstract void start();
	
	public abstract void seek(int pos);
	
	/**
	 * Each load variant calls this first and goes on only if isReady is false afterwards, so a
	 * load while prepared does nothing unless reset clears isReady.
	 */
	public abstract void reset();
	
	/**
	 * stopLoad calls this before it stops the timer and hides the dialog.
	 */
	public abstract void stop();
	
	public abstract void setPlaySpeed(float speed);
	
	/**
	 * Receives either the chain URL or a copy with its host replaced by an ip; requestChainUrl,
	 * requestIP, playNextIP, reStart and loadOnlinePlay all end here.
	 */
	public abstract void mediaPrepareOnline(String url);
	
	/**
	 * Called with the value held in path and a key; the Handler also calls it with the device
	 * android id as the key after the encrypted file has been downloaded again.
	 */
	public abstract void mediaPrepareNative(String path, String videoKey);
	
	public abstract void startPlayer(int position);
	
	public abstract void setVideoSize(int width, int height);
	
	/**
	 * Each load variant calls this after initTimeLoader and before any prepare call.
	 */
	public abstract void initMediaPlayer();

	// 获取视频宽度
	public int getVideoWidth() {
		return mWidth;
	}

	// 获取视频高度
	public int getVideoHeight() {
		return mHeight;
	}

	// 获取播放状态 true:在线播放
	public boolean isOnline() {
		return isOnline;
	}

	// 设置播放状态 true:在线播放
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	// 获取播放状态 true:播放结束
	public boolean isComplete() {
		return isComplete;
	}

	// 设置播放完成标记
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	// 获取播放状态 true:正在拖动
	public boolean isSeeking() {
		return isSeeking;
	}

	// 设置正在拖动标记
	public void setSeeking(boolean isSeeking) {
		this.isSeeking = isSeeking;
	}

	// 获取播放状态 true:正在播放
	public boolean isPlaying() {
		return isPlaying;
	}

	// 设置正在播放标记
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	// 获取播放总时间
	public int getDuration() {
		return duration;
	}

	// 设置播放总时间
	public void setDuration(int duration) {
		this.duration = duration;
	}

	// 获取播放状态 true:准备完成
	public boolean isReady() {
		return isReady;
	}

	// 设置播放状态准备标志
	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	// 获取surfaceView对象
	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	// 获取正在切换视频标记 true:正在切换
	public boolean isSwitchVideo() {
		return isSwitchVideo;
	}

	// 设置切换视频标记标记
	public void setSwitchVideo(boolean isSwitchVideo) {
		this.isSwitchVideo = isSwitchVideo;
	}

	/**
	 * 检查本地文件是否存在
	 */
	public boolean checkLocalVideoFileState(String path) {
			// Expects a directory that holds videofile.mp4. A null or empty path reports -1, a
			// missing directory or file reports -6, and only a found file returns true; the error
			// listener must already be set whenever the check fails.
			if (StringUtil.isNotNull(path)) {
				File file = new File(path);
				if (file.exists() && file.isDirectory()) {
					String videoFilePath = path + File.separator + "videofile.mp4";
					File videoFile = new File(videoFilePath);
					if (videoFile.exists() && videoFile.isFile()) {
						return true;
					} else {
						onErrorListener.onError(-6);
					}
				} else {
					onErrorListener.onError(-6);
				}
			} else {
				onErrorListener.onError(-1);
			}
			return false;
	}

	/**
	 * 重新开始
	 */
	public void reStart() {
		// Acts only when prepared and not playing, and prepares again from fullUrl as it stands,
		// which after requestChainUrl is the built chain URL rather than the one passed to load.
		if (isReady && !isPlaying) {
			mediaPrepareOnline(fullUrl);
		}
	}

	/**
	 * 监听是否做剩余处理的监听器
	 * 
	 */
	public interface OnCompletionNextListener {
		void onCompletionNext();
	}

	/**
	 * 播放结束的监听器
	 */
	public void setOnCompleteNextListener(OnCompletionNextListener onCompleteNextListener) {
		this.onCompletionNextListener = onCompleteNextListener;
	}

	/**
	 * 准备完成的监听器
	 */
	public interface OnPreparedListener {
		void onPrepared();
	}

	/**
	 * 当准备完成后的监听器listener
	 */
	public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	/**
	 * 播放错误的监听器
	 */
	public interface OnErrorListener {
		/**
		 * The no-argument form is used for network and address failures; the coded form carries
		 * -1, -4 or -6 from the file and download checks.
		 */
		boolean onError();

		boolean onError(int errorCode);
	}

	/**
	 * 播放错误监听器listener
	 */
	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	/**
	 * 播放速度的监听器
	 */
	public void setPlayerSpeedListener(PlayerSpeedListener playerSpeedListener) {
		this.playerSpeedListener = playerSpeedListener;
	}

	/**
	 * 功能条监听器
	 */
	public void setShowToolbarListener(IShowToolbarListener showToolbarListener) {
		this.showToolbarListener = showToolbarListener;
	}

	public interface OnHideControllerbarListener {
		boolean onHide();
	}

	/**
	 * 播放位置更新的监听器
	 */
	public interface OnPositionUpdateListener {
		void onPositionUpdate(int newPosition);
	}

	/**
	 * 定时更新的监听器
	 */
	public interface OnUpdateListener {
		boolean onUpdate();
	}

	/**
	 * 定时更新监听器listener
	 */
	public void setUpdateListener(OnUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * 加载视频/音频，本地文件存在时播放本地，否则在线播放
	 * 
	 * @param key
	 * @param sid
	 */
	public void load(String key, String sid) {
		// Uses the path and fullUrl fields as they were already set, and checks that path itself
		// exists rather than looking for videofile.mp4 inside it.
		reset();
		if (!isReady) {
			isComplete = false;
			// 加载的线程
			initTimeLoader();
			initMediaPlayer();
			// With no local path the online route runs even if fullUrl is empty; -6 is reported
			// only when a path is given but missing and the URL is empty.
			if (StringUtil.isNotNull(path)) {
				File file = new File(path);
				if (file.exists()) {
					Logger.i(TAG, "从本地加载音视频");
					isOnline = false;
					mediaPrepareNative(path, key);
				} else {
					if (StringUtil.isNotNull(fullUrl)) {
						isOnline = true;
						requestChainUrl(fullUrl, sid); // 请求链接api
					} else {
						onErrorListener.onError(-6);
					}
				}
			} else {
				isOnline = true;
				requestChainUrl(fullUrl, sid);
			}
		}
	}

	/**
	 * 加载视频/音频，本地目录中有视频文件时播放本地，否则在线播放
	 * 
	 * @param localPath
	 * @param key
	 * @param url
	 * @param sid
	 */
	public void load(String localPath, String key, String url, String sid) {
		// Both sources are stored before reset, so later retries and the redownload runnable,
		// which read fullUrl and path, see them.
		path = localPath;
		fullUrl = url;
		reset();
		if (!isReady) {
			isComplete = false;
			// 加载的线程
			initTimeLoader();
			initMediaPlayer();
			if (StringUtil.isNotNull(path)) {
				// Here path is a directory, and the local route needs videofile.mp4 inside it, as
				// checkLocalVideoFileState does.
				File file = new File(path, "videofile.mp4");
				if (file.exists()) {
					Logger.i(TAG, "从本地加载音视频");
					isOnline = false;
					mediaPrepareNative(path, key);
				} else {
					if (StringUtil.isNotNull(fullUrl)) {
						isOnline = true;
						requestChainUrl(fullUrl, sid); // 请求链接api
					} else {
						onErrorListener.onError(-6);
					}
				}
			} else {
				isOnline = true;
				requestChainUrl(fullUrl, sid);
			}
		}
	}

	/**
	 * 本地播放
	 * 
	 * @param localPath
	 * @param key
	 */
	public void loadLocal(String localPath, String key) {
		path = localPath;
		reset();
		if (!isReady) {
			isComplete = false;
			// 加载的线程
			initTimeLoader();
			initMediaPlayer();
			// A null or empty path falls through with no prepare call and no error callback,
			// leaving the timer started above running until stopLoad or release.
			if (StringUtil.isNotNull(path)) {
				File file = new File(path);
				if (file.exists()) {
					Logger.i(TAG, "从本地加载音视频");
					isOnline = false;
					mediaPrepareNative(path, key);
				} else {
					onErrorListener.onError(-6);
				}
			}
		}
	}

	/**
	 * 在线版本, 只需要一个链接
	 * 
	 * @param url
	 * @param sid
	 */
	public void loadOnline(String url, String sid) {
		// Always goes through requestChainUrl, so fullUrl is replaced by the chain URL once the
		// address request answers.
		fullUrl = url;
		reset();
		if (!isReady) {
			isComplete = false;

			// 加载的线程
			initTimeLoader();
			initMediaPlayer();

			isOnline = true;
			requestChainUrl(fullUrl, sid); // 请求链接api
		}
	}

	/**
	 * 纯在线播放
	 * 
	 * @param url
	 */
	public void loadOnlinePlay(String url) {
		// Skips the address request and prepares the given URL directly; it shows the dialog
		// itself because requestChainUrl, which would otherwise show it, is not called.
		fullUrl = url;
		reset();
		if (!isReady) {
			isComplete = false;

			// 加载的线程
			initTimeLoader();
			initMediaPlayer();

			showProgressDialog(); // 显示进度提示框
		    isOnline = true;
		    mediaPrepareOnline(fullUrl);
		}
	}

	/**
	 * 停止加载，释放各种资源
	 * 
	 * @Title: stopLoad
	 */
	public void stopLoad() {
		// Playback is stopped first, then the timer, so no update tick is posted against a stopped
		// player.
		stop(); // 停止播放
		stopTimerLoader(); // 停止线程
		hideProgressDialog(); // 隐藏进行框
	}

	/**
	 * @Description: 滑动改变声音大小
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		if (!this.isWhetherLock()) {
			// mVolume is -1 at the start of each swipe, so the system volume is read only on the
			// first move and then kept as the base; a negative reading is clamped to 0.
			if (mVolume == -1) {
				mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (mVolume < 0) {
					mVolume = 0;
				}
			}
			// The change is measured against the volume read at the start of this swipe, not the
			// current one. Example: max 15, start 7, percent 0.2 gives 3 + 7 = 10; percent -0.6 gives -9 +
			// 7 = -2, which is clamped to 0.
			int index = (int) (percent * mMaxVolume) + mVolume;
			if (index > mMaxVolume) {
				index = mMaxVolume;
			} else if (index < 0) {
				index = 0;
			}
			// 变更声音
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
		}
	}

	// 最大音量
	protected int mMaxVolume;

	// 进度监听的handler信息
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper so that messages posted from the Timer thread or the download
		// runnable run their UI work on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAYER_UPDATE:
				if (updateListener != null) {
					updateListener.onUpdate();
				}
				break;
			// msg.obj carries the android id used for the new download and is passed on as the
			// key.
			case REDOWNLOAD_ENCRYPT_FILE:
				mediaPrepareNative(path, String.valueOf(msg.obj));
				break;
			case PLAYER_HIDE_TOOLBAR:
				// The toolbar is hidden only while playing and while isSeeking is set.
				if (isPlaying() && isSeeking() && showToolbarListener != null) {
					showToolbarListener.onShow(false);
				}
				break;
			case SHOIW_DI:
				showProDialog();
				break;
			case HIDE_DI:
				hideProDialog();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 定时更新
	private static final int PLAYER_UPDATE = 0x1000;
	// 重新下载加密文件后再播放本地
	private static final int REDOWNLOAD_ENCRYPT_FILE = 0x1001;
	// 隐藏功能条
	private static final int PLAYER_HIDE_TOOLBAR = 0x00020000;
	// 用于显示，影藏进度对话框
	private static final int SHOIW_DI = 0x00100001;
	/**
	 * Message ids for the Handler switch; only their distinctness matters.
	 */
	private static final int HIDE_DI = 0x00100002;
	// 优先请求的指定ip
	private String ip;

	/**
	 * 显示等待的对话框
	 */
	protected void showProgressDialog() {
		// Posts instead of showing directly, so callers off the main thread still get the dialog
		// built and shown on it.
		handler.sendEmptyMessage(SHOIW_DI);
	}
	/**
	 * 显示等待的对话框
	 */
	protected void showProDialog() {
		try {
			// The dialog is built once and reused, so its text is chosen from pointOpenMode at
			// first build only.
			if (progressDialog == null) {
				if ("1".equals(pointOpenMode) || "2".equals(pointOpenMode)) {
					progressDialog = ProgressDialogUtil.create(context, "课程正在加载中，听课过程中，会自动弹出知识点测试哟~");
				} else {
					progressDialog = ProgressDialogUtil.create(context, context.getString(R.string.player_load_rtsp));
				}
				progressDialog.setCancelable(false);
	
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
					@Override
					public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
						// The dialog is not cancelable, so the back key finishes the Activity
						// instead; returning false leaves the event to default handling too.
						if (arg1 == KeyEvent.KEYCODE_BACK) {
							context.finish();
						}
						return false;
					}
				});
			}
	
			// Skips showing once the Activity is finishing and avoids showing an already visible
			// dialog.
			if (context != null && !context.isFinishing() && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏等待的对话框
	 */
	protected void hideProgressDialog() {
		handler.sendEmptyMessage(HIDE_DI);
	}
	/**
	 * 隐藏等待的对话框
	 */
	protected void hideProDialog() {
		// release calls this directly, not through the Handler, because release drops queued
		// messages and clears the handler right afterwards.
		try {
			if (context != null && !context.isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}
		} catch (IllegalArgumentException e) {
			// Cancelling a dialog whose window is already gone can throw this; it is logged and
			// ignored.
			e.printStackTrace();
		}
	}

	/**
	 * 启动每秒一次的定时更新
	 * 
	 * @Title: initTimeLoader
	 */
	protected void initTimeLoader() {
		// While a task exists a second call does nothing, so repeated loads keep one timer. The
		// first tick comes after 1000 ms, then one every 1000 ms.
		if (loadTask == null) {
			loadTask = new LoadTask();
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(loadTask, 1000, 1000);
		}
	}

	/**
	 * 停止定时更新
	 * 
	 * @Title: stopTimerLoader
	 */
	protected void stopTimerLoader() {
		// Both references are cleared so that the next initTimeLoader builds a new Timer, since a
		// cancelled java.util.Timer cannot schedule again.
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs on the Timer's own thread, so it only posts PLAYER_UPDATE and the Handler calls
	 * updateListener on the main thread.
	 */
	private class LoadTask extends TimerTask {
		@Override
		public void run() {
			// No tick is posted while unprepared, paused, or while a finger is down.
			if (isReady && isPlaying && !isSeeking) {
				handler.sendEmptyMessage(PLAYER_UPDATE);
			}
		}
	}

	/**
	 * 重新下载加密的文件
	 */
	protected Runnable reDownloadEncryptFile = new Runnable() {

		// Downloads the encrypted file for fullUrl into path again, keyed by the device android
		// id. On success it posts REDOWNLOAD_ENCRYPT_FILE with that id after 500 ms so the Handler
		// prepares the local file again; a false result or any exception reports -4.
		@Override
		public void run() {
			String androidId = KeyUtil.getKeyAndroidId(context);
			CwareFileDownloader cwareFileDownloader = new CwareFileDownloader(fullUrl,
					path, androidId);
			try {
				if (cwareFileDownloader.reDownloadEncryptFile()) {
					Message msg = new Message();
					msg.what = REDOWNLOAD_ENCRYPT_FILE;
					msg.obj = androidId;
					handler.sendMessageDelayed(msg, 500);
				} else {
					if (onErrorListener != null) {
						onErrorListener.onError(-4);
					}
				}
			} catch (Exception e1) {
				// getMessage may be null, so logging has its own try and -4 is still reported.
				try {
					Logger.i(TAG, e1.getMessage().toString());
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (onErrorListener != null) {
					onErrorListener.onError(-4);
				}
			}
		}
	};

	/**
	 * SurefaceView监听事件
	 */
	protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		// Returns true for every event so the surface keeps receiving the rest of the gesture.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Display disp = context.getWindowManager().getDefaultDisplay();
			int windowWidth = disp.getWidth();
			int windowHeight = disp.getHeight();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down point is the origin for every later move, so distances are measured
				// from the start, not from the previous move.
				isSeeking = true;
				x = event.getX();
				y = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float releaseX = event.getX();
				float releaseY = event.getY();

				// A release within 5 pixels of the down point on both axes counts as a tap: it
				// clears isSeeking and shows the toolbar.
				if (Math.abs(x - releaseX) < 5 && Math.abs(y - releaseY) < 5) {
					isSeeking = false;
					// 单次点击事件，显示功能条
					if (showToolbarListener != null) {
						showToolbarListener.onShow(true);
						isSeekBar = false;
					}
				}
				// 滑动拖动条，播放指定位置
				if (isSeekBar) {
					playerSpeedListener.speedSuc();
				} else {
					isSeeking = false;
				}
				playerSpeedListener.speedOff();
				isSeekBar = false;
				isVolume = false;
				// Reset so the next swipe reads the system volume again.
				mVolume = -1;
				break;

			case MotionEvent.ACTION_MOVE:
				float newX = event.getX();
				float newY = event.getY();
				// 当前滑动的距离
				float deltaX = newX - x;
				// Start minus current, so an upward swipe gives a positive value and raises the
				// volume.
				float deltaY = y - newY;
				// 获取deltaX和deltaY的绝对值
				float absDeltaX = Math.abs(deltaX);
				float absDeltaY = Math.abs(deltaY);
				if (absDeltaX > absDeltaY) {
					// 在视频上方2/3区域横向滑动时改变播放进度
					if (Math.abs(y) < windowHeight * 2.0 / 3.0 && !isVolume && absDeltaX > 20) {
						isSeekBar = true;
						playerSpeedListener.speedOn(deltaX / windowWidth);

					}
				} else if (absDeltaX < absDeltaY) {
					// 滑动屏幕时改变音量
					if (!isSeekBar && absDeltaY > 20) {
						isVolume = true;
						// Example: windowHeight 1920 and an upward drag of 480 pixels give percent
						// 0.25.
						onVolumeSlide(deltaY / windowHeight);
					}
				}
				break;
			}

			return true;
		}
	};

	/**
	 * 请求chain_url
	 */
	protected void requestChainUrl(final String url, final String sid) {
		// 判断网络是否正常
		if (!NetUtil.detectAvailable(context)) {
			// With no network the load is torn down, the no-argument error fires, and no request
			// is sent.
			stopLoad();
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
		} else {
			// 提示信息
			showProgressDialog();
			// One timestamp per request, shared by the success and failure URLs.
			final String timeStamp = DateUtil.getString(new Date());
			GetIPRequest request = new GetIPRequest(new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
							// The response holds an ip and an optional player id separated by '#';
							// with no '#' only the ip is set and the player id stays empty.
							String[] result = response.split("#");
							if (result.length > 0) {
								ip = result[0];// 返回的ip
								String playerId = "";
								if (result.length > 1) {
									playerId = result[1];
								}

								// fullUrl becomes the chain URL here, so later retries through
								// requestIP and reStart use it instead of the url given to load.
								fullUrl = PlayUrlUtil.getOnlineMobileChainUrl(url, sid,playerId, timeStamp);

								if (StringUtil.isNotNull(ip)) {
									String ipUrl = StringUtil.getIPUrlByDomain(fullUrl, ip);
									Logger.i(TAG, "优先请求指定ip，地址=" + ipUrl);
									mediaPrepareOnline(ipUrl);
									// The preferred ip is cleared after one use, so a later
									// requestIP falls back to the ip list.
									ip = "";
								} else {
									mediaPrepareOnline(fullUrl);
								}
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String errorMsg = VolleyErrorHelper.getMessage(error, context);
						Logger.e(TAG, errorMsg + "获取单个IP失败");
						// On failure the chain URL is still built, with an empty player id, and
						// played without an ip override.
						fullUrl = PlayUrlUtil.getOnlineMobileChainUrl(url, sid,"", timeStamp);
						mediaPrepareOnline(fullUrl);
					}
				});
			// Tagged with TAG so release can cancel every pending request at once.
			BaseApplication.getInstance().addToRequestQueue(request, TAG);
		}
	}

	/**
	 * 重新请求IP，如果包含指定IP则请求指定ip，若没有则请求IP列表，并循环请求
	 */
	public void requestIP() {
		// Tries a remaining preferred ip once and clears it; otherwise it fetches the ip list and
		// plays the entry at ipIndex.
		if (StringUtil.isNotNull(ip)) {
			String ipUrl = StringUtil.getIPUrlByDomain(fullUrl, ip);
			Logger.i(TAG, "ip地址=" + ipUrl);
			mediaPrepareOnline(ipUrl);
			ip = "";
		} else {
			requestIPS();
		}
	}

	/**
	 * 请求IP列表
	 */
	private void requestIPS() {
		// 判断网络是否正常
		if (!NetUtil.detectAvailable(context)) {
			stopLoad();
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
			return;
		}
		// 设备唯一ID
		final String deviceID = PhoneUtil.getDeviceUniqueID(context);
		GetIPsRequest request = new GetIPsRequest(deviceID, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Each retry fetches the list again and relies on ipIndex to move forward, so the
				// list must keep its order between requests.
				playNextIP(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String errorMsg = VolleyErrorHelper.getMessage(error, context);
				Logger.e(TAG, errorMsg + "获取IP列表失败");
				stopLoad();
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
			}
		});
		BaseApplication.getInstance().addToRequestQueue(request, TAG);
	}

	/**
	 * 播放下一个IP地址，一次类推，当所有的IP范围错误时就全部结束播放
	 * 
	 * @param ips 以"#"分隔的IP列表
	 */
	protected void playNextIP(String ips) {
		// Example: with list A#B and ipIndex 0, the first call plays A and sets ipIndex to 1, the
		// next plays B, and a third stops the load and reports an error. An empty list also stops
		// and reports.
		if (StringUtil.isNotNull(ips)) {
			Logger.i(TAG, ips);
			String[] result = ips.split("#");
			if (ipIndex < result.length) {
				String ip = result[ipIndex];
				String ipUrl = StringUtil.getIPUrlByDomain(fullUrl, ip);
				ipIndex++;
				// Logged after the increment, so the count shown starts at 1.
				Logger.i(TAG, "第" + ipIndex + "次ip，地址=" + ipUrl);
				try {
					mediaPrepareOnline(ipUrl);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else {
				stopLoad();
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
			}
		} else {
			stopLoad();
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
		}
	}

	@Override
	public void release() {
		// Requests are cancelled and the dialog hidden while context and handler still exist;
		// queued messages are dropped before the handler reference is cleared.
		BaseApplication.getInstance().cancelPendingRequests(TAG);
		hideProDialog();
		stopTimerLoader();
		handler.removeCallbacksAndMessages(null);
		context = null;
		handler = null;
		onCompletionNextListener = null;
		onErrorListener = null;
		onPreparedListener = null;
		onTouchListener = null;
	}

}
