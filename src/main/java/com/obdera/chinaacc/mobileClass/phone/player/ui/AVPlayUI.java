/*
 * Plays one Media item with an Android MediaPlayer on a SurfaceView, from a local file decrypted
 * with a key or from an online URL, and signals the Activity through the supplied Handler. Surface
 * creation runs reset() then load(), which starts a one-second timer, creates or resets the player
 * and calls loadActionUrl(); mediaPrepareNative and mediaPrepareOnline then set the data source
 * and prepare the player. The flags isReady, isPlaying and isSeeking are shared by all methods:
 * start, pause and seek act only when the flags and a non-null player agree, while stop, reset and
 * onCompletion clear them. Errors go to onErrorListener or an IP retry, and completion goes to
 * onCompletionNextListener.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.VideoUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;

/**
 * 播放器视频播放的UI，实现了播放接口，从接口中得到操纵播放的信息
 */
@SuppressWarnings("deprecation")
public class AVPlayUI extends BaseAVPlayUI implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
		SurfaceHolder.Callback {

	/**
	 * Starts at 1 and becomes 2 on the first startPlayer call with a player, so the portrait
	 * switch there runs once per instance.
	 */
	private int num = 1;
	/**
	 * 缓冲时显示的进度条控件
	 */
	private ProgressBar progressBar;
	private static final String TAG = "AVPlayUI";
	public MediaPlayer mediaPlayer;
	/**
	 * 定时加载任务
	 */
	protected TimerTask timeloadTask;

	/**
	 * The views are looked up in the Activity's layout, so its content view must already hold
	 * these ids; loading waits for surfaceCreated.
	 */
	public AVPlayUI(Activity context, Handler handler, Media media,
			String cwareID) {

		this.context = context;
		this.mApp = (ModelApplication) context.getApplicationContext();
		this.media = media;
		this.cwareID = cwareID;
		this.handler = handler;
		surfaceView = (SurfaceView) context.findViewById(R.id.sf_videoView);
		playerRe = (RelativeLayout) context.findViewById(R.id.player_tool_re);

		surfaceHolder = surfaceView.getHolder();
		// Push buffers are needed for MediaPlayer output on old API levels; newer levels ignore
		// this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);

		progressBar = (ProgressBar) context.findViewById(R.id.progressBar);
		playButton = (ImageView) context.findViewById(R.id.playButton);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.i(TAG, "surfaceChanged..........");
		SetTitle(media.getVideo().getVideoName());

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		Logger.i(TAG, "surfaceCreated..........");
		// reset() clears isReady first, so load() rebuilds the player each time the surface is
		// recreated.
		reset();
		load();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.i(TAG, "surfaceDestroyed..........");
			// Only video type 0 stops the player here; other types keep playing without a display,
			// matching mediaPrepareNative, which attaches the surface only for type 0.
			if (media.getVideoType() == 0) {
				stop();
			}
	
	}

	@Override
	public boolean onInfo(final MediaPlayer mp, int what, int extra) {
		SetTitle(media.getVideo().getVideoName());
		Logger.i("", "oninfo======呵呵呵呵=============" + what);
		// Buffering start and end show and hide the spinner; returning false leaves the info
		// marked as unhandled.
		switch (what) {
		case 1:
			MyToast.showAtCenter(context,
					context.getString(R.string.player_load_net_check));
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			progressBar.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			progressBar.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		isSeeking = false;
		// A seek issued while not playing, such as the resume seek in startPlayer, ends by
		// starting playback.
		if (!isPlaying)
			start();
		hideProgressDialog();
		handler.sendEmptyMessageDelayed(1, 6000L);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

		this.videoH = height;
		this.videoW = width;
		Logger.i(TAG, "onVideoSizeChanged.........."
				+ PlayController.isClickNext());
		// While PlayController reports a next click the layout is left unchanged, though the new
		// size is still stored.
		if (!PlayController.isClickNext())
			changeSize(width, height, false);
	}

	@Override
	public void changeSize(int width, int height, boolean full) {
		float screenwidth = context.getWindowManager().getDefaultDisplay()
				.getWidth();
		float screenheight = context.getWindowManager().getDefaultDisplay()
				.getHeight();
		float screenRatio = screenwidth / screenheight;
		float videoRatio = (float) width / (float) height;
		float rateWidth = screenwidth / (float) width;
		float rateHeight = screenheight / (float) height;
		int wantWidth = 0;
		int wantHeight = 0;
		// Fits the video inside the screen keeping its ratio, e.g. screen 1080x1920 (0.5625) and
		// video 1280x720 (1.78): scale by width 1080/1280 gives 1080x607; screen 1920x1080 and
		// video 640x480: scale by height 2.25 gives 1440x1080.
		if (screenRatio > videoRatio) {
			wantWidth = (int) (width * rateHeight);
			wantHeight = (int) (height * rateHeight);
		} else {
			wantWidth = (int) (width * rateWidth);
			wantHeight = (int) (height * rateWidth);
		}

		// 显示view改变大小
		ViewGroup.LayoutParams viewParams2 = surfaceView.getLayoutParams();
		viewParams2.width = wantWidth;
		viewParams2.height = wantHeight;
		surfaceView.setLayoutParams(viewParams2);

		// The control overlay gets the same box so it lies exactly over the video.
		ViewGroup.LayoutParams viewParams = playerRe.getLayoutParams();
		viewParams.width = wantWidth;
		viewParams.height = wantHeight;
		playerRe.setLayoutParams(viewParams);

		LinearLayout.LayoutParams lp;
		// full changes only the outer player container, not the fitted video size.
		if (full)
			lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		else
			lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		LinearLayout player = (LinearLayout) context.findViewById(R.id.player);
		player.setLayoutParams(lp);

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e(TAG, "onError.........." + what);
		// For code 1, an online item that is not yet prepared retries through requestIPS; a
		// downloaded item or an already-prepared stream reports the error instead.
		if (what == 1) {
			// 未下载且尚未准备好时，轮询IP重试
			if ((media.getVideoDownloadStatus() != 1)
					&& (!isReady)) {
				Logger.i("", "ip轮询开始");
				requestIPS();
			} else {// 媒体播放器错误
				hideProgressDialog();
				if (onErrorListener != null)
					onErrorListener.onError();
			}
		} else {
			if (mediaPlayer != null) {
				if (onErrorListener != null)
					onErrorListener.onError();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.i(TAG, "onPrepared..........");
		isReady = true;
		this.duration = mediaPlayer.getDuration();
		// onPreparedListener is called without a null check, so it must be set before load().
		onPreparedListener.onPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.i(TAG, "onCompletion..........");
		isComplete = true;
		// stop() releases the player and reset() clears the flags, so the next item needs a new
		// load().
		stop();
		reset();
		if (onCompletionNextListener != null)
			onCompletionNextListener.onCompletionNext();
	}

	@Override
	public void release() {
		stopTimerLoader();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// For downloaded items the decrypted videofile.mp4 is passed to FileUtil.resetFile, as
		// reset() also does.
		if (media.getVideoDownloadStatus() == 1)
			FileUtil.resetFile(media.getVideoPath() + File.separator
					+ "videofile.mp4");
		onCompletionNextListener = null;
		onErrorListener = null;
		onPreparedListener = null;
	}

	@Override
	public void setPlaySpeed(float speed) {

	}

	@Override
	public void startPlayer(int position) {
		if (mediaPlayer != null) {
			// 上次播放位置有效时跳转到该位置继续播放
			if (position > 1000
					&& position < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(position);
				MyToast.showAtCenter(context.getApplicationContext(),
						R.string.player_tip_lastposition);
			}
			if (num == 1) {
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				num = 2;
			}

			start();
			hideProgressDialog();
		}
	}

	@Override
	public int getPosition() {
		if (mediaPlayer != null) {
			// Also caches the value in position; returns 0 when no player exists.
			this.position = mediaPlayer.getCurrentPosition();
			return this.position;
		}
		return 0;
	}

	@Override
	public void reset() {
		isPlaying = false;
		isReady = false;
		isSeeking = false;
		if (media.getVideoDownloadStatus() == 1)
			FileUtil.resetFile(media.getVideoPath() + File.separator
					+ "videofile.mp4");
		hideProgressDialog();
	}

	@Override
	public void load() {

			// Guarded by isReady, so repeated calls while prepared do nothing.
			if (!isReady) {
				isComplete = false;
				initTimeLoader();
				initMP();
				loadActionUrl();
			}

	}

	@Override
	public void seek(int msec) {
		// Seeks only while playing and for non-negative times; isSeeking stops the timer's message
		// 3 until onSeekComplete.
		if (isPlaying && mediaPlayer != null && msec >= 0) {
			isSeeking = true;
			mediaPlayer.seekTo(msec);
		}
	}

	@Override
	public void start() {
		if (isReady && mediaPlayer != null) {
			isPlaying = true;
			mediaPlayer.start();
		} else {
			// When not prepared, start() reloads instead of playing.
			reset();
			load();
		}
	}

	@Override
	public void pause() {
		if (isReady && mediaPlayer != null) {
			isPlaying = false;
			mediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		// The player is released and nulled, so the next initMP builds a new one.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		isReady = false;
		isSeeking = false;
	}

	@Override
	public void mediaPrepareNative(String vpath, String videoKey) {
		if (context == null || context.isFinishing())
			return;
		if (!StringUtil.isEmpty(vpath) && !StringUtil.isEmpty(videoKey)) {
			try {
				// A false result from decryptMp4File leaves the player unprepared without any
				// message.
				if (VideoUtil.decryptMp4File(context, vpath, videoKey)) {
					String codePath = vpath + File.separator
							+ "videofile.mp4";
					mediaPlayer.setDataSource(codePath);

					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// 该函数用来设定终端的音频输出，即Android终端的输出方式，不过捉到Media
					// Playser播放给出的参数只能为STREAM_MUSIC。如果想指定终端音频输出方式，需要修改源码。
					context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
					if (media.getVideoType() == 0)
						mediaPlayer.setDisplay(surfaceHolder);

					// Synchronous prepare, so message 2 is sent only after it returns.
					mediaPlayer.prepare();
					handler.sendEmptyMessage(2);
				}
			} catch (BadPaddingException e) {
				// 解密失败，密匙可能不对
				e.printStackTrace();
				Logger.e(TAG, e.toString());

				// 先判断原有的密匙是否可用
				String selfCode = Preference
						.getInstance_2()
						.read(cwareID
								+ String.valueOf(media.getVideoID()));

				// The stored key for cwareID plus video ID is tried only when it differs from the
				// failed one, so the recursion stops after one retry.
				if (StringUtil.isNotNull(selfCode) && !(selfCode.equals(videoKey))) {
					// 如果和当前密匙不一样，用原有的密匙再试
					mediaPrepareNative(vpath, selfCode);
				} else {
					// 否则联网重新申请密匙
					if (NetUtil.detectAvailable(context)) {
						startKeyRequest();
					} else {
						showResetDialog();
					}
				}
			} catch (Exception e) {
				// 其他错误通知播放出错
				e.printStackTrace();
				hideProgressDialog();
				if (onErrorListener != null)
					onErrorListener.onError();
			}
		} else {
			MyToast.showAtCenter(context.getApplicationContext(), "读取下载课件失败！");
		}
	}

	@Override
	public void mediaPrepareOnline(String url) {
		Logger.i("", "mediaPrepareOnline================" + url);
		if (context == null || context.isFinishing())
			return;
		if (StringUtil.isEmpty(url)) {
			Logger.e(TAG, "播放地址是空的" + url);
			MyToast.showAtCenter(context, "加载失败！");
		} else {
			fulPath = url;
			try {
				// A data source failure reports the error and returns before prepareAsync is
				// reached.
				mediaPlayer.setDataSource(url);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.i("", "errr================" + url);
				hideProgressDialog();
				if (onErrorListener != null)
					onErrorListener.onError();
				return;
			}
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(surfaceHolder);
				// Asynchronous prepare; readiness arrives through onPrepared.
				mediaPlayer.prepareAsync();
				handler.sendEmptyMessage(2);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化MediaPlayer类，或者重新加载
	 */
	private void initMP() {
		// A new player gets every listener of this class; an existing one is stopped and reset to
		// idle so a new data source can be set.
		if (mediaPlayer == null) {
			Log.e("scc", this + "");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);

		} else {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	protected void initTimeLoader() {
		if (timeloadTask == null) {
			timeloadTask = new LoadTask();
			if (timer == null)
				timer = new Timer();
			// First run after 1 s, then every 1 s; the timer field is reused across loads.
			timer.schedule(timeloadTask, 1000, 1000);
		}
	}

	/**
	 * 定时通知更新播放器当前的位置
	 */
	private class LoadTask extends TimerTask {
		public void run() {

			// Sends message 3 once a second while playing and not seeking.
			if (isPlaying && !isSeeking) {
				handler.sendEmptyMessage(3);
			}

		}
	}

}
