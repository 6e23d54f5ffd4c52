/*
 * Plays a video through the lplayer MediaPlayer behind the BasePlayer interface, posting UI work
 * to a PlayerHandler on the main looper. playUrl always builds a new player, attaches the surface
 * and prepares asynchronously; onPrepared sets prepared, after which play, pause and seekTo take
 * effect. Buffering, completion and stalls at raised speed become messages whose what codes the
 * handler matches by number, so the MSG_ constants and the handler cases must change together.
 * player, progressBar and autoPlay are package-private because the handler reads them.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.obdera.chinaacc.lplayer.MediaPlayer;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionNavigator;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;

import java.io.File;

public class LPlayerVideoPlayer extends BasePlayer implements
		MediaPlayer.OnBufferWaitListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangeListener {

	/**
	 * 0 play, 1 seek to the saved position, 2 buffering percent, 3 completion, 4 speed warning.
	 */
	private final int MSG_PLAY = 0;
	private final int MSG_SEEK = 1;
	private final int MSG_BUFFER = 2;
	private final int MSG_COMPLETE = 3;
	private final int MSG_SPEED_TOAST = 4;
	
	protected boolean autoPlay = true;	
	private Handler handler = new PlayerHandler(this, Looper.getMainLooper());
	private QuestionNavigator video = null;
	MediaPlayer player;
	ProgressBar progressBar;
	
	public LPlayerVideoPlayer(Activity activity, int videoSurfaceId,
			QuestionNavigator vi) {
		super(activity, videoSurfaceId);
		this.activity = activity;
		video = vi;
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
	}

	@Override
	public void playFrom(int progress) {
		// Play is queued first, and the seek to the saved position follows 100 ms later; both are
		// handled on the main thread.
		handler.sendEmptyMessage(MSG_PLAY);
		Message msg = new Message();
		msg.what = MSG_SEEK;
		Bundle bundle = new Bundle();
		bundle.putInt("position", progress);
		msg.setData(bundle);
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void seekTo(int progress) {
		if (prepared && player != null) {
			if (progress >= 0) {
				seeking = true;
				// This player seeks in whole seconds, so the millisecond value is divided with
				// truncation: 1999 becomes 1.
				player.seek(progress / 1000);
			}
		}
	}

	@Override
	public void reset() {
		// Clears the flags and the downloaded video's cache file; the player instance is kept.
		playing = false;
		prepared = false;
		seeking = false;
		if(video.getDownloadedFlag() == 1){
			FileUtil.delete(video.getExtraText() + File.separator + "videofile.mp4");
		}
	}

	@Override
	public void play() {
		if (prepared && player != null) {
			if (!playLocked) {
				playing = true;
				// A paused player is resumed with setPause(false); otherwise playback starts with
				// play().
				if(player.isPause()){
					player.setPause(false);
				}else
					player.play();
			}
		}
	}

	@Override
	public void pause() {
		if (prepared && player != null) {
			// Only a playing player is paused, so a second pause call changes nothing.
			if (playing) {
				playing = false;
				player.setPause(true);
			}
		}
	}

	@Override
	public void stop() {
		if (player != null) {
			playing = false;
			// The reference is dropped whether or not the player was prepared; a new one comes
			// from resetPlayer.
			if (prepared) {
				player.stop();
			}
			started = false;
			seeking = false;
			prepared = false;
			player = null;
		}
		clearCache();
	}
	
	@Override
	public void clearCache(){
		if (video.getDownloadedFlag() == 1) {
			FileUtil.delete(video.getExtraText() + File.separator + "videofile.mp4");
		}
	}

	@Override
	public void resetPlayer() {
		// Any previous instance is stopped and replaced; each call yields a fresh player with this
		// object on all six callbacks.
		if (player != null) {			
			player.stop();
			player = null;
		}
		player = new MediaPlayer(activity);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(this);
		player.setOnVideoSizeChangeListener(this);
		player.setOnErrorListener(this);
		player.setOnbufferWait(this);
	}

	@Override
	public void adjustVideoSize(int videoWidth, int videoHeight) {
		float width = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		float height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		float widthScale = width / videoWidth;
		float heightScale = height / videoHeight;
		int finalWidth;
		int finalHeight;

		// scale the video to fit the screen while keeping its aspect ratio
		if (width / height > (float) videoWidth / videoHeight) {
			finalWidth = (int) (videoWidth * heightScale);
			finalHeight = (int) (videoHeight * heightScale);
		} else {
			finalWidth = (int) (videoWidth * widthScale);
			finalHeight = (int) (widthScale * videoHeight);
		}
		ViewGroup.LayoutParams mLayoutParams = this.surfaceView.getLayoutParams();
		mLayoutParams.width = finalWidth;
		mLayoutParams.height = finalHeight;
		this.surfaceView.setLayoutParams(mLayoutParams);
		Logger.info("AVPlayUIOfZb", "onVideoSizeChanged..........");
	}

	@Override
	public void playUrl(String url) {
		resetPlayer();
		try {
			player.setVideoUri(url);
			// Hardware volume keys then adjust the music stream while this activity is in front.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			// The display format follows the stored RGB-display preference.
			player.setSurfaceHolder(this.surfaceHolder, AppPreferences.getInstance().isUseRgbDisplay());
			player.prepareAsync();
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handlePlayError();
		} catch (SecurityException e) {
			e.printStackTrace();
			handlePlayError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handlePlayError();
		}
	}
	
	/**
	 * Keeps the speed in the BasePlayer field even when no player exists yet.
	 */
	public void storeSpeed(float speed) {
		this.speed = speed;
	}	

	@Override
	public int getDuration() {
		if (player != null)
			return player.getDuration();
		return 0;
	}

	@Override
	public int getVideoWidth() {
		if (player != null)
			return player.getVideoWidth();
		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (player != null)
			return player.getVideoHeight();
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (player != null)
			return player.getPosition();
		return 0;
	}

	@Override
	public void OnVideoSizeChange(int width, int height) {
		// Skips sizes with no width yet.
		if (width > 0)
			adjustVideoSize(width, height);
	}

	@Override
	public void onBufferWait() {
		Log.d("AVPlayUIOfZb", "bufferwait");
		// Only stalls during normal playback are reported; nothing is reported while seeking or
		// paused. Above 1x speed a warning toast is also queued.
		if (!seeking && playing) {
			if (player != null && player.getSpeed() > 1) {
				handler.sendEmptyMessage(MSG_SPEED_TOAST);
			}
			playerListener.onBufferWait();
		}
	}

	@Override
	public void onError(int what) {
		Logger.error("AVPlayUIOfZb", "onError.........." + what);
		// Code 1 follows the same report-or-fallback rule as the Android player, with prepared
		// captured before stop() clears it. Any other code goes to handlePlayError and drops the
		// player.
		if(what == 1){
			boolean wasPrepared = prepared;
			stop();
			if((video.getDownloadedFlag() == 1&&!fallbackTried)||wasPrepared){
				if(playerListener!=null){playerListener.onError(what);}
			}else{
				tryFallback();
			}
		}else{
			handlePlayError();
			if(player!=null){
				player.stop();
				player = null;
			}
		}
	}	

	@Override
	public void onPrepared() {
		Logger.info("AVPlayUIOfZb", "onPrepared..........");
		prepared = true;		
		// The listener is told only if the player still exists, so not after stop.
		if (player != null){
			playerListener.onPrepared();	
		}
	}

	@Override
	public void onBufferingUpdate(int pr) {
		Bundle bundle = new Bundle();
		bundle.putInt("percent", pr);
		Message msg = handler.obtainMessage();
		msg.what = MSG_BUFFER;
		msg.setData(bundle);
		handler.sendMessage(msg);		
		// This player has no seek-complete callback, so seeking ends once buffering reaches 100
		// percent.
		if (pr >= 100 && seeking) {
			seeking = false;
		}
	}

	@Override
	public void onCompletion() {
		Logger.info("AVPlayUIOfZb", "onCompletion..........");
		// Completion is handled on the main thread; unlike the Android player, the player is not
		// stopped or reset here.
		handler.sendEmptyMessage(MSG_COMPLETE);
	}

	@Override
	public void setSpeed(float mSpeed) {
		storeSpeed(mSpeed);
		// Applied now if a player exists; otherwise only stored.
		if (player != null)
			player.setSpeed(mSpeed);
	}

}
