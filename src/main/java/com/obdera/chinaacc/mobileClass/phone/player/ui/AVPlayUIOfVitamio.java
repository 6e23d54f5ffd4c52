/*
 * Drives video playback through a Vitamio MediaPlayer attached to the activity's SurfaceView, for
 * both downloaded encrypted files and online addresses. The surface callbacks drive the lifecycle:
 * surface creation clears the flags and loads (timer, then player, then source), and surface
 * destruction stops and releases the player. Preparation ends in onPrepared, which sets isReady;
 * start, pause and seek do nothing until then. The isReady, isPlaying and isSeeking flags are
 * shared with the one-second timer task, which posts messages only while playing and not seeking.
 * Video size changes resize the surface and the tool overlay together.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.VideoUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnSeekCompleteListener;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;

/**
 * 类功能描述:播放器UI
 * 
 */
public class AVPlayUIOfVitamio extends BaseAVPlayUI implements OnCompletionListener,
		OnPreparedListener, OnErrorListener, OnBufferingUpdateListener,
		OnVideoSizeChangedListener, OnSeekCompleteListener, OnInfoListener,
		SurfaceHolder.Callback {
	private static final String TAG = "AVPlayUI";
	public MediaPlayer mediaPlayer;
	/**
	 * Starts at 1 and becomes 2 after the first startPlayer call, so the portrait switch there
	 * happens only once per instance.
	 */
	private int num = 1;
	private ProgressBar progressBar;
	/**
	 * Stays set once scheduled, so later load calls do not add a second periodic task to the
	 * shared timer.
	 */
	protected TimerTask timeloadTask;

	/**
	 * Finds the surface, overlay and progress views, then registers for surface callbacks; loading
	 * waits until surfaceCreated fires.
	 */
	public AVPlayUIOfVitamio(Activity activity, Handler handler, Media media,
			String cwareID) {
		this.context = activity;
		this.mApp = (ModelApplication) context.getApplicationContext();
		this.media = media;
		this.handler = handler;
		this.cwareID = cwareID;
		surfaceView = (SurfaceView) this.context.findViewById(R.id.sf_videoView);
		playerRe = (RelativeLayout) this.context.findViewById(R.id.player_tool_re);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		progressBar = (ProgressBar) this.context.findViewById(R.id.progressBar);
		if (SettingManager.getPlayChrominance() < 0) {
			CPUUtils.setPixelFormat(surfaceHolder);
		} else {
			// A negative chrominance setting lets CPUUtils choose the format; 1 selects RGBA_8888
			// and any other value RGB_565. The same choice is repeated later as the player's video
			// chroma.
			surfaceHolder.setFormat(SettingManager.getPlayChrominance() == 1 ? PixelFormat.RGBA_8888
					: PixelFormat.RGB_565);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		Logger.i(TAG, "surfaceChanged..........");
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Keeps the live holder so that the later setDisplay calls bind to this surface.
		surfaceHolder = surfaceholder;
		Logger.i(TAG, "surfaceCreated..........");
		reset();
		load();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Logger.i(TAG, "surfaceDestroyed..........");
		// stop clears isReady, so the next surfaceCreated can pass the guard in load and build the
		// player again.
		stop();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.i(TAG, "onInfo.........." + what);
		SetTitle(media.getVideo().getVideoName());
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Logger.i(TAG, "开始缓冲");
			progressBar.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Logger.i(TAG, "缓冲结束");
			progressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returns false for every info code; only buffering start and end change the progress bar.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		isSeeking = false;
		// A seek requested while paused resumes playback once it lands.
		if (!isPlaying) {
			start();
		}
		hideProgressDialog();
		// Message 1 is posted 6000 ms after each completed seek.
		handler.sendEmptyMessageDelayed(1, 6000);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.i(TAG, "onVideoSizeChanged..........");
		videoH = height;
		videoW = width;
		DisplayMetrics disp = context.getResources().getDisplayMetrics();
		int windowWidth = disp.widthPixels;
		int windowHeight = disp.heightPixels;
		// Always uses layout 1 (scale) and non-landscape placement, whatever the current
		// orientation.
		changeSizeForVitamio(1, windowWidth, windowHeight, false);
	}

	/**
	 * Hold the video's own pixel size, passed to setFixedSize so the surface buffer matches the
	 * decoded frames.
	 */
	private int mSurfaceHeight;
	private int mSurfaceWidth;
	/**
	 * Layout modes accepted by changeSizeForVitamio as layout_size.
	 */
	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_SCALE = 1;
	public static final int VIDEO_LAYOUT_STRETCH = 2;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	@Override
	public void changeSizeForVitamio(int layout_size, int windowWidth,
			int windowHeight, boolean isLandscape) {
		if (mediaPlayer != null) {
			LayoutParams lp = surfaceView.getLayoutParams();

			int aspectRatio = 0;
			final int mVideoHeight = mediaPlayer.getVideoHeight();
			final int mVideoWidth = mediaPlayer.getVideoWidth();
			final float mVideoAspectRatio = mediaPlayer.getVideoAspectRatio();
			float windowRatio = windowWidth / (float) windowHeight;
			// aspectRatio is always 0 here, so videoRatio is always the player's reported aspect
			// ratio.
			float videoRatio = aspectRatio <= 0.01f ? mVideoAspectRatio
					: aspectRatio;
			mSurfaceHeight = mVideoHeight;
			mSurfaceWidth = mVideoWidth;
			// Original size is kept only if the video fits inside the window in both directions; a
			// larger video in this mode falls through to the scale branch.
			if (VIDEO_LAYOUT_ORIGIN == layout_size && mSurfaceWidth < windowWidth
					&& mSurfaceHeight < windowHeight) {
				lp.width = (int) (mSurfaceHeight * videoRatio);
				lp.height = mSurfaceHeight;
			} else if (layout_size == VIDEO_LAYOUT_ZOOM) {
				lp.width = windowRatio > videoRatio ? windowWidth
						: (int) (windowHeight * videoRatio);
				lp.height = windowRatio < videoRatio ? windowHeight
						: (int) (windowWidth / videoRatio);
			} else {
				// Stretch uses the full window; scale fits inside it. For the same 1080x1920
				// window and 16:9 video, scale gives width 1080 and height (int)(1080/1.778) =
				// 607.
				boolean full = layout_size == VIDEO_LAYOUT_STRETCH;
				lp.width = (full || windowRatio < videoRatio) ? windowWidth
						: (int) (windowHeight * videoRatio);
				lp.height = (full || windowRatio > videoRatio) ? windowHeight
						: (int) (windowWidth / videoRatio);
			}
			surfaceView.setLayoutParams(lp);
			// The overlay is then given the same size as the surface so the controls cover exactly
			// the video area.
			surfaceView.getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
			LayoutParams playerReParams = playerRe.getLayoutParams();
			playerReParams.width = lp.width;
			playerReParams.height = lp.height;
			playerRe.setLayoutParams(playerReParams);
			Log.e(TAG, "windowWidth==" + windowWidth + "           windowHeight=="
					+ windowHeight);
			Log.e(TAG, "lp.width==" + lp.width + "   lp.height==" + lp.height);

			LinearLayout.LayoutParams params;
			// Landscape lets the player container fill its parent; otherwise it wraps the resized
			// surface.
			if (isLandscape) {
				params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
			} else {
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			LinearLayout player = (LinearLayout) context.findViewById(R.id.player);
			player.setLayoutParams(params);
		}
	}

	// 缓冲进度
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e(TAG, "onError.........." + what);
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			// An unknown error on a video that is not downloaded and not yet prepared triggers
			// requestIPS; once prepared, or for a downloaded file, it goes to the error listener.
			if (media.getVideoDownloadStatus() != 1 && !isReady) {
				Logger.i("", "ip轮询开始");
				requestIPS();
			} else {
				hideProgressDialog();
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
			}
		} else {
			// Any other error code tears the player down, so the next load must create a new
			// instance in initMP.
			stopTimerLoader();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			hideProgressDialog();
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
		}
		// Reports every error as handled by this class.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.i(TAG, "onPrepared..........");
		isReady = true;
		// Duration is read only after preparation, when the player can report it.
		duration = (int) mediaPlayer.getDuration();
		onPreparedListener.onPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.i(TAG, "onCompletion..........");
		isComplete = true;
		stop();
		// stop releases the player and reset clears the flags, so a following load starts from
		// scratch.
		reset();
		if (onCompletionNextListener != null) {
			onCompletionNextListener.onCompletionNext();
		}

	}

	@Override
	public void release() {
		stopTimerLoader();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Download status 1 marks a local file; the decrypted videofile.mp4 written by
		// mediaPrepareNative is passed to FileUtil.resetFile.
		if (media.getVideoDownloadStatus() == 1) {
			FileUtil.resetFile(media.getVideoPath() + File.separator + "videofile.mp4");
		}
		onCompletionNextListener = null;
		onErrorListener = null;
		onPreparedListener = null;
	}

	@Override
	public void setPlaySpeed(float speed) {
		if (mediaPlayer != null) {
			mediaPlayer.setPlaybackSpeed(speed);
		}
	}

	@Override
	public void startPlayer(int pos) {
		// 如果上次播放保存了位置信息
		if (mediaPlayer != null) {
			// A saved position is restored only if it is past the first second and before the end;
			// for a 600000 ms video, 500 is ignored and 120000 seeks.
			if (pos > 1000 && pos < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(pos);
				MyToast.showAtCenter(context.getApplicationContext(),
						R.string.player_tip_lastposition);
			}
			// On the first call only, a landscape screen is switched to portrait.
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
			position = (int) mediaPlayer.getCurrentPosition();
			return position;
		}
		return 0;
	}

	@Override
	public void reset() {
		isPlaying = false;
		isReady = false;
		isSeeking = false;

		// Clears flags but keeps the player instance; initMP reuses it with stop and reset.
		if (media.getVideoDownloadStatus() == 1) {
			FileUtil.resetFile(media.getVideoPath() + File.separator + "videofile.mp4");
		}
		hideProgressDialog();
	}

	@Override
	public void load() {
		// Skipped once prepared, so repeated surface creation does not reload a ready player.
		if (!isReady) {
			isComplete = false;
			initTimeLoader();
			// initMP must run before loadActionUrl because both prepare methods call mediaPlayer
			// without a null check.
			initMP();
			loadActionUrl();
		}
	}

	@Override
	public void seek(int msec) {
		if (isReady) {
			// Negative targets and calls before preparation are ignored; isSeeking then pauses the
			// timer's progress messages until onSeekComplete.
			if (mediaPlayer != null && msec >= 0) {
				isSeeking = true;
				mediaPlayer.seekTo(msec);
			}
		}
	}

	@Override
	public void start() {
		if (isReady) {
			if (mediaPlayer != null) {
				isPlaying = true;
				mediaPlayer.start();
			}

		}
	}

	@Override
	public void pause() {
		if (isReady) {

			if (mediaPlayer != null) {
				isPlaying = false;
				mediaPlayer.pause();
			}
		}
	}

	@Override
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Nulling the field makes initMP build a fresh player, since a released one cannot be
			// reused.
			mediaPlayer = null;
		}
		isReady = false;
		isSeeking = false;
		isPlaying = false;
	}

	@Override
	public void mediaPrepareNative(String filePath, String androidId) {
		if (context != null && !context.isFinishing()) {
			if (!StringUtil.isEmpty(filePath) && !StringUtil.isEmpty(androidId)) {
				try {
					// Plays nothing when decryptMp4File returns false; the player then stays
					// unprepared.
					if (VideoUtil.decryptMp4File(context, filePath, androidId)) {
						mediaPlayer.setDataSource(filePath + File.separator
								+ "videofile.mp4");
						context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
						if (media.getVideoType() == 0) {
							// Only video type 0 gets the surface as its display.
							mediaPlayer.setDisplay(surfaceHolder);
						}
						// Prepares synchronously on this thread, so onPrepared follows from this
						// call rather than arriving later.
						mediaPlayer.prepare();
						handler.sendEmptyMessage(2);
						if (SettingManager.getPlayChrominance() < 0) {
							CPUUtils.setVideoChroma(mediaPlayer);
						} else {
							if (SettingManager.getPlayChrominance() == 1) {
								mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
							} else {
								mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
							}
						}
					}
				} catch (BadPaddingException e) {
					e.printStackTrace();
					Logger.e(TAG, e.toString());
					String old = Preference.getInstance_2().read(
							cwareID + media.getVideoID());
					// 解密失败时先尝试本地保存的密钥，否则联网重新获取
					if (StringUtil.isNotNull(old) && !old.equals(androidId)) {
						// The retry passes the stored key as androidId, so if it fails again the
						// stored key equals the current one and the else branch runs; the
						// recursion goes at most one level deep.
						mediaPrepareNative(filePath, old);
					} else {
						if (NetUtil.detectAvailable(context)) {
							startKeyRequest();
						} else {
							showResetDialog();
						}
					}
				} catch (Exception e) {
					// Any other failure, including setDataSource or prepare, hides the dialog and
					// shows a load failure.
					hideProgressDialog();
					MyToast.showAtCenter(context.getApplicationContext(), "加载失败！");
				}
			} else {
				MyToast.showAtCenter(context.getApplicationContext(), "读取下载课件失败！");
			}

		}
	}

	@Override
	public void mediaPrepareOnline(String fulPath) {
		if (context != null && !context.isFinishing()) {
			if (StringUtil.isEmpty(fulPath)) {
				Logger.e(TAG, "播放地址是空的" + fulPath);
				hideProgressDialog();
				MyToast.showAtCenter(context, "加载失败！");
			} else {
				this.fulPath = fulPath;
				try {
					mediaPlayer.setDataSource(fulPath);
				} catch (Exception e) {
					Logger.e(TAG, e.toString());
					e.printStackTrace();
					hideProgressDialog();
					MyToast.showAtCenter(context, "加载失败！");
					// Returns before showing the progress dialog, so a bad address leaves no
					// dialog open.
					return;
				}
				showProgressDialog();
				context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDisplay(surfaceHolder);
				// Asynchronous preparation: onPrepared, or onError on failure, is delivered later
				// through the listeners set in initMP.
				mediaPlayer.prepareAsync();
				handler.sendEmptyMessage(2);
				if (SettingManager.getPlayChrominance() < 0) {
					CPUUtils.setVideoChroma(mediaPlayer);
				} else {
					if (SettingManager.getPlayChrominance() == 1) {
						mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
					} else {
						mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
					}
				}
			}
		}
	}

	private void initMP() {
		// All seven listeners point back to this object, so every player event is handled by the
		// overrides above.
		if (mediaPlayer == null) {
			Log.e("scc", this + "");
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		} else {
			// An existing player is stopped and reset to the idle state so a new data source can
			// be set.
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	protected void initTimeLoader() {
		if (timeloadTask == null) {
			timeloadTask = new LoadTask();
			if (timer == null) {
				timer = new Timer();
			}
			// First run after 1000 ms, then every 1000 ms on the timer's own thread; the timer is
			// created once and shared.
			timer.schedule(timeloadTask, 1000, 1000);
		}
	}

	// 播放中且未拖动时，每秒通知刷新进度
	private class LoadTask extends TimerTask {
		@Override
		public void run() {
			if (isPlaying && !isSeeking) {
				handler.sendEmptyMessage(3);
			}
		}
	}

}
