/*
 * Plays one course video with the Vitamio player on the activity's SurfaceView, either from a
 * locally downloaded encrypted file or from an online URL. Creating the surface starts loading.
 * surfaceCreated picks one of the inherited load routines from network availability and the
 * media's download type. The player callbacks keep the base class's shared flags (isReady,
 * isPlaying, isSeeking, isComplete) current, and start, pause and seek act only once onPrepared
 * has set isReady. initMediaPlayer must run before either prepare method, because both use
 * mediaPlayer directly.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.model.data.SettingManager;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.player.utils.LoadingCircleView;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.BaseAVPlayUI;
import com.obdera.frame.player.avplay.VideoUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

/**
 * Registers itself both as every player listener and as the surface callback, so player events and
 * surface lifecycle all arrive at this one object.
 */
public class AVPlayUIOfVitamio_NEW extends BaseAVPlayUI implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, SurfaceHolder.Callback {
	private static final String TAG = "AVPlayUIOfVitamio";

	private MediaPlayer mediaPlayer;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private Media media;
	private LoadingCircleView loading;
	protected String cwareID;
	private static final int BUFFER_SIZE = 128 * 1024;
	/**
	 * When false, the next buffering-end or startPlayer call skips auto-start and only sets this
	 * back to true, so one automatic start is suppressed.
	 */
	protected boolean isOnPlayerPage = true;
	protected String videoID;

	/**
	 * The activity's layout must contain surfaceView, loadingView and playButton. Adding this as
	 * the holder callback is what later triggers loading in surfaceCreated.
	 */
	public AVPlayUIOfVitamio_NEW(Activity context, Media media, String cwareID) {
		super();
		this.context = context;
		this.media = media;
		this.cwareID = cwareID;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		surfaceView = (SurfaceView) context.findViewById(R.id.surfaceView);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.setOnTouchListener(onTouchListener);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Chrominance setting: a negative value lets CPUUtils choose, 1 selects RGBA_8888, and any
		// other value selects RGB_565. The prepare methods apply the matching video chroma.
		if (SettingManager.getPlayChrominance() < 0) {
			CPUUtils.setPixelFormat(surfaceHolder);
		} else {
			surfaceHolder
					.setFormat(SettingManager.getPlayChrominance() == 1 ? PixelFormat.RGBA_8888
							: PixelFormat.RGB_565);
		}
		loading = (LoadingCircleView) context.findViewById(R.id.loadingView);
		playButton = (ImageView) context.findViewById(R.id.playButton);
	}

	@Override
	public void setOnErrorListener(BaseAVPlayUI.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	@Override
	public void mediaPrepareNative(String path, String android_id) {
		// Returns silently if the activity is gone, since later steps show toasts and touch its
		// views.
		if (context == null || context.isFinishing()) {
			return;
		}

		if (StringUtil.isEmpty(path) || StringUtil.isEmpty(android_id)) {
			MyToast.showAtCenter(context.getApplicationContext(),
					"读取下载课件失败！");
			return;
		}
		try {
			// If decryption returns false, nothing is prepared and no error is reported.
			boolean decryption = VideoUtil.decryptMp4File(context, path,
					android_id);
			if (decryption) {
				// Plays the fixed file name videofile.mp4 inside the given download directory.
				mediaPlayer.setDataSource(path + File.separator
						+ "videofile.mp4");
				context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				if (media.getVideoType() == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				mediaPlayer.prepare();
				if (SettingManager.getPlayChrominance() < 0) {
					CPUUtils.setVideoChroma(mediaPlayer);
				} else if (SettingManager.getPlayChrominance() == 1) {
					mediaPlayer
							.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
				} else {
					mediaPlayer
							.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
				}
			}
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Logger.e(TAG, "读取下载课件失败！" + e.toString());
			String newAndroid_id = Preference.getInstance_2().read(
					cwareID + media.getVideoID());
			if (StringUtil.isNotNull(newAndroid_id)
					&& !newAndroid_id.equals(android_id)) {
				mediaPrepareNative(path, newAndroid_id);
			} else if (NetUtil.detectAvailable(context)) {
				fullUrl = DownloadUrlUtil.getDownloadMp4Url(media.getVideo(),
						media.getVideoType(), "");
				Logger.i(TAG, fullUrl);
				new Thread(reDownloadEncryptFile).start();
			}
		} catch (IOException e) {
			Logger.e(TAG, e.toString());
			MyToast.showAtCenter(context, R.string.player_error_not_found_file);
			load("", Constants.ANDROID_ID, media.getPlayUrl(),
					AppSettings.getSid());
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
		}
	}

	@Override
	public void mediaPrepareOnline(String path) {
		if (context == null || context.isFinishing()) {
			return;
		}
		if (StringUtil.isEmpty(path)) {
			Logger.e(TAG, "播放地址是空的" + path);
			// An empty URL reports error code -1 instead of preparing.
			onErrorListener.onError(-1);
			hideProgressDialog();
		} else {
			try {
				mediaPlayer.setDataSource(path);
			} catch (Exception e) {
				Logger.e(TAG, e.toString());
				e.printStackTrace();
				hideProgressDialog();
				if (onErrorListener != null) {
					onErrorListener.onError(-1);
				}
				return;
			}
			// The progress dialog is shown only after the data source has been accepted.
			showProgressDialog();
			context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			if (media.getVideoType() == 0) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			// Asynchronous prepare: playback can start only after onPrepared sets isReady.
			mediaPlayer.prepareAsync();
			if (SettingManager.getPlayChrominance() < 0) {
				CPUUtils.setVideoChroma(mediaPlayer);
			} else if (SettingManager.getPlayChrominance() == 1) {
				mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
			} else {
				mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
			}
		}
	}

	@Override
	public void start() {
		// Calls made before onPrepared are ignored, and isPlaying stays unchanged.
		if (isReady && mediaPlayer != null) {
			isPlaying = true;
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
		}
	}

	@Override
	public void pause() {
		// Hides the progress dialog even when the player is not ready yet.
		hideProgressDialog();
		if (isReady && mediaPlayer != null) {
			isPlaying = false;
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.play_button);
		}
	}

	@Override
	public void stop() {
		hideProgressDialog();
		if (mediaPlayer != null) {
			isPlaying = false;
			mediaPlayer.stop();
		}
	}

	@Override
	public void release() {
		// Stops the timer and clears every queued handler message before the player is released,
		// so none of them runs afterwards.
		stopTimerLoader();
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// For downloads (status 1), calls resetFile on the decrypted file path when playback ends.
		if (media.getVideoDownloadStatus() == 1) {
			FileUtil.resetFile(media.getVideoPath() + File.separator
					+ "videofile.mp4");
		}
		// After release, the listeners must be set again and initMediaPlayer called before this
		// object can play.
		onCompletionNextListener = null;
		onErrorListener = null;
		onPreparedListener = null;
	}

	@Override
	public void seek(int msec) {
		if (isReady && mediaPlayer != null) {
			// Negative positions are ignored. onSeekComplete clears isSeeking again.
			if (msec >= 0) {
				isSeeking = true;
				mediaPlayer.seekTo(msec);
			}
		}
	}

	@Override
	public void reset() {
		isPlaying = false;
		isReady = false;
		isSeeking = false;
		if (media.getVideoDownloadStatus() == 1) {
			FileUtil.resetFile(media.getVideoPath() + File.separator
					+ "videofile.mp4");
		}
		hideProgressDialog();
	}

	@Override
	public int getPosition() {
		// Returns 0 without a player. Otherwise it refreshes the cached position field from the
		// player.
		if (mediaPlayer != null) {
			position = (int) mediaPlayer.getCurrentPosition();
		} else {
			return 0;
		}
		return position;
	}

	@Override
	public void initMediaPlayer() {
		// A new player is wired to this object's listeners. An existing one is stopped and reset
		// so it can take a new data source.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer(context);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setBufferSize(0L);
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
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.i(TAG, "surfaceChanged..........");
		mSurfaceWidth = width;
		mSurfaceHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.i(TAG, "surfaceCreated..........");
		// With network: download type 1 while switching video streams online only. Otherwise load
		// gets both the local path and the URL. Without network, only the local file is tried.
		int downloadVideoType = media.getDownloadVideoType();
		Logger.i(TAG, "surfaceCreated............");
		if (NetUtil.detectAvailable(context)) {
			if (downloadVideoType == 1
					&& isSwitchVideo) {
				loadOnline(media.getPlayUrl(), AppSettings.getSid());
			} else {
				load(media.getVideoPath(), Constants.ANDROID_ID,
						media.getPlayUrl(), AppSettings.getSid());
			}
		} else {
			loadLocal(media.getVideoPath(), Constants.ANDROID_ID);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.i(TAG, "surfaceDestroyed..........");
		// Only video type 0 is given the display, so only that type is stopped when the surface
		// goes away.
		if (media.getVideoType() == 0) {
			stop();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.i(TAG, "onInfo.........." + what);
		switch (what) {
		// Buffering start pauses playback and shows the spinner. Buffering end resumes, unless the
		// user has left the player page.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Logger.i(TAG, "开始缓冲");
			pause();
			loading.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Logger.i(TAG, "缓冲结束" + isOnPlayerPage);
			if (isOnPlayerPage) {
				start();
			} else {
				isOnPlayerPage = true;
			}
			loading.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			MyToast.showAtCenter(context,
					context.getString(R.string.player_load_net_check));
			break;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Resumes playback if the seek happened while paused, then schedules handler message 1
		// after 10 seconds.
		isSeeking = false;
		if (!isPlaying) {
			start();
		}
		hideProgressDialog();
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Fits the video to the full display size rather than to the surface's current size.
		int windowWidth = context.getWindowManager().getDefaultDisplay()
				.getWidth();
		int windowHeight = context.getWindowManager().getDefaultDisplay()
				.getHeight();
		setVideoSize(windowWidth, windowHeight);

	}

	@Override
	public void setVideoSize(int windowWidth, int windowHeight) {
		if (mediaPlayer != null) {
			Logger.i(TAG, "onVideoSizeChanged..........");
			float mVideoAspectRatio = mediaPlayer.getVideoAspectRatio();
			int mVideoHeight = mediaPlayer.getVideoHeight();
			int mVideoWidth = mediaPlayer.getVideoWidth();
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			Log.i(TAG,
					"windowWidth==" + windowWidth + "    windowHeight=="
							+ windowHeight);
			// Example: a 1920x1080 window has a ratio of about 1.78. A 4:3 video (1.33) takes the
			// height branch: width is 1080 × 1.33 = 1440 and height is 1080. A 2.35 video takes
			// the width branch: width is 1920 and height is 1920 / 2.35 = 817.
			float windowAspectRatio = (float) windowWidth
					/ (float) windowHeight;
			// Starts at 0, so the test below always takes the player's own aspect ratio.
			float videoAspectRatio = 0f;
			if (videoAspectRatio <= 0.01f)
				videoAspectRatio = mVideoAspectRatio;
			mSurfaceHeight = mVideoHeight;
			mSurfaceWidth = mVideoWidth;
			// adjust size based on aspect ratio
			if (windowAspectRatio < videoAspectRatio) {
				// window width is the key, hight is adjusted
				lp.width = windowWidth;
				lp.height = (int) (windowWidth / videoAspectRatio);
			} else if (windowAspectRatio > videoAspectRatio) {
				// window height is the key, width is adjusted
				lp.width = (int) (windowHeight * videoAspectRatio);
				lp.height = windowHeight;
			} else {
				// both sides are derived from the video aspect ratio
				lp.width = (int) (windowHeight * videoAspectRatio);
				lp.height = (int) (windowWidth / videoAspectRatio);
			}
			surfaceView.setLayoutParams(lp);
			// Sets the surface buffer to the video's pixel size, overwriting the values stored by
			// surfaceChanged.
			surfaceView.getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Shows the buffer percentage as text scaled to a quarter of the view's height.
		loading.setProgress(percent);
		loading.setText(percent + "%");
		loading.setTextSize(loading.getHeight() / 4);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e(TAG, "onError.........." + what);
		// Unknown error: stop first. A downloaded file or an already-prepared stream is reported
		// to the listener. Otherwise requestIP is called. Any other error releases the player and
		// nulls it without notifying the listener.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			stop();
			if (media.getVideoDownloadStatus() == 1
					|| isReady) {
				hideProgressDialog();
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
			} else {
				requestIP();
			}
		} else {
			stopTimerLoader();
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.i(TAG, "onPrepared..........");
		// Caches the duration. onPreparedListener must be set before preparing, because it is
		// called without a null check.
		isReady = true;
		duration = (int) mediaPlayer.getDuration();
		onPreparedListener.onPrepared();
	}

	@Override
	public void startPlayer(int position) {
		if (mediaPlayer != null) {
			// Restores a saved position only when it lies strictly between 1 ms and the duration.
			if (position > 1 && position < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(position);
				MyToast.showAtCenter(context.getApplicationContext(),
						R.string.player_tip_lastposition);
			}
			if (isOnPlayerPage) {
				start();
				hideProgressDialog();
			} else {
				isOnPlayerPage = true;
			}
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.i(TAG, "onCompletion..........");
		// Marks completion, stops and clears the state flags, then lets the listener move on to
		// the next item.
		isComplete = true;
		stop();
		reset();
		if (onCompletionNextListener != null) {
			onCompletionNextListener.onCompletionNext();
		}
	}

	@Override
	public void setPlaySpeed(float speed) {
		// Needs a live player, so it must not be called after release or after a non-unknown
		// error.
		mediaPlayer.setPlaybackSpeed(speed);
	}

	public boolean isOnPlayerPage() {
		return isOnPlayerPage;
	}

	public void setOnPlayerPage(boolean isOnPlayerPage) {
		this.isOnPlayerPage = isOnPlayerPage;
	}
}
