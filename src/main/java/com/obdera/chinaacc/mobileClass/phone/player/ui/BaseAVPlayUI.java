/*
 * Plays one lesson video, either from a downloaded local file or by streaming it, and does the
 * network work that yields the key or URL handed to the subclass's abstract prepare methods.
 * loadActionUrl picks the route: local playback goes to mediaPrepareNative; online playback shows
 * a progress dialog and calls requestPKLoad, whose callbacks build a signed URL for
 * mediaPrepareOnline. To recover local playback, showResetDialog leads to startKeyRequest, which
 * stores a key list in oldKey, and resetVideoFromServer retries mediaPrepareNative with the next
 * key. playNextIP steps through a server IP list, and a Timer posts message 3 to the activity's
 * handler.
 */
package com.obdera.chinaacc.mobileClass.phone.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyErrorHelper;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.config.Constants;
import com.obdera.chinaacc.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinaacc.mobileClass.phone.bean.Media;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.player.task.GetPlayOnlineMsgRequest;
import com.obdera.chinaacc.mobileClass.phone.player.task.MobileKeyRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.avplay.PlayUrlUtil;
import com.obdera.frame.player.request.GetIPsRequest;
import com.obdera.lib.crypto.MD5;
import com.obdera.frame.util.DateUtil;
import com.obdera.lib.utils.KeyUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.lib.utils.StringUtil;
import com.obdera.frame.widget.ProgressDialogUtil;
import com.obdera.lib.widget.MyToast;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 点播解码层
 */
public abstract class BaseAVPlayUI {
	private static final String TAG = "BaseAVPlayUI";
	public OnCompletionNextListener onCompletionNextListener;
	public SurfaceView surfaceView;
	public RelativeLayout playerRe;
	// activity传递过来的handler
	protected Handler handler;
	/**
	 * Read on the Timer thread by LoadTask together with isReady and isSeeking.
	 */
	public boolean isPlaying = false;
	protected String msg;
	protected ModelApplication mApp;
	// 点播视频
	protected Media media;
	protected Activity context;
	protected ImageView playButton;
	// 加载的进度条
	protected ProgressBar progressBar;
	// 转动等待
	protected ProgressDialog progressDialog;
	// 检测加载状态的任务Task
	protected TimerTask loadTask;
	protected Timer timer;
	protected AlertDialog resetDialog;
	protected SurfaceHolder surfaceHolder;
	// 准备监听器
	public OnPreparedListener onPreparedListener;
	public OnErrorListener onErrorListener;
	// 播放基本变量
	protected boolean isComplete = false;
	protected boolean isSeeking = false;
	protected int duration = 0;
	protected int position = 0;
	/**
	 * While false during playback, LoadTask keeps posting message 3 each second.
	 */
	protected boolean isReady = false;
	protected String cwareID;
	protected int loadTime = 0;
	/**
	 * Key list from startKeyRequest; resetVideoFromServer walks it using keyIndex.
	 */
	protected List<String> oldKey;
	protected String mp4Path;
	/**
	 * Incremented before each use, so the first retry uses oldKey element 1, not element 0.
	 */
	protected int keyIndex = 0;
	/**
	 * URL whose host playNextIP replaces with each server IP in turn.
	 */
	protected String fulPath;
	/**
	 * Position in the '#'-separated IP list; it only grows here, so the list is tried once from
	 * its start.
	 */
	protected int ipIndex = 0;
	protected int videoH = 0;
	protected int videoW = 0;
	/**
	 * Kept in a field so the success callback of requestPKLoad builds the URL with the same
	 * timestamp that went into pkey.
	 */
	private String playUrlTimeStamp;
	public boolean forcePause = false;

	// get&set******************************************************************
	public boolean isForcePause() {
		return forcePause;
	}

	public void setForcePause(boolean forcePause) {
		this.forcePause = forcePause;
	}

	public void setOnCompleteNextListener(
			OnCompletionNextListener onCompleteNextListener) {
		this.onCompletionNextListener = onCompleteNextListener;
	}

	public void setOnPreparedListener(
			OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	public void setOnErrorListener(
			OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	//初始化时间
	public void initLoadTime(int loadTime){
		this.loadTime = loadTime;
	}
	// intefaceListener*******************************************************
	/**
	 * @ClassName: OnPreparedListener
	 * @Description: 缓冲完毕后的处理监听器
	 */
	public interface OnPreparedListener {
		public void onPrepared();
	}
	public interface OnCompletionNextListener {
		public void onCompletionNext();
	}

	/**
	 * @ClassName: OnErrorListener
	 * @Description: 视频播放错误监听器
	 */
	public interface OnErrorListener {
		/**
		 * @Description: 播放错误处理
		 */
		public boolean onError();
	}

	/**
	 * @ClassName: OnPositionUpdateListener
	 * @Description: 播放位置更新监听器
	 */
	public interface OnPositionUpdateListener {
		public void onPositionUpdate(int position);
	}

	// method******************************************************************
	/**
	 * 启动播放 1.播放本地视频 2.在线播放
	 */
	protected void loadActionUrl() {
		Logger.i(TAG, "loadActionUrl");
		File videoFile = new File(media.getVideoPath() + File.separator + "videofile.mp4");	
		
		// Local playback needs both download status 1 and an existing videofile.mp4;
		// Constants.ANDROID_ID is passed as the playPath argument.
		if( media.getVideoDownloadStatus()==1  && videoFile.exists()){
			mediaPrepareNative(media.getVideoPath(),Constants.ANDROID_ID);
		}else if(StringUtil.isNotNull(media.getVideo().getVideoUrl()) || StringUtil.isNotNull(media.getVideo().getAudioUrl())){//网络视频播放			
			showProgressDialog();
			requestPKLoad();
		}
	}
	
	/**
	 * Any previous dialog is dismissed and dropped, so each call builds a fresh one; Back finishes
	 * the activity, and returning false leaves the key event unconsumed.
	 */
	protected void showProgressDialog() {
		if(null != progressDialog) {
			if(progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		if(null == progressDialog) {
			progressDialog = ProgressDialogUtil.create(context, context.getString(R.string.player_load_rtsp));
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				 @Override
				 public boolean onKey(DialogInterface arg0, int keyCode,  KeyEvent arg2) {
					 if (keyCode == KeyEvent.KEYCODE_BACK) {
						 BaseAVPlayUI.this.context.finish();
					 }
					 return false;
				 }
			});
		}
		// Showing a dialog on a finishing activity can throw, so it is shown only while the
		// activity is live.
		if (context != null && !context.isFinishing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Cancels but keeps the reference; the next showProgressDialog call discards it.
	 */
	protected void hideProgressDialog() {
		if(null != progressDialog) {
			progressDialog.cancel();
		}
	}

	// ***********************************************************************************************************************
	/**
	 * @Title: resetVideoFromServer
	 * @Description: 检查目录下已下载的视频是否存在，存在的话就用下一个密钥进行播放
	 * @return void 返回类型
	 */
	protected void resetVideoFromServer(String sdPath) {

		// An empty path does nothing, with no message.
		if (!StringUtil.isEmpty(sdPath)) {
			File oldMp4File = new File(sdPath + File.separator
					+ "videofile.mp4");
			File oldKeyFile = new File(sdPath + File.separator
					+ "videofile.dat");
			// Both the mp4 and its videofile.dat must exist; otherwise the user is told the file
			// is lost.
			if (oldMp4File.exists() && oldKeyFile.exists()) {
				// Caps retries at the end of the list and at index 10. Example with 3 keys:
				// keyIndex 0 goes to 1 and then to 2, then 2 < 2 fails and the failure toast
				// shows. oldKey must already be set.
				if (keyIndex < oldKey.size() - 1 && keyIndex < 10) {// 防止出现未知错误导致循环无限制获取下去
					keyIndex++;
					mediaPrepareNative(sdPath, oldKey.get(keyIndex));// 以旧目录的playpath,和密钥进行prepare
				} else {
					MyToast.showAtCenter(context.getApplicationContext(), "恢复失败，请重新下载!");
				}
			} else {
				MyToast.show(context.getApplicationContext(), "文件丢失，请重新下载!");
			}
		}
	}

	/**
	 * The dialog is built once and reused on later calls.
	 */
	protected void showResetDialog() {
		if (resetDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("视频无法播放，请开启网络恢复");
			builder.setPositiveButton("确定", resetPositiveButtonlistener);
			resetDialog = builder.create();
		}
		resetDialog.show();
	}

	// ***********************************************************************************************************************

	private DialogInterface.OnClickListener resetPositiveButtonlistener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// With no network the key request is not retried; only a toast shows.
			if (NetUtil.detectAvailable(context)) {
				startKeyRequest();
			} else {
				MyToast.show(context.getApplicationContext(), "请连接网络");
			}
		}
	};

	/**
	 * Without network, or on a WAP connection, this returns silently. pkey is the MD5 of the
	 * PERSONAL_KEY1 config value plus the current date string, and that same ptime is sent so the
	 * pair can be checked.
	 */
	protected void startKeyRequest() {

		// 有网且非wap时，在后台获取密钥列表，用于恢复本地视频的播放
		if (NetUtil.detectAvailable(context) && !NetUtil.detectWap(context)) {
			Map<String, String> params = new HashMap<String, String>();
			Properties pro = BaseConfig.getInstance().getConfig();
			String ptime = DateUtil.getCurrentDate();
			String pkey = MD5.getMD5Asp(
					pro.getProperty("PERSONAL_KEY1") + ptime);
			params.put("ptime", ptime);
			params.put("pkey", pkey);
			params.put("uid", AppSettings.getUid());
			params.put("deviceid", KeyUtil.getKeyDeviceId(context));

			String url = StringUtil.getRequestUrl(
					pro.getProperty("cwareapi") + pro.getProperty("COURSE_GET_KEY_INTERFACE"),
					params);
			MobileKeyRequest keyTask = new MobileKeyRequest(url,
					new Response.Listener<List<String>>() {
						@Override
						public void onResponse(List<String> response) {
							Logger.i(TAG, String.valueOf(response));
							// A null list is ignored without feedback. A new list replaces oldKey,
							// but keyIndex is kept, so retries continue from the previous
							// position.
							if (response != null) {
								oldKey = response;
								resetVideoFromServer(media.getVideoPath());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(TAG, error.getMessage());
							MyToast.showAtCenter(context.getApplicationContext(), "恢复失败，请重新下载!");
						}
					});
			BaseApplication.getInstance().addToRequestQueue(keyTask);
		}
	}

	// ***********************************************************************************************************************
	protected void requestIPS() {
		// Without network the error listener fires at once and no request is queued.
		if (!NetUtil.detectAvailable(context)) {
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
			return;
		}

		String deviceId = PhoneUtil.getDeviceID(context);
		GetIPsRequest ipsTask = new GetIPsRequest(deviceId,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						playNextIP(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						String errorMsg = VolleyErrorHelper.getMessage(error,
								context);
						Logger.e(TAG, errorMsg + "获取IP列表失败");
						if (onErrorListener != null) {
							onErrorListener.onError();
						}
					}
				});
		// Queued under TAG, so it can be cancelled by that tag on the shared queue.
		BaseApplication.getInstance().addToRequestQueue(ipsTask,
				TAG);
	}

	// ***********************************************************************************************************************
	protected void playNextIP(String response) {
		// Each call re-splits the response and takes the IP at ipIndex. Example: "a#b" uses a
		// (ipIndex becomes 1), then b (2); a third call reports an error. A null or empty response
		// also reports an error.
		if (StringUtil.isNotNull(response)) {
			Logger.i(TAG, response);
			String[] ips = response.split("#");
			if (ipIndex < ips.length) {
				String ip = ips[ipIndex];
				String domainUrl = StringUtil.getIPUrlByDomain(fulPath, ip);
				ipIndex++;
				Logger.i(TAG, "第" + ipIndex + "次ip,url=" + domainUrl);
				mediaPrepareOnline(domainUrl);
			} else {
				if (onErrorListener != null) {
					onErrorListener.onError();
				}
			}
		} else {
			if (onErrorListener != null) {
				onErrorListener.onError();
			}
		}
	}

	/**
	 * @Title: initTimeLoader
	 * @Description: 初始化时间更新器
	 * @return void 返回类型
	 */
	protected void initTimeLoader() {
		// Does nothing while a task exists. The first run is after 1 s, then every 1 s; an
		// existing timer is reused.
		if (loadTask == null) {
			loadTask = new LoadTask();
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(loadTask, 1000, 1000);
		}
	}

	/**
	 * Both fields are cleared so initTimeLoader can start again; a cancelled Timer cannot schedule
	 * new tasks, so a new one must be made.
	 */
	protected void stopTimerLoader() {
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 时间刷新的任务类
	 * 
	 */
	private class LoadTask extends TimerTask {
		// 每次进行任务时调用该方法
		@Override
		public void run() {
			// Runs on the Timer thread and only posts message code 3 to the activity's handler;
			// the handler gives the code its meaning.
			if (!isReady && isPlaying && !isSeeking) {
				handler.sendEmptyMessage(3);
			}
		}
	}

	// ***********************************************************************************************************************
	protected void requestPKLoad() {

		// pkey is the MD5 of cwareID, chapterID, sid, the timestamp and the PERSONAL_KEY3 config
		// value, in that order. Both success and failure lead to mediaPrepareOnline; on failure an
		// empty response and an empty timestamp are used. If media has no play URL, nothing is
		// prepared.
		Properties pro = BaseConfig.getInstance().getConfig();
		String api = pro.getProperty("courseapi")
				+ pro.getProperty("PLAY_ONLINE_MSG");
		Map<String, String> params = new HashMap<String, String>();
		String chapterID = media.getVideoID();
		playUrlTimeStamp = DateUtil.getString(new Date());
		String Pkey = MD5.getMD5(cwareID + chapterID + AppSettings.getSid()
				+ playUrlTimeStamp + pro.getProperty("PERSONAL_KEY3"));
		params.put("cwareID", cwareID);
		params.put("chapterID", chapterID);
		params.put("sid", AppSettings.getSid());
		params.put("pkey", Pkey);
		params.put("time", playUrlTimeStamp);

		String url = StringUtil.getRequestUrl(api, params);
		GetPlayOnlineMsgRequest playMsgTask = new GetPlayOnlineMsgRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String playUrl = media.getPlayUrl();
						if (StringUtil.isNotNull(playUrl)) {
							playUrl = PlayUrlUtil.getOnlineMobileChainUrl(playUrl, AppSettings.getSid(), response,
									playUrlTimeStamp);
							mediaPrepareOnline(playUrl);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.e(TAG, "获取防盗链密钥失败！"+error.toString());
						String playUrl = media.getPlayUrl();
						if (StringUtil.isNotNull(playUrl)) {
							playUrl = PlayUrlUtil.getOnlineMobileChainUrl(playUrl, AppSettings.getSid(), "", "");
							mediaPrepareOnline(playUrl);
						}
					}
				});
		BaseApplication.getInstance().addToRequestQueue(playMsgTask);
	}

	/**
	 * 在线播放
	 * @Title: mediaPrepareOnline
	 * @param playUrl
	 */
	public abstract void mediaPrepareOnline(String playUrl);
	
	/**
	 * 本地播放
	 * @Title: mediaPrepareNative
	 * @param sdPath
	 * @param playPath
	 */
	public abstract void mediaPrepareNative(String sdPath, String playPath);

	/**
	 * 开始播放
	 * 
	 * @Title: start
	 */
	public abstract void start();
	
	/**
	 * 从起始位置播放
	 * 
	 * @Title: startPlayer
	 * @param position
	 */
	public abstract void startPlayer(int position);
	
	
	/**
	 * 暂停播放
	 * 
	 * @Title: pause
	 */
	public abstract void pause();

	/**
	 * 获取当前播放位置
	 * 
	 * @Title: getPosition
	 * @return
	 */
	public abstract int getPosition();

	/**
	 * load播放
	 * 
	 * @Title: load
	 */
	public abstract void load();
	

	/**
	 * 快进
	 * 
	 * @Title: seek
	 * @param msec
	 */
	public abstract void seek(int msec);

	/**
	 * 视频释放
	 * 
	 * @Title: release
	 */
	public abstract void release();

	/**
	 * 视频停止播放
	 * 
	 * @Title: stop
	 */
	public abstract void stop();
	/**
	 * Declared abstract like the others; each subclass defines what resetting does.
	 */
	public abstract void reset();
	
	
	/**
	 * 改变播放器尺寸
	 * 
	 * @Title: changeSize
	 * @param newPlayerWidth
	 * @param newPlayerHeight
	 * @param isLandScape
	 */
	public  void changeSize(int newPlayerWidth,
			int newPlayerHeight, boolean isLandScape){}


	public  void changeSizeForVitamio(int sarw,int sarh,int max,boolean isPortrait){}

	/**
	 * 前台所在最小化
	 * 
	 * @Title: setActivityOnStop
	 * @param isOnStop
	 */
	public  void setActivityOnStop(boolean isOnStop){};

	/**
	 * 倍速播放
	 * 
	 * @param speed 播放速度  大于1为快放，小于1为慢放
	 */
	public abstract void setPlaySpeed(float speed);
	
	/**
	 * 
	 * @Title: SetTitle
	 * @Description: 设置选择后的TitleText
	 */
	protected void SetTitle(String title) {
		// The title view is looked up in the activity's layout on every call, so that layout must
		// contain player_titleTextView.
		TextView playerTitle = (TextView) context.findViewById(R.id.player_titleTextView);
		playerTitle.setText(title);
	}
}
