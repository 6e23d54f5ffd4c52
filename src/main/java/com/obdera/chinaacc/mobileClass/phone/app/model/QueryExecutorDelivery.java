package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers query results.
 */
public class QueryExecutorDelivery implements QueryDelivery {

	/** Used for posting responses, typically to the main thread. */
	private final Executor mResponsePoster;

	/**
	 * Creates a new response delivery interface.
	 * 
	 * @param handler
	 *            {@link Handler} to post responses on
	 */
	public QueryExecutorDelivery(final Handler handler) {
		// Make an Executor that just wraps the handler.
		mResponsePoster = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	/**
	 * Creates a new response delivery interface.
	 * 
	 * @param executor
	 *            For running delivery tasks
	 */
	public QueryExecutorDelivery(Executor executor) {
		// The executor chooses the delivery thread. A direct executor would deliver on the
		// dispatcher thread.
		mResponsePoster = executor;
	}

	@Override
	public void postResult(Query request, RawResult raw) {
		postResult(request, raw, null);
	}

	@Override
	public void postResult(Query request, RawResult raw, Runnable runnable) {
		// Marked before posting, so hasHadDelivered is already true while the result waits in the
		// executor.
		request.markDelivered();
		mResponsePoster.execute(new ResultDeliveryRunnable(request, raw,
			runnable));
	}


	/**
	 * A Runnable used for delivering query results to a listener on the
	 * main thread.
	 */
	private class ResultDeliveryRunnable implements Runnable {
		private final Query mQuery;
		private final Runnable mRunnable;
		private final RawResult mResult;

		public ResultDeliveryRunnable(Query query, RawResult result,
		                              Runnable runnable) {
			mQuery = query;
			mResult = result;
			mRunnable = runnable;
		}

		/**
		 * The RawResult must not be null, or this throws on the delivery thread. The order is:
		 * listener first, then the extra runnable, then the timing log.
		 */
		@Override
		public void run() {
			// Deliver the result.
			mQuery.deliverResult(mResult.result);

			// If we have been provided a post-delivery runnable, run it.
			if (mRunnable != null) {
				mRunnable.run();
			}
			mQuery.finish("done");
		}
	}

}
