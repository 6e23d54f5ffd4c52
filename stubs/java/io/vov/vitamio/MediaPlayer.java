/*
 * Stand-in for io.vov.vitamio.MediaPlayer (the Vitamio player library, which no registry serves). It plays
 * through android.media.MediaPlayer with Vitamio's method names (long positions, speed, chroma, buffer size).
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_INFO_UNKNOWN = 1;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int VIDEOCHROMA_RGB565 = 0;
	public static final int VIDEOCHROMA_RGBA = 1;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	private final Context context;
	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private SurfaceHolder holder;
	private int chroma = VIDEOCHROMA_RGBA;

	public MediaPlayer(Context context) {
		this.context = context;
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(context, android.net.Uri.parse(path));
	}

	public void setDisplay(SurfaceHolder holder) {
		this.holder = holder;
		if (holder != null) {
			holder.setFormat(chroma == VIDEOCHROMA_RGB565 ? android.graphics.PixelFormat.RGB_565
					: android.graphics.PixelFormat.RGBA_8888);
		}
		player.setDisplay(holder);
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	public long getDuration() {
		return player.getDuration();
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public float getVideoAspectRatio() {
		int h = player.getVideoHeight();
		return h == 0 ? 0f : (float) player.getVideoWidth() / h;
	}

	/**
	 * Goes through the platform's PlaybackParams, which exist only from API level 23, so this
	 * fails on older devices, unlike Vitamio's own native player.
	 */
	public void setPlaybackSpeed(float speed) {
		player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
	}

	/** The platform player buffers on its own; the size is only a hint. */
	public void setBufferSize(long size) {
	}

	public void setVideoChroma(int chroma) {
		this.chroma = chroma;
		setDisplay(holder);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		player.setOnPreparedListener(l == null ? null : mp -> l.onPrepared(this));
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		player.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(this));
	}

	public void setOnErrorListener(OnErrorListener l) {
		player.setOnErrorListener(l == null ? null : (mp, w, e) -> l.onError(this, w, e));
	}

	public void setOnInfoListener(OnInfoListener l) {
		player.setOnInfoListener(l == null ? null : (mp, w, e) -> l.onInfo(this, w, e));
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener(l == null ? null : (mp, p) -> l.onBufferingUpdate(this, p));
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		player.setOnSeekCompleteListener(l == null ? null : mp -> l.onSeekComplete(this));
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		player.setOnVideoSizeChangedListener(l == null ? null : (mp, w, h) -> l.onVideoSizeChanged(this, w, h));
	}
}
