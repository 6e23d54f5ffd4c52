package com.obdera.chinaacc.mobileClass.phone.app.model;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread that takes queries from a queue, runs them and posts
 * their results back via a {@link QueryDelivery}.
 */
public class QueryDispacher extends Thread {

    /** The queue of query to service. */
    private final BlockingQueue<Query> mQueue;

    /** Used for delivering parsed responses to the main thread. */
    private final QueryDelivery mDelivery;

    /** Used to tell the dispatcher to die. */
    private volatile boolean mQuit = false;

    /**
     * Creates a new dispatcher thread.  You must call {@link #start()}
     * in order to begin processing.
     *
     * @param mQueryQueue Queue of query to use
     * @param queryDelivery Delivery interface to use
     */
    public QueryDispacher(
        BlockingQueue<Query> mQueryQueue,
        QueryDelivery queryDelivery) {
        this.mQueue = mQueryQueue;
        this.mDelivery = queryDelivery;
    }

    /**
     * Forces this dispatcher to quit immediately.  If any query are still in
     * the queue, they are not guaranteed to be processed.
     */
    public void quit() {
        // The flag is set before interrupting, so the interrupted take() sees it and the loop
        // exits.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        // Background priority keeps query work from competing with the UI thread.
        android.os.Process
            .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);


        while (true) {
            // BlockingQueue does not hold nulls, so take() blocks until a real query arrives.
            try {
                // Get a query and dispatch it
                Query query = null;
                while ((query = mQueue.take()) == null) ;


                // A failing query is logged and skipped, and it gets no delivery. One bad query
                // does not stop the thread. An interrupt without quit() just resumes waiting.
                try {
                    final RawResult raw = query.rawQuery(null);
                    query.markDelivered();
                    mDelivery.postResult(query, raw);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
                continue;
            }


        }
    }
}
