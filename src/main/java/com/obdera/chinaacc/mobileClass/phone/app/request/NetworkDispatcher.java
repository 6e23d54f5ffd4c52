/*
 * Worker thread that takes prioritized requests from a shared blocking queue one at a time. It has
 * each request produce its own result, then hands the result to a ResponseDelivery. quit sets a
 * flag and then interrupts the thread, which ends the loop.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public class NetworkDispatcher extends Thread {
	private final BlockingQueue<PriorityRequest> queue;

	private final ResponseDelivery delivery;

	private volatile boolean quit = false;
	
	public NetworkDispatcher(BlockingQueue<PriorityRequest> queue,
			ResponseDelivery delivery) {
		this.queue = queue;
		this.delivery = delivery;
	}

	@Override
	public void run() {
	    // Runs at background priority so that request work does not compete with the UI thread.
	    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            PriorityRequest request;
            try {
                // Blocks until a request is available; the queue's ordering decides which request
                // comes next.
                request = queue.take();
            } catch (InterruptedException e) {
                // An interrupt ends the thread only after quit has set the flag; any other
                // interrupt just resumes waiting.
                if (quit) {
                    return;
                }
                continue;
            }

            Result result;
            try {
                // No network response is passed in, so each request builds its result inside
                // parseResponse.
                result = request.parseResponse(null);
                request.cancel();
                delivery.postResponse(request, result);
            } catch (Exception e) {
                // A failing request is printed and skipped, and the loop goes on; nothing is
                // delivered for that request.
                e.printStackTrace();
            }
        }
	}

	public void quit() {
		// The flag is set before the interrupt so that the interrupted take sees it and returns.
		quit = true;
		interrupt();
	}

}
