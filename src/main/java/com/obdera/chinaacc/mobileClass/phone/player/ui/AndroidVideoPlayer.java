/*
 * Plays a video through Android's MediaPlayer behind the BasePlayer interface. playUrl builds or
 * resets the single MediaPlayer, attaches the surface and prepares asynchronously. onPrepared then
 * marks the player prepared and tells playerListener, and play, pause and seekTo act only while
 * prepared is true and the player exists. stop releases the player and clears the inherited state
 * flags, so a new playUrl is needed afterwards. For downloaded videos the cached videofile.mp4 is
 * deleted whenever the player stops.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.QuestionNavigator;
import com.obdera.classroom.cdelplayer.BasePlayer;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.io.IOException;

public class AndroidVideoPlayer extends BasePlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {

	protected boolean autoPlay = true;
	private QuestionNavigator video = null;
	private MediaPlayer mediaPlayer;

	/**
	 * Looked up at construction, so the activity's layout must contain player_tool_re.
	 */
	public RelativeLayout toolLayout;
	
	public AndroidVideoPlayer(Activity activity, int videoSurfaceId,
			QuestionNavigator vi) {
		super(activity, videoSurfaceId);
		this.activity = activity;
		this.video = vi;
		toolLayout = (RelativeLayout) activity.findViewById(R.id.player_tool_re);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("AVPlayUI", "onInfo" + what);
		// Buffering start and end reach the listener as 0 and 100 percent; other info codes are
		// only logged.
		switch(what){
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			ToastUtil.showText(activity, "网络或设备较差，请检查！");
            break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if(playerListener!=null){
				playerListener.onBufferingUpdate(0);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if(playerListener!=null){
				playerListener.onBufferingUpdate(100);
			}
			break;
		}		
		return false;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {	
		seeking = false;
		if(playerListener!=null){playerListener.onSeekComplete();}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A width of 0 means the video size is not known yet, so no resize is attempted.
		if (width > 0) {
			adjustVideoSize(width, height);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int pr) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("AVPlayUI", "onError.........." + what);
		try{
			if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
				// Captured before stop(), which clears prepared.
				boolean wasPrepared = prepared;
				stop();
				// Reports the error if already prepared, or if the downloaded flag is 1 and no fallback was
				// tried. Otherwise tryFallback runs.
				if((video.getDownloadedFlag() == 1&&!fallbackTried)||wasPrepared){
					if(playerListener!=null){playerListener.onError(0);}
				}else{
					tryFallback();
				}				
			}else{
				// Errors other than MEDIA_ERROR_UNKNOWN tear down the player without notifying the
				// listener; release runs even if stop or reset throws.
				if(mediaPlayer!=null){
					try{
						if(prepared){
							mediaPlayer.stop();
						}
						mediaPlayer.reset();
					}finally{
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}			
			}
		} catch(Exception e){
			Logger.error("AVPlayUI", e.toString());
		}
		// Returning true tells MediaPlayer the error is handled, so onCompletion does not also
		// fire for it.
		return true ;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.info("AVPlayUI", "onPrepared..........");
		prepared = true;
		if(playerListener!=null){playerListener.onPrepared();}	
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.info("AVPlayUI", "onCompletion..........");
		completed = true;
		// completed is set first; stop releases the player and deletes the cache, then reset
		// clears the flags before the listener hears of the completion.
		this.stop();
		this.reset();
		if(playerListener!=null){playerListener.onCompletion();}
	}

	/**
	 * Speed changes are ignored by this player.
	 */
	@Override
	public void setSpeed(float mSpeed) {
	}

	@Override
	public void playFrom(int progress) {
		if (mediaPlayer != null) {
			// progress is in milliseconds. 0 or 1 plays from the start, while 5000 with a 600000
			// duration seeks to 5 s and shows the resume tip.
			if(progress > 1 && progress < mediaPlayer.getDuration()){
				mediaPlayer.seekTo(progress);
				ToastUtil.showTip(activity.getApplicationContext(),
						R.string.player_tip_lastposition);
			}			
			// When autoPlay is false, this call skips starting once and re-arms autoPlay for the
			// next call; onPlayStart is sent either way.
			if(autoPlay)
				play();
			else
				autoPlay = true;
			if(playerListener!=null){playerListener.onPlayStart();}			
		}
	}

	@Override
	public void seekTo(int progress) {
		// Negative positions are ignored; seeking stays true until onSeekComplete clears it.
		if (prepared && mediaPlayer != null) {
			if (progress >= 0) {
				seeking = true;
				mediaPlayer.seekTo(progress);
			}
		}
	}

	@Override
	public void play() {
		if (prepared && mediaPlayer != null)
			if (!playLocked) {
				playing = true;
				mediaPlayer.start();
			}
	}

	@Override
	public void pause() {
		if (prepared && mediaPlayer != null) {
			playing = false;
			mediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		if (mediaPlayer != null) {			
			if (prepared) {
				mediaPlayer.stop();
			}
			// Release failures are only logged, so the flags below are still cleared and the
			// reference dropped.
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				Logger.error("AVPlayUI", e.toString());
			}
			started = false;
			seeking = false;
			prepared = false;
			playing = false;
			mediaPlayer = null;
		}
		// Runs even when there is no player.
		clearCache();
	}
	
	@Override
	public void clearCache(){
		// Only a downloaded video (flag 1) uses the cached videofile.mp4, kept in the directory named by
		// getExtraText().
		if (video.getDownloadedFlag() == 1) {
			FileUtil.delete(video.getExtraText() + File.separator + "videofile.mp4");
		}
	}

	@Override
	public void resetPlayer() {
		// The first call creates the player and registers this object for all seven callbacks.
		// Later calls reuse it and reset it to the idle state that setDataSource requires.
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
		// Layout failures are printed and ignored, so the surface keeps its previous size.
		try {	
			ViewGroup.LayoutParams mLayoutParams = this.surfaceView.getLayoutParams();
			mLayoutParams.width = finalWidth;
			mLayoutParams.height = finalHeight;
			this.surfaceView.setLayoutParams(mLayoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.info("AVPlayUI", "onVideoSizeChanged..........");
	}

	@Override
	public void playUrl(String url) {
		// Always starts from an idle player. Preparation completes in onPrepared; exceptions are
		// reported through handlePlayError.
		resetPlayer();
		try {			
			// The display is set before prepareAsync so the video has a surface to draw on.
			mediaPlayer.setDisplay(this.surfaceHolder);
			mediaPlayer.setDataSource(url);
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
		// These getters return 0 when no player exists, for instance after stop.
		if (mediaPlayer != null)
			return mediaPlayer.getDuration();
		return 0;
	}

	@Override
	public int getVideoWidth() {
		if (mediaPlayer != null)
			return mediaPlayer.getVideoWidth();
		return 0;
	}

	@Override
	public int getVideoHeight() {
		if (mediaPlayer != null)
			return mediaPlayer.getVideoHeight();
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null)
			return mediaPlayer.getCurrentPosition();
		return 0;
	}

	@Override
	public void reset() {
		// Clears the state flags without touching mediaPlayer.
		super.reset();
		playing = false;
		prepared = false;
		seeking = false;
	}
}
