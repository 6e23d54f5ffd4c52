/*
 * Builds a QueryQueue and starts it, so callers receive a queue that is already running.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

/**
 * query queue manager
 * 
 */
public abstract class QueryManager {

	public static QueryQueue newQueryQueue() {

		QueryQueue queue = new QueryQueue(3);
		queue.start();

		return queue;
	}
}
