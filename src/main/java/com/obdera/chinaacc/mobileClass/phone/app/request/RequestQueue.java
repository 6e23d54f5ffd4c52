/*
 * Priority-ordered request queue served by a fixed number of NetworkDispatcher threads. All
 * dispatchers share one PriorityBlockingQueue and one ResponseDelivery. add only puts a request in
 * the queue, and the dispatchers that take from it are created in start.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    private NetworkDispatcher[] dispatchers;
    private final PriorityBlockingQueue<PriorityRequest> queue = new PriorityBlockingQueue();
    private AtomicInteger sequence = new AtomicInteger();

    private final ResponseDelivery delivery;

    public RequestQueue(int threadPoolSize, ResponseDelivery delivery)
    {
        dispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    public RequestQueue(int threadPoolSize)
    {
        // By default, results are delivered through a Handler on the main looper.
        this(threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public void start()
    {
        // Existing dispatchers are quit before they are replaced, so calling start again leaves
        // one dispatcher per slot.
        stop();
        for(int i = 0; i < dispatchers.length; i++)
        {
            NetworkDispatcher dispatcher = new NetworkDispatcher(queue, delivery);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void stop()
    {
        for(int i = 0; i < dispatchers.length; i++)
        {
            if(dispatchers[i] != null)
            {
                dispatchers[i].quit();
            }
        }
    }

    public PriorityRequest add(PriorityRequest req)
    {
        queue.add(req);
        // Sequence numbers start at 1 and go up by one with each add on this queue.
        req.setSequence(getSequenceNumber());
        req.markDelivered("start");
        return req;
    }

    public int getSequenceNumber()
    {
        return sequence.incrementAndGet();
    }
}
