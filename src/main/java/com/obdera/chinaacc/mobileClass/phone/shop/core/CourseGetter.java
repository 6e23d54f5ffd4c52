/*
 * Loads courses on a background thread and reports back on a looper thread. Each get() starts a
 * fresh thread that gives mEventHandler to the ICourseGet implementation. Results are posted with
 * sendSucMsg or sendFalMsg, and handleMessage routes msg.obj to onGetCourseSuc or onGetCourseFal.
 * Because the callback field is read only at delivery, setCallback may follow get() as long as it
 * runs before the message is handled.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CourseGetter {
	public interface ICourseGet {
		/**
		 * handleMessage dispatches on these two values only; a message with any other what is
		 * ignored.
		 */
		public static int GET_COURSE_SUC = 1;
		public static int GET_COURSE_FAL = 0;
		public void getCourse(EventHandler handler);
	}

	private CourseGetCallback callback;
	private ICourseGet iCourseGet;

	public CourseGetter(ICourseGet iCourseGet) {
		this.iCourseGet = iCourseGet;
		Looper looper;
		// Prefers the constructing thread's looper, else the main looper.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
	}

	public void get() {

		new Thread() {
			@Override
			public void run() {
				iCourseGet.getCourse(mEventHandler);
			}
		}.start();
	}

	private EventHandler mEventHandler;

	public final class EventHandler extends Handler {
		private CourseGetter courseGetter;

		public EventHandler(CourseGetter courseGetter, Looper looper) {
			super(looper);
			this.courseGetter = courseGetter;
		}

		public void sendSucMsg(Object data) {
			Message msg = Message.obtain();
			msg.what = ICourseGet.GET_COURSE_SUC;
			msg.obj = data;
			sendMessage(msg);
		}

		public void sendFalMsg(Object data) {
			Message msg = Message.obtain();
			msg.what = ICourseGet.GET_COURSE_FAL;
			msg.obj = data;
			sendMessage(msg);
		}

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ICourseGet.GET_COURSE_SUC:
				if (callback != null) {
					callback.onGetCourseSuc(msg.obj);
				}
				break;
			case ICourseGet.GET_COURSE_FAL:
				if (callback != null) {
					callback.onGetCourseFal(msg.obj);
				}
				break;
			}
		}
	}

	public void setCallback(CourseGetCallback callback) {
		this.callback = callback;
	}

	public interface CourseGetCallback {
		void onGetCourseSuc(Object data);

		void onGetCourseFal(Object data);
	}
}
