/*
 * A Task opens a course and reports to the one Callback passed to execute.
 */
package com.obdera.pay.notify;

/**
 * 开通课程请求
 */
public class OpenCourse {

	public interface Task {
		void execute(Callback callback);
	}

	public interface Callback {
		void onSuccess();

		void onFailure();
	}
}
