/*
 * Loads course detail through a RequestStore configured from the launching intent's
 * "extra_string_array", then chooses the next screen. A code "1" answer with at least one video
 * posts message 9528 to play them. Any other answer posts 9529 with the returned course ids, and a
 * failed request shows a toast and posts 9527. CwareMessageHandler receives each message one
 * second later and calls back into openActivity or playVideos, and both start the next screen and
 * finish the current activity.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.request.Callback;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.request.RequestStore;
import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi.RequestType;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.player.ui.SinglePlayerController;
import com.obdera.frame.log.Logger;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 类描述：课程数据加载器
 * @类名：CwareDetailLoader
 */
public class CwareDetailLoader extends RequestStore<Map<String, Object>>
		implements Callback {
	Activity activity;
	/**
	 * Handler(Callback) binds to the looper of the thread that builds this loader, so the delayed
	 * navigation runs on that thread.
	 */
	private Handler handler = new Handler(new CwareMessageHandler(this));
	/**
	 * Holds "courseids" from the last response; playVideos sends it as the subject id.
	 */
	private String courseIds = "";
	public CwareDetailLoader(Activity activity) {
		this(activity, RequestType.CwareDetail);
	}

	public CwareDetailLoader(Activity activity, RequestType type) {
		super(type);
		this.activity = activity;
		addCallback(this);
		// Element 0 becomes the request key and element 1 its value. An array shorter than two
		// throws inside buildRequest, the catch below only prints it, and config stays unset.
		String[] extraStringArray = activity.getIntent().getStringArrayExtra(
				"extra_string_array");
		try {
		    buildRequest(extraStringArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	private void buildRequest(String[] extraStringArray){
		if (extraStringArray != null) {
		    RequestConfig config = new RequestConfig.Builder().setKey(extraStringArray[0]).setValue(extraStringArray[1]).build();
		    // The config is stored both on the shared CwareDetail request type and on this store.
		    RequestType.CwareDetail.data = config;
		    this.config = config;
		}
	}

	/**
	 * 成功返回后载入播放页面
	 */
	@Override
	public void onComplete() {
		Map<String, Object> dataMap = getData();
		if (dataMap == null || dataMap.isEmpty()) {
			return;
		}
		String code = (String) dataMap.get("code");
		// Read before the code check so that the 9529 path can pass course ids even when the code
		// is not "1".
		courseIds = (String) dataMap.get("courseids");
		if ("1".equals(code)) {
			ArrayList<Video> videoList = (ArrayList<Video>) dataMap.get("videos");
			if (videoList == null || videoList.isEmpty()) {
				handler.sendMessageDelayed(handler.obtainMessage(9529,courseIds),1000);
			} else {
				handler.sendMessageDelayed(handler.obtainMessage(9528,videoList),1000);
			}
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(9529,courseIds),1000);
		}
	}

	/**
	 * 失败提示"初始化数据失败"
	 */
	@Override
	public void onError(Throwable e) {
		RequestApi.logError(e);
		Toast.makeText(activity, "初始化数据失败", Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessageDelayed(9527,1000);
	}
	
	void openActivity(String courseId, Class<?> activityClazz) {
		Intent intent = new Intent(activity, activityClazz);
		intent.putExtra("subjectId", courseId);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/**
	 * Takes the ids for the extras from the first video and wraps the whole list in a single
	 * chapter. For example, three videos become one VideoChapter, and index 0 points at the first.
	 * onComplete posts 9528 only for a non-empty list, so get(0) has an element.
	 */
	void playVideos(ArrayList<Video> videoList){
		Video video = videoList.get(0);
		Intent intent = new Intent(activity, SinglePlayerController.class);
		Bundle extras = new Bundle();
		extras.putInt("index", 0);
		extras.putString("cwID", video.getCwid());
		extras.putString("cwareID", video.getCwareID());
		extras.putString("cName", "");
		extras.putString("cwareUrl", video.getCwareUrl());
		extras.putString("subjectID", courseIds);
		Logger.log("ParserFactory", "Videoid=" + video.getVideoId()+",cwID="+video.getCwid()+",cwareID="+video.getCwareID()+",cwareUrl="+video.getCwareUrl()+",videourl="+video.getVideoUrl());
		ArrayList<VideoChapter> videoChaptList = new ArrayList<VideoChapter>();
		VideoChapter videoChapter = new VideoChapter();
		videoChapter.setVideos(videoList);
		videoChaptList.add(videoChapter);
		extras.putSerializable("videos", videoChaptList);
		intent.putExtras(extras);
		activity.startActivity(intent);
		activity.finish();
	}
}
