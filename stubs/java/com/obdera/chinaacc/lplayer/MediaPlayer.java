/*
 * Stand-in for the maker's native video player library (com.obdera.chinaacc.lplayer.MediaPlayer), which no
 * registry serves. It plays through android.media.MediaPlayer; the speed is kept and passed on where the
 * platform player supports it. Only the members the app calls are here.
 */
package com.obdera.chinaacc.lplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;

public class MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		void onError(int what);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(int percent);
	}

	public interface OnVideoSizeChangeListener {
		void OnVideoSizeChange(int width, int height);
	}

	public interface OnBufferWaitListener {
		void onBufferWait();
	}

	private final Context context;
	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private String uri;
	private boolean paused;
	private boolean prepared;
	private float speed = 1f;
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnBufferingUpdateListener bufferingListener;
	private OnVideoSizeChangeListener sizeListener;
	private OnBufferWaitListener bufferWaitListener;

	public MediaPlayer(Context context) {
		this.context = context;
		player.setOnPreparedListener(mp -> {
			prepared = true;
			if (preparedListener != null) {
				preparedListener.onPrepared();
			}
		});
		player.setOnCompletionListener(mp -> {
			if (completionListener != null) {
				completionListener.onCompletion();
			}
		});
		player.setOnErrorListener((mp, what, extra) -> {
			if (errorListener != null) {
				// 1: the source cannot be played (the platform's MEDIA_ERROR_UNKNOWN)
				errorListener.onError(what == android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN ? 1 : what);
			}
			return true;
		});
		player.setOnBufferingUpdateListener((mp, percent) -> {
			if (bufferingListener != null) {
				bufferingListener.onBufferingUpdate(percent);
			}
		});
		player.setOnVideoSizeChangedListener((mp, w, h) -> {
			if (sizeListener != null) {
				sizeListener.OnVideoSizeChange(w, h);
			}
		});
		player.setOnInfoListener((mp, what, extra) -> {
			if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START && bufferWaitListener != null) {
				bufferWaitListener.onBufferWait();
			}
			return false;
		});
	}

	public void setVideoUri(String uri) {
		this.uri = uri;
	}

	/** rgb: the surface is fed RGB565 instead of RGBA. */
	public void setSurfaceHolder(SurfaceHolder holder, boolean rgb) {
		if (holder != null) {
			holder.setFormat(rgb ? android.graphics.PixelFormat.RGB_565 : android.graphics.PixelFormat.RGBA_8888);
			player.setDisplay(holder);
		}
	}

	public void prepareAsync() {
		try {
			player.setDataSource(context, android.net.Uri.parse(uri));
			player.prepareAsync();
		} catch (Exception e) {
			if (errorListener != null) {
				errorListener.onError(1);
			}
		}
	}

	public void play() {
		if (prepared) {
			paused = false;
			player.start();
			applySpeed();
		}
	}

	public boolean isPause() {
		return paused;
	}

	public void setPause(boolean pause) {
		if (!prepared) {
			return;
		}
		paused = pause;
		if (pause) {
			player.pause();
		} else {
			player.start();
		}
	}

	public void stop() {
		try {
			if (prepared) {
				player.stop();
			}
		} finally {
			prepared = false;
			player.release();
		}
	}

	/** Seeks to a position in whole seconds. */
	public void seek(int seconds) {
		if (prepared) {
			player.seekTo(seconds * 1000);
			if (bufferingListener != null) {
				bufferingListener.onBufferingUpdate(100);
			}
		}
	}

	/** Milliseconds. */
	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	/** Milliseconds. */
	public int getPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return prepared ? player.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return prepared ? player.getVideoHeight() : 0;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
		applySpeed();
	}

	private void applySpeed() {
		if (prepared && player.isPlaying()) {
			try {
				player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
			} catch (RuntimeException e) {
				// the platform player refuses the speed: it keeps playing at the old one
			}
		}
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener l) {
		sizeListener = l;
	}

	public void setOnbufferWait(OnBufferWaitListener l) {
		bufferWaitListener = l;
	}
}
