/*
 * Loads courseware detail for an Activity, then forwards the user to the player, the shopping
 * center or the course list, finishing that Activity each time. The constructor registers this
 * object as the observer of its own model and turns a two-string intent extra into the request
 * argument. onChanged and onError post messages to delayHandler with a one-second delay. Its
 * callback then starts the next screen on the thread that constructed this object.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.model.Arg;
import com.obdera.chinaacc.mobileClass.phone.app.model.AsyncObserver;
import com.obdera.chinaacc.mobileClass.phone.app.model.GenericModel;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Video;
import com.obdera.chinaacc.mobileClass.phone.bean.VideoChapter;
import com.obdera.chinaacc.mobileClass.phone.player.ui.SinglePlayerController;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.ShoppingCart;
import com.obdera.frame.log.Logger;

import java.util.ArrayList;
import java.util.Map;

public class GenericImpl extends GenericModel<Map<String, Object>> implements AsyncObserver {
	/**
	 * Message codes for delayHandler: BUY carries a course id, PLAYER a video list and ERROR no
	 * payload.
	 */
	public final static int BUY = 0x2539;
	public final static int PLAYER = 0x2538;
	public final static int ERROR = 0x2537;

	private Activity target;

	public GenericImpl(Activity target, RequestApi.RequestType mRequestType) {
		super(mRequestType);
		this.target = target;
		registerDataSetObserver(this);
		// The extra must hold at least two strings; a shorter array throws inside initArg and is
		// caught below, leaving the argument unset.
		String[] extras = target.getIntent().getStringArrayExtra("extra_string_array");
		try {
			initArg(extras);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initArg(String[] extras) {
		if (extras != null) {
			// The same Arg is stored on the shared CwareDetail enum constant and in this model's
			// mArg.
			Arg arg = new Arg.Builder().arg1(extras[0]).arg2(extras[1]).builderArg();
			RequestApi.RequestType.CwareDetail.arg = arg;
			mArg = arg;
		}
	}

	/**
	 * Lets a caller supply the argument array after construction; null leaves the current argument
	 * unchanged.
	 */
	public GenericImpl build(String[] extras) {
		initArg(extras);
		return this;
	}

	public GenericImpl(Activity target) {
		this(target, RequestApi.RequestType.CwareDetail);
	}

	@Override
	public void onChanged() {
		Map<String, Object> mData = getData();
		// Code "1" with a non-empty video list opens the player. Code "1" without videos, or any
		// other code, sends the course id down the purchase path. A null or empty map posts
		// nothing.
		if (mData != null && !mData.isEmpty()) {
			String code = (String) mData.get("code");
			courseID = (String) mData.get("courseids");
			if ("1".equals(code)) {
				ArrayList<Video> videos = (ArrayList<Video>) mData.get("videos");
				if (videos != null && !videos.isEmpty())
					delayHandler.sendMessageDelayed(delayHandler.obtainMessage(PLAYER, videos), delayTime);
				else
					delayHandler.sendMessageDelayed(delayHandler.obtainMessage(BUY, courseID), delayTime);
			} else {
				delayHandler.sendMessageDelayed(delayHandler.obtainMessage(BUY, courseID), delayTime);
			}

		}

	}

	private String courseID = "";
	public static final long delayTime = 1000;
	/**
	 * Created during field initialisation, so it binds to the Looper of the constructing thread,
	 * which must have one.
	 */
	private Handler delayHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case PLAYER: {
				ArrayList<Video> videos = (ArrayList<Video>) msg.obj;
				startPlayer(videos);
				break;
			}
			case BUY: {
				String courseId = (String) msg.obj;
				// The course is added to the cart under the current uid before the shopping center
				// opens with that id.
				ShoppingCart cart = new ShoppingCart(target);
				cart.add(AppSettings.getUid(), courseId);
				startActivity(courseId, ShoppingCenterActivity.class);
				break;
			}
			case ERROR: {
				startActivity("", CourseActivity.class);
				break;
			}
			}
			return true;
		}
	});

	void startPlayer(ArrayList<Video> videos) {
		// Only the first video supplies the ids and URL for the player, while the whole list is
		// wrapped in a single VideoChapter; onChanged guarantees the list is non-empty.
		Video v = videos.get(0);
		Intent intent = new Intent(target, SinglePlayerController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putString("cwID", v.getCwid());
		bundle.putString("cwareID", v.getCwareID());
		bundle.putString("cName", "");
		bundle.putString("cwareUrl", v.getCwareUrl());
		bundle.putString("subjectID", courseID);
		Logger.d("ParserFactory", "Videoid=" + v.getVideoId() + ",cwID=" + v.getCwid() + ",cwareID=" + v.getCwareID() + ",cwareUrl=" + v.getCwareUrl() + ",videourl=" + v.getVideoUrl());

		ArrayList<VideoChapter> chapters = new ArrayList<VideoChapter>();
		VideoChapter videoChapter = new VideoChapter();
		videoChapter.setVideos(videos);
		chapters.add(videoChapter);

		bundle.putSerializable("videos", chapters);

		intent.putExtras(bundle);
		target.startActivity(intent);
		target.finish();
	}

	@Override
	public void onError(Throwable ex) {
		RequestApi.log(ex);
		Toast.makeText(target, "初始化数据失败", Toast.LENGTH_SHORT).show();
		delayHandler.sendEmptyMessageDelayed(ERROR, delayTime);
	}

	void startActivity(String courseId, Class<?> clz) {
		Intent intent = new Intent(target, clz);
		intent.putExtra("subjectId", courseId);
		target.startActivity(intent);
		target.finish();
	}

}
