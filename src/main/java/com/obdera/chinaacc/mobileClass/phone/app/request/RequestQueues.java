/*
 * Creates a queue with three dispatcher threads and starts it before returning, so callers can add
 * requests at once.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

public abstract class RequestQueues {

	public static RequestQueue newRequestQueue()
	{
		RequestQueue queue = new RequestQueue(3);
		queue.start();
		
		return queue;
	}
}
