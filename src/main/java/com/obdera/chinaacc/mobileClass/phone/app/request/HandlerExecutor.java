/*
 * Executor that posts each runnable to the given Handler, so the runnables run later on that
 * handler's looper thread in the order they were posted.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {
	
	final ExecutorDelivery delivery;
	
	final Handler handler;
	
	HandlerExecutor(ExecutorDelivery delivery, Handler handler) 
	{
		this.delivery = delivery;
		this.handler = handler;
	}
	
	@Override
	public void execute(Runnable runnable) {
		handler.post(runnable);
	}
}
