/*
 * Plays course video through an Android MediaPlayer drawn onto a SurfaceView from the host
 * Activity, using either a downloaded, encrypted local file or an online URL. Loading begins in
 * surfaceCreated, and the player's callbacks then report back through onPrepared, onSeekComplete,
 * onCompletion and onError. Inherited flags isReady, isPlaying and isSeeking are shared by these
 * callbacks and decide whether start, pause and seek act on the player. Local playback reads a
 * decrypted videofile.mp4 inside the video folder, and reset and release call FileUtil.resetFile
 * on that file when the download status is 1.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.util.Preference;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.cwarepackage.download.DownloadUrlUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.VideoUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

public class AVPlayUI_NEW extends com.obdera.frame.player.avplay.BaseAVPlayUI implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, SurfaceHolder.Callback {
	private static final String TAG = "AVPlayUI";
	protected String videoID;
	/**
	 * When false, startPlayer skips starting playback and sets this back to true, so only the next
	 * prepared playback starts on its own.
	 */
	protected boolean isOnPlayerPage = true;
	private Media media;
	private ProgressBar progressBar;
	protected String cwareID;
	/** MediaPlayer对象 */
	private MediaPlayer mediaPlayer;


	/**
	 * @return the mediaPlayer
	 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * @param mediaPlayer
	 *            the mediaPlayer to set
	 */
	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	/**
	 * The Activity's layout must already contain surfaceView, progressBar and playButton, because
	 * they are looked up by id here. Registering this as the surface callback means loading starts
	 * in surfaceCreated once the surface exists.
	 */
	public AVPlayUI_NEW(Activity context, Media media, String cwareID) {
		this.context = context;
		this.media = media;
		this.cwareID = cwareID;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		surfaceView = (SurfaceView) context.findViewById(R.id.surfaceView);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.setOnTouchListener(onTouchListener);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		progressBar = (ProgressBar) context.findViewById(R.id.progressBar);
		playButton = (ImageView) context.findViewById(R.id.playButton);
	}

	@Override
	public void setOnErrorListener(com.obdera.frame.player.avplay.BaseAVPlayUI.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	@Override
	public void mediaPrepareNative(String videoPath, String androidID) {
		if (null == context || context.isFinishing()) {
			return;
		}
		if (StringUtil.isEmpty(videoPath) || StringUtil.isEmpty(androidID)) {
			MyToast.showAtCenter(context.getApplicationContext(),
					"读取下载课件失败！");
			return;
		}
		try {
			// Playback continues only when decryption reports success, and then reads
			// videofile.mp4 under videoPath rather than videoPath itself.
			if (VideoUtil.decryptMp4File(context, videoPath, androidID)) {
				showProgressDialog();
				mediaPlayer.setDataSource(videoPath + File.separator
						+ "videofile.mp4");
				mediaPlayer.setWakeMode(context.getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// 设置ViedoView的视图
				if (media.getVideoType() == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				// Synchronous prepare blocks the calling thread, unlike prepareAsync in
				// mediaPrepareOnline.
				mediaPlayer.prepare();
			}
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Logger.e(TAG, "读取下载课件失败！" + e.toString());
			String tempAndroidID = Preference.getInstance_2().read(
					cwareID + media.getVideoID());
			if (StringUtil.isNotNull(tempAndroidID)
					&& !tempAndroidID.equals(androidID)) {
				mediaPrepareNative(videoPath, tempAndroidID);
			} else {
				if (NetUtil.detectAvailable(context)) {
					fullUrl = DownloadUrlUtil.getDownloadMp4Url(
							media.getVideo(), media.getVideoType(), "");
					Logger.i(TAG, fullUrl);
					new Thread(reDownloadEncryptFile).start();
				}
			}
		} catch (IOException e) {
			Logger.e(TAG, e.toString());
			MyToast.showAtCenter(context, R.string.player_error_not_found_file);
			load("", Constants.ANDROID_ID, media.getPlayUrl(),AppSettings.getSid());
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
		}
	}

	@Override
	public void mediaPrepareOnline(String onlineVideoPath) {
		// fullUrl is recorded before the finishing check, so it holds the latest URL even when
		// nothing is prepared.
		this.fullUrl = onlineVideoPath;
		if (null == context || context.isFinishing()) {
			return;
		}
		if (StringUtil.isEmpty(onlineVideoPath)) {
			Logger.e(TAG, "播放地址是空的" + onlineVideoPath);
			onErrorListener.onError(-1);
			hideProgressDialog();
		} else {
			try {
				// If the source cannot be set, the method reports -1 and returns before the
				// progress dialog is shown.
				mediaPlayer.setDataSource(onlineVideoPath);
			} catch (Exception e) {
				Logger.e(TAG, e.toString());
				e.printStackTrace();
				hideProgressDialog();
				if (onErrorListener != null) {
					onErrorListener.onError(-1);
				}
				return;
			}
			showProgressDialog();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			if (media.getVideoType() == 0) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			// Returns immediately; isReady becomes true only later in onPrepared.
			mediaPlayer.prepareAsync();
		}
	}

	@Override
	public void start() {
		// When the player is prepared, this just resumes and shows the pause icon. Otherwise it
		// reloads the source: online when the download video type is 1 and isSwitchVideo is set,
		// else through load with the local path. It then reinitialises the player and calls
		// reStart.
		if (isReady && mediaPlayer != null) {
			isPlaying = true;
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
		} else {
			int switchVideoType = media.getDownloadVideoType();
			if (switchVideoType == 1 && isSwitchVideo) {
				loadOnline(media.getPlayUrl(),AppSettings.getSid());
			} else {
				load(media.getVideoPath(), Constants.ANDROID_ID,
						media.getPlayUrl(), AppSettings.getSid());
			}
			initMediaPlayer();
			reStart();
		}
	}

	@Override
	public void pause() {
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
		// Stopping the timer and clearing all handler messages keeps delayed messages such as
		// message 1 from firing after release. Nulling the listeners keeps later callbacks from
		// reaching the owner.
		stopTimerLoader();
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (media.getVideoDownloadStatus() == 1) {
			FileUtil.resetFile(media.getVideoPath() + File.separator
					+ "videofile.mp4");
		}
		onCompletionNextListener = null;
		onErrorListener = null;
		onPreparedListener = null;
	}

	@Override
	public void seek(int msec) {
		// Ignored before preparation or for negative positions; onSeekComplete clears isSeeking
		// and hides the dialog.
		if (isReady && mediaPlayer != null && msec >= 0) {
			isSeeking = true;
			mediaPlayer.seekTo(msec);
			showProgressDialog();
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
		if (mediaPlayer != null) {
			// Also caches the value in position; returns 0 once the player has been released.
			position = mediaPlayer.getCurrentPosition();
			return position;
		}
		return 0;
	}

	@Override
	public void setPlaySpeed(float speed) {

	}

	@Override
	public void initMediaPlayer() {
		// The first call creates the player and routes every listener to this object. Later calls
		// reuse it, and stop plus reset return it to the idle state so a new data source can be
		// set.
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
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.i(TAG, "surfaceChanged..........");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// With a network, the source is online when the download video type is 1 and isSwitchVideo
		// is set, otherwise load. Without a network, only the local file is tried.
		surfaceHolder = holder;
		int switchVideoType = media.getDownloadVideoType();
		Logger.i(TAG, "surfaceCreated............");
		if (NetUtil.detectAvailable(context)) {
			if (switchVideoType == 1 && isSwitchVideo) {
				loadOnline(media.getPlayUrl(),AppSettings.getSid());
			} else {
				load(media.getVideoPath(), Constants.ANDROID_ID,media.getPlayUrl(), AppSettings.getSid());
			}
		} else {
			loadLocal(media.getVideoPath(), Constants.ANDROID_ID);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.i(TAG, "surfaceDestroyed..........");
		// Only type 0 uses the surface, so only that type is stopped when the surface goes away.
		if (media.getVideoType() == 0) {
			stop();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onInfo" + what);
		// Shows the progress bar while buffering and a network-check toast for unknown info;
		// returning false marks the info as not handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			progressBar.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			progressBar.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			MyToast.showAtCenter(context, context
					.getString(R.string.player_load_net_check));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		isSeeking = false;
		// A seek made while paused resumes playback; start plays directly here because seek
		// required isReady.
		if (!isPlaying) {
			start();
		}
		hideProgressDialog();
		handler.sendEmptyMessageDelayed(1, 10 * 1000);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero width is skipped, which keeps setVideoSize from dividing the screen width by
		// zero.
		if (width > 0) {
			setVideoSize(width, height);
		}
	}

	@Override
	public void setVideoSize(int width, int height) {
		// Fits the video inside the screen, keeping its aspect ratio. Example on a 1920x1080
		// screen: 640x480 video has the smaller ratio, so it scales by height, 1080/480 = 2.25,
		// giving 1440x1080. 1280x540 video scales by width, 1920/1280 = 1.5, giving 1920x810.
		float fw = context.getWindowManager().getDefaultDisplay().getWidth();
		float fh = context.getWindowManager().getDefaultDisplay().getHeight();
		float fScreenWH = fw / fh;
		float dWH = width / (height * 1.0f);
		float widthScale = fw / width;
		float heightScale = fh / height;
		int pw = 0;
		int ph = 0;
		if (fScreenWH > dWH) {
			pw = (int) (width * heightScale);
			ph = (int) (height * heightScale);
		} else {
			pw = (int) (width * widthScale);
			ph = (int) (height * widthScale);
		}
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		params.width = pw;
		params.height = ph;
		surfaceView.setLayoutParams(params);
		Logger.i(TAG, pw + "onVideoSizeChanged.........." + ph);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.i(TAG, "onBufferingUpdate" + percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.e(TAG, "onError.........." + what);
		// Unknown errors on downloaded or already prepared media are reported and the player is
		// released. Otherwise requestIP is called instead of failing. Other errors stop the timer
		// and release any existing player.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			stop();
			if (media.getVideoDownloadStatus() == 1 || isReady) {
				hideProgressDialog();
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			} else {
				requestIP();
			}
		} else {
			stopTimerLoader();
			if (mediaPlayer != null) {
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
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
		// onPreparedListener is called without a null check, so it must be set before any prepare.
		isReady = true;
		duration = mediaPlayer.getDuration();
		onPreparedListener.onPrepared();
	}

	@Override
	public void startPlayer(int position) {
		if (mediaPlayer != null) {
			// A saved position resumes only if it is above 1 ms and below the duration; 0, 1 or a
			// value past the end starts from the beginning.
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
		// stop and reset clear the state flags and the decrypted file before the next-item
		// listener runs.
		isComplete = true;
		stop();
		reset();
		if (null != onCompletionNextListener) {
			onCompletionNextListener.onCompletionNext();
		}
	}

	/**
	 * @return the isOnPlayerPage
	 */
	public boolean isOnPlayerPage() {
		return isOnPlayerPage;
	}

	/**
	 * @param isOnPlayerPage
	 *            the isOnPlayerPage to set
	 */
	public void setOnPlayerPage(boolean isOnPlayerPage) {
		this.isOnPlayerPage = isOnPlayerPage;
	}
}
