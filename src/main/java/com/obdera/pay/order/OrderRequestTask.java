/*
 * Adapts an OpenCourse.Task to OrderTask: start passes this object to the task as its callback,
 * and the task's success or failure becomes onOrderCommitted or onOrderCommitFailed.
 */
package com.obdera.pay.order;

import com.obdera.pay.notify.OpenCourse;

/**
 * 用账户余额提交订单：由开通课程请求完成，结果转给 OrderTask.Callback。
 */
public class OrderRequestTask extends OrderTask implements OpenCourse.Callback {

	private OpenCourse.Task task;

	public OrderRequestTask(OpenCourse.Task task) {
		this.task = task;
	}

	@Override
	public void start() {
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		if (callback != null)
			callback.onOrderCommitted();
	}

	@Override
	public void onFailure() {
		if (callback != null)
			callback.onOrderCommitFailed();
	}
}
