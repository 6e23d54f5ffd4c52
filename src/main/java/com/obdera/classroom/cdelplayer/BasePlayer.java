package com.obdera.classroom.cdelplayer;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.baseplayer.listener.PlayerListener;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.player.task.GetPlayOnlineMsgRequest;
import com.obdera.chinaacc.mobileClass.phone.player.task.MobileKeyRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.cwarepackage.activate.ActivatePreference;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.PlayUrlUtil;
import com.obdera.frame.player.avplay.VideoUtil;
import com.obdera.frame.player.request.GetIPRequest;
import com.obdera.frame.player.request.GetIPsRequest;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.DeviceUtil;
import com.obdera.lib.crypto.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;

/**
 * Base of the players: it finds the source of a video and hands its address to the engine of the subclass.
 * <ul>
 * <li>Online: the play key from the course service (PLAY_ONLINE_MSG; the service refuses a video the user
 * may not watch), the chain address built with it, then the server to play from (GetIPRequest). When the
 * address fails before the video opened, the other servers (GetIPsRequest) are tried in turn.</li>
 * <li>Offline: the downloaded videofile.dat is decrypted to videofile.mp4 with the device key, else with the
 * key stored at its download, else with the keys the course service holds for this user and device; the copy
 * is deleted when the player stops.</li>
 * </ul>
 * The engines use two sets of names for the same steps (playUrl/open, playFrom/play(int), play/start,
 * resetPlayer/initPlayer, adjustVideoSize/resizeSurface, clearCache/deleteLocalVideo, reset/resetState,
 * tryFallback/retry); the base calls the second set, whose defaults fall through to the first, so either set
 * can be overridden. Once the engine reports the source prepared, playback starts from the beginning; the
 * screen's listener moves to the resume point.
 */
public abstract class BasePlayer {
	private static final String TAG = "BasePlayer";
	/** The service may list many keys; at most this many are tried. */
	private static final int MAX_KEYS = 10;

	public Activity activity;
	protected SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;

	protected boolean prepared;
	protected boolean playing;
	protected boolean seeking;
	public boolean completed;
	/** The source was handed to the engine (second name: opened). */
	protected boolean started;
	protected boolean opened;
	/** While set, play()/start() do nothing (second name: blocked). */
	protected boolean playLocked;
	protected boolean blocked;
	/** The other servers were tried already (second name: fallbackMode). */
	protected boolean fallbackTried;
	protected boolean fallbackMode;
	protected float speed = 1f;

	/** The screen's listener, as the engines name it (second name: listener). */
	public PlayerListener playerListener;
	public PlayerListener listener;
	private PlayerListener screenListener;

	private boolean online;
	private boolean forceOnline;
	private boolean audioOnly;

	private Video video;
	private String playUrl;
	private String sid;
	/** The chain address of the running online play. */
	private String chainUrl;
	private String[] ips;
	private int ipIndex;
	private List<String> keys;
	private int keyIndex;
	private boolean storedKeyTried;
	private final String requestTag = TAG + "@" + Integer.toHexString(System.identityHashCode(this));

	/** videoSurfaceId: the SurfaceView of the activity to show the video on, 0 to set it later. */
	public BasePlayer(Activity activity, int videoSurfaceId) {
		this.activity = activity;
		if (videoSurfaceId != 0) {
			View view = activity.findViewById(videoSurfaceId);
			if (view instanceof SurfaceView) {
				setSurfaceView((SurfaceView) view);
				setSurfaceHolder(surfaceView.getHolder());
			}
		}
	}

	// ---- playing a video

	/**
	 * Plays the video: from the network (fromNet) with its play address playUrl and the session id sid, or
	 * from its downloaded folder.
	 */
	public void play(Video video, boolean fromNet, String playUrl, String sid) {
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
		stop();
		resetState();
		this.video = video;
		this.playUrl = playUrl;
		this.sid = sid;
		completed = false;
		fallbackTried = fallbackMode = false;
		ipIndex = 0;
		ips = null;
		keys = null;
		keyIndex = 0;
		storedKeyTried = false;
		online = fromNet;
		if (playerListener != null) {
			playerListener.onLoadStart();
		}
		if (fromNet) {
			if (FileUtil.isEmpty(playUrl)) {
				report(-1);
			} else if (!NetUtil.isNetworkAvailable(activity)) {
				report(4097);
			} else {
				requestPlayKey();
			}
		} else {
			playLocal(DeviceUtil.getDeviceId(activity));
		}
	}

	/** PLAY_ONLINE_MSG: cwareID, chapterID (the video id), sid, time, pkey → the key of this play. */
	private void requestPlayKey() {
		Properties p = ConfigManager.getInstance().getProperties();
		final String time = DateUtil.getString(new Date());
		String cwareId = cwareId();
		String chapterId = video.getVideoId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cwareID", cwareId);
		params.put("chapterID", chapterId);
		params.put("sid", sid);
		params.put("time", time);
		params.put("pkey", MD5.getMD5(cwareId + chapterId + sid + time + p.getProperty("PERSONAL_KEY3")));
		String url = FileUtil.getRequestUrl(p.getProperty("courseapi") + p.getProperty("PLAY_ONLINE_MSG"), params);
		add(new GetPlayOnlineMsgRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String key) {
				chainUrl = PlayUrlUtil.getOnlineMobileChainUrl(playUrl, sid, key, time);
				requestServer();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// the service refused this play (not bought, session ended: no video for this user) or could
				// not be reached (connection failed)
				Logger.error(TAG, "no play key: " + error);
				report(error.getCause() != null ? 4099 : 4100);
			}
		}));
	}

	/** GetIPRequest: "ip#playerId"; the ip replaces the host of the chain address. */
	private void requestServer() {
		add(new GetIPRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String[] parts = response == null ? new String[0] : response.trim().split("#");
				open(parts.length > 0 && parts[0].length() > 0 ? FileUtil.getIPUrlByDomain(chainUrl, parts[0])
						: chainUrl);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// no preferred server: the address's own host plays
				open(chainUrl);
			}
		}));
	}

	/**
	 * An online address failed before the video opened: the next server of the list (asked for once), and
	 * the connection error when none is left. A local video has nothing to fall back to.
	 */
	public void tryFallback() {
		fallbackTried = fallbackMode = true;
		if (!online) {
			report(-4);
			return;
		}
		if (ips != null) {
			playNextServer();
			return;
		}
		add(new GetIPsRequest(DeviceUtil.getDeviceId(activity), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ips = response == null || response.trim().length() == 0 ? new String[0] : response.trim().split("#");
				playNextServer();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				report(4099);
			}
		}));
	}

	private void playNextServer() {
		if (ipIndex < ips.length) {
			open(FileUtil.getIPUrlByDomain(chainUrl, ips[ipIndex++]));
		} else {
			report(4099);
		}
	}

	/** The engine gave up on the source for another reason than a bad address. */
	public void handlePlayError() {
		stop();
		report(online ? 4099 : -4);
	}

	/** Decrypts the downloaded video with key, then with the service's keys; plays the copy. */
	private void playLocal(String key) {
		String dir = video.getPath();
		if (FileUtil.isEmpty(dir) || !new File(dir, VideoUtil.ENCRYPTED_NAME).isFile()) {
			report(-6);
			return;
		}
		try {
			if (VideoUtil.decryptMp4File(activity, dir, key)) {
				open(new File(dir, VideoUtil.PLAIN_NAME).getAbsolutePath());
			} else {
				report(-4);
			}
		} catch (BadPaddingException e) {
			Logger.error(TAG, e.toString());
			nextKey();
		}
	}

	/**
	 * After the device key: the key stored when the video was downloaded, then (COURSE_GET_KEY_INTERFACE)
	 * the keys the service holds for this user and device, tried in turn.
	 */
	private void nextKey() {
		if (keys == null && !storedKeyTried) {
			storedKeyTried = true;
			String stored = ActivatePreference.getInstance_2().read(cwareId() + video.getVideoId());
			if (FileUtil.isNotEmpty(stored) && !stored.equals(DeviceUtil.getDeviceId(activity))) {
				playLocal(stored);
				return;
			}
		}
		if (keys != null) {
			if (keyIndex < keys.size() && keyIndex < MAX_KEYS) {
				playLocal(keys.get(keyIndex++));
			} else {
				report(-4);
			}
			return;
		}
		if (!NetUtil.isNetworkAvailable(activity)) {
			report(-4);
			return;
		}
		Properties p = ConfigManager.getInstance().getProperties();
		String ptime = DateUtil.getString(new Date());
		Map<String, String> params = new HashMap<String, String>();
		params.put("ptime", ptime);
		params.put("pkey", MD5.getMD5Asp(p.getProperty("PERSONAL_KEY1") + ptime));
		params.put("uid", com.obdera.chinaacc.mobileClass.phone.bean.AppSettings.getUid());
		params.put("deviceid", DeviceUtil.getDeviceId(activity));
		String url = FileUtil.getRequestUrl(p.getProperty("cwareapi") + p.getProperty("COURSE_GET_KEY_INTERFACE"),
				params);
		add(new MobileKeyRequest(url, new Response.Listener<List<String>>() {
			@Override
			public void onResponse(List<String> response) {
				keys = response == null ? new ArrayList<String>() : response;
				nextKey();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				report(-4);
			}
		}));
	}

	/** The class of the video: its own, else the one the player screen was opened for ("cwareID"). */
	private String cwareId() {
		String id = video.getCwareID();
		return FileUtil.isNotEmpty(id) ? id : activity.getIntent().getStringExtra("cwareID");
	}

	private void add(Request<?> request) {
		BaseApplication.getInstance().addToRequestQueue(request, requestTag);
	}

	private void report(int code) {
		if (playerListener != null) {
			playerListener.onError(code);
		}
	}

	// ---- the engine's steps (second names fall through to the first)

	/** Hands the address (a URL or a local file) to the engine. */
	public void open(String url) {
		started = opened = true;
		playUrl(url);
	}

	public void playUrl(String url) {
	}

	/** Starts playing once prepared, from position (ms). */
	public void play(int position) {
		playFrom(position);
	}

	public void playFrom(int position) {
	}

	public void start() {
		play();
	}

	public void play() {
	}

	public void initPlayer() {
		resetPlayer();
	}

	public void resetPlayer() {
	}

	public void resizeSurface(int width, int height) {
		adjustVideoSize(width, height);
	}

	public void adjustVideoSize(int width, int height) {
	}

	public void deleteLocalVideo() {
		clearCache();
	}

	public void clearCache() {
	}

	/** Clears the flags of the source; the completed flag stays until the next play. */
	public void resetState() {
		reset();
	}

	public void reset() {
		started = opened = false;
	}

	public void retry() {
		tryFallback();
	}

	public abstract void pause();

	public abstract void stop();

	public abstract void seekTo(int position);

	public abstract void setSpeed(float speed);

	public abstract int getDuration();

	public abstract int getCurrentPosition();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	/** Stops and drops pending requests; the player can't be used afterwards. */
	public void release() {
		BaseApplication.getInstance().cancelPendingRequests(requestTag);
		stop();
		screenListener = playerListener = listener = null;
	}

	// ---- state

	/**
	 * The screen's listener. The base sits in between to start playback when the engine reports the source
	 * prepared.
	 */
	public void setPlayerListener(final PlayerListener l) {
		screenListener = l;
		playerListener = listener = l == null ? null : new PlayerListener() {
			@Override
			public void onPrepared() {
				l.onPrepared();
				play(0);
			}

			@Override
			public void onCompletion() {
				l.onCompletion();
			}

			@Override
			public boolean onError(int what) {
				return l.onError(what);
			}

			@Override
			public void onInfo(int what) {
				l.onInfo(what);
			}

			@Override
			public void onSeekComplete() {
				l.onSeekComplete();
			}

			@Override
			public void onStartPlay() {
				l.onStartPlay();
			}

			@Override
			public void onPlayStart() {
				l.onPlayStart();
			}

			@Override
			public void onLoadStart() {
				l.onLoadStart();
			}

			@Override
			public void onBufferingUpdate(int percent) {
				l.onBufferingUpdate(percent);
			}

			@Override
			public void onBufferingChange(int what) {
				l.onBufferingChange(what);
			}

			@Override
			public void onBufferWait() {
				l.onBufferWait();
			}

			@Override
			public void onLowerSpeed() {
				l.onLowerSpeed();
			}

			@Override
			public void onUpdate() {
				l.onUpdate();
			}

			@Override
			public boolean onProgress() {
				return l.onProgress();
			}

			@Override
			public boolean onUpdateProgress() {
				return l.onUpdateProgress();
			}

			@Override
			public void onTogglePlay() {
				l.onTogglePlay();
			}
		};
	}

	public PlayerListener getPlayerListener() {
		return screenListener;
	}

	public void setSurfaceHolder(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	public void setSurfaceView(SurfaceView view) {
		surfaceView = view;
	}

	public SurfaceView getVideoView() {
		return surfaceView;
	}

	/** Fits the video view to a video of this size. */
	public void setVideoSize(int width, int height) {
		if (width > 0 && height > 0 && surfaceView != null) {
			resizeSurface(width, height);
		}
	}

	public boolean isPrepared() {
		return prepared;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isCompleted() {
		return completed;
	}

	/** Whether the running video plays from the network. */
	public boolean isOnline() {
		return online;
	}

	public boolean isNetworkSource() {
		return online;
	}

	/** A downloaded video is to play from the network this once. */
	public boolean isForceOnline() {
		return forceOnline;
	}

	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}

	public boolean isStreaming() {
		return forceOnline;
	}

	public void setStreaming(boolean streaming) {
		this.forceOnline = streaming;
	}

	public boolean isAudioOnly() {
		return audioOnly;
	}

	public void setAudioOnly(boolean audioOnly) {
		this.audioOnly = audioOnly;
	}

	public float getSpeed() {
		return speed;
	}

	/** While blocked, the engine does not start playing (see play()/start()). */
	public void setBlocked(boolean blocked) {
		this.blocked = this.playLocked = blocked;
	}
}
