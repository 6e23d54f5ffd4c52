/*
 * Wraps an Android MediaPlayer behind the BasePlayer interface. open creates or resets the
 * MediaPlayer and prepares it asynchronously; onPrepared then sets prepared and notifies the
 * listener, and play seeks and starts. The prepared and blocked flags gate start, pause and
 * seekTo. stop releases the MediaPlayer, clears the playback flags and, for downloaded videos,
 * deletes the local file. MediaPlayer callbacks are forwarded to the listener, and an unknown
 * error is either reported or retried.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionNavigator;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * 视频播放器
 * 
 */
public class VideoPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * Keeps the navigator because its downloaded flag 1 makes stop() delete a local video file.
	 */
	public VideoPlayer(Activity activity, int videoSurfaceId, QuestionNavigator navigator) {
		// The base constructor receives the surface id; the activity is kept for toasts and the
		// window size.
		super(activity, videoSurfaceId);
		this.activity = activity;
		this.questionNavigator = navigator;
	}

	/**
	 * The requested rate is ignored, so playback stays at normal speed.
	 */
	@Override
	public void setSpeed(float speed) {
	}

	@Override
	public void play(int startPosition) {
		if (mediaPlayer != null) {
			// 跳转到上次播放位置
			if (startPosition > 1 && startPosition < mediaPlayer.getDuration()) {
				// Seeks only when the start lies strictly between 1 and the duration; 0, 1 or a
				// value past the end starts from the beginning with no tip.
				mediaPlayer.seekTo(startPosition);
				ToastUtil.showTip(activity.getApplicationContext(), R.string.player_tip_lastposition);
			}
			// With autoPlay false the start is skipped once and the flag is set back to true; the
			// listener still gets onStartPlay.
			if (autoPlay) {
				this.start();
			} else {
				autoPlay = true;
			}
			if (listener != null) {
				listener.onStartPlay();
			}
		}

	}

	@Override
	public void seekTo(int seekTime) {
		// Ignored until the player is prepared and for negative times; seeking stays true until
		// onSeekComplete clears it.
		if (prepared && mediaPlayer != null) {
			if (seekTime < 0) {
				return;
			}
			seeking = true;
			mediaPlayer.seekTo(seekTime);
		}

	}

	/**
	 * Null while stopped; initPlayer creates it, and stop or a non-unknown error releases it and
	 * sets it to null.
	 */
	private MediaPlayer mediaPlayer;

	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		Log.i("AVPlayUI", "onInfo" + arg1);
		switch (arg1) {
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			// Unknown info shows a warning toast.
			ToastUtil.showText(activity, "网络或设备较差，请检查！");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Buffering start and end reach the listener as 0 and 100.
			if (listener != null) {
				listener.onBufferingUpdate(0);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (listener != null) {
				listener.onBufferingUpdate(100);
			}
			break;
		default:
			break;
		}
		return false;
	}

	// 缓冲比例
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		seeking = false;
		if (listener != null) {
			listener.onSeekComplete();
		}
	}

	// 视频大小改变
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		/**
		 * 如果视频的当前宽度取到值，则跳转到 resizeSurface(width, height) 按照视频宽高比率调整显示大小
		 */
		if (width > 0) {
			resizeSurface(width, height);
		}
	}

	// 为 false 时跳过一次自动播放
	protected boolean autoPlay = true;

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		com.obdera.frame.log.Logger.error("AVPlayUI", "onError.........." + arg1);
		try {
			// && binds tighter than ||: the listener gets error 0 when the downloaded flag is 1 outside
			// fallback mode, or when prepared was set before stop(); otherwise retry() runs.
			if (arg1 == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
				// Captured first because stop clears prepared.
				boolean wasPrepared = prepared;
				stop();
				if (questionNavigator.getDownloadedFlag() == 1 && !fallbackMode || wasPrepared) {
					if (listener != null) {
						listener.onError(0);
					}
				} else {
					retry();
				}

			} else {
				// Other error codes release the player quietly without notifying the listener.
				if (mediaPlayer != null) {
					try {
						if (prepared) {
							mediaPlayer.stop();
						}
						mediaPlayer.reset();
					} finally {
						// Release runs in finally so the player is freed even if stop or reset
						// throws.
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
		} catch (Exception e) {
			com.obdera.frame.log.Logger.error("AVPlayUI", String.valueOf(e.getMessage()));
		}

		// Returning true marks every error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		com.obdera.frame.log.Logger.info("AVPlayUI", "onPrepared..........");
		// Set before the listener runs, so its calls to play and start find the player ready.
		prepared = true;
		if (listener != null) {
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		com.obdera.frame.log.Logger.info("AVPlayUI", "onCompletion..........");
		// stop() also deletes the local video when the downloaded flag is 1.
		completed = true;
		stop();
		// Clears the playback flags after stop; the listener is told last.
		resetState();
		if (listener != null) {
			listener.onCompletion();
		}
	}

	/**
	 * 播放开始
	 */
	@Override
	public void start() {
		if (prepared && mediaPlayer != null) {
			// A blocked player keeps its prepared state but does not start.
			if (!blocked) {
				playing = true;
				mediaPlayer.start();
			}
		}

	}

	/**
	 * 播放暂停
	 */
	@Override
	public void pause() {
		if (prepared && mediaPlayer != null) {
			playing = false;
			mediaPlayer.pause();
		}
	}

	/**
	 * 停止播放
	 */
	@Override
	public void stop() {
		if (mediaPlayer != null) {
			// MediaPlayer.stop is called only after preparation; release errors are logged, and
			// the flags are cleared either way.
			if (prepared) {
				mediaPlayer.stop();
			}
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				com.obdera.frame.log.Logger.error("AVPlayUI", e.toString());
			}
			opened = false;
			seeking = false;
			prepared = false;
			playing = false;
			mediaPlayer = null;
		}
		// Runs even when no player exists, so every stop removes the local file when the downloaded flag
		// is 1.
		deleteLocalVideo();
	}

	/**
	 * 删除当前本地视频
	 */
	@Override
	public void deleteLocalVideo() {
		// Only a downloaded video (flag 1) uses a local file, videofile.mp4 inside the navigator's extra-text
		// directory.
		if (questionNavigator.getDownloadedFlag() == 1) {
			String vedioPath = questionNavigator.getExtraText() + File.separator + "videofile.mp4";
			FileUtil.deleteFile(vedioPath);
		}
	}

	/**
	 * 重置播放器
	 */
	@Override
	public void initPlayer() {
		// The first call creates the MediaPlayer and registers this object for all seven
		// callbacks; later calls reset the existing one, stopping it first if it is playing.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		} else {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.reset();
			} else {
				mediaPlayer.reset();
			}
		}
	}

	@Override
	public void resizeSurface(int width, int height) {
		// Scales the video to fit the window while keeping its aspect ratio. For example, with a
		// 1280x720 window and a 640x480 video, 1.78 > 1.33, so the height scale of 1.5 gives
		// 960x720; a narrower window scales by width instead.
		float windW = (activity.getWindowManager().getDefaultDisplay().getWidth());
		float windH = (activity.getWindowManager().getDefaultDisplay().getHeight());
		float w = windW / width;
		float h = windH / height;
		int frameH = 0;
		int frameW = 0;
		if (windW / windH > (float) width / height) {
			frameH = (int) (height * h);
			frameW = (int) (width * h);
		} else {
			frameH = (int) (height * w);
			frameW = (int) (width * w);
		}
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = frameW;// 宽
		lp.height = frameH;// 长
		surfaceView.setLayoutParams(lp);
		com.obdera.frame.log.Logger.info("AVPlayUI", "onVideoSizeChanged..........");
	}

	@Override
	public void open(String url) {
		// Prepares asynchronously and onPrepared sets prepared; setup failures are reported
		// through handlePlayError.
		initPlayer();
		try {
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setDataSource(url);
			// prepareAsync returns at once; exceptions from these three calls go to
			// handlePlayError.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handlePlayError();
		} catch (SecurityException e) {
			e.printStackTrace();
			handlePlayError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handlePlayError();
		} catch (IOException e) {
			e.printStackTrace();
			handlePlayError();
		}
	}

	@Override
	public int getDuration() {
		// These getters return 0 while no MediaPlayer exists, for example before open or after
		// stop.
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	/**
	 * Source of the downloaded flag and of the local file's directory.
	 */
	private QuestionNavigator questionNavigator;

	/**
	 * 重置播放状态
	 */
	@Override
	public void resetState() {
		// After the base reset, the playing, prepared and seeking flags are cleared too.
		super.resetState();
		playing = false;
		prepared = false;
		seeking = false;
	}

}
