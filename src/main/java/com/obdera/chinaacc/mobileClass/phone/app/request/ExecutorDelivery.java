/*
 * Delivers request results on the thread of a given Handler. Each result is wrapped in a runnable
 * and posted to the handler. That runnable passes the result to the request, runs an optional
 * extra task, and then calls finish so the request logs its elapsed time.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.os.Handler;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDelivery {
    private final Executor executor;

    public ExecutorDelivery(final Handler handler) {
        executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(PriorityRequest request, Result response) {
        postResponse(request, response, null);
    }

    public void postResponse(PriorityRequest request, Result response, Runnable runnable) {
        // The request is marked canceled before delivery is queued. The delivery runnable does not
        // check that flag, so the result still reaches deliverResponse.
        request.cancel();
        executor.execute(new ResponseDeliveryRunnable(request, response, runnable));
    }

    @SuppressWarnings("rawtypes")
    private class ResponseDeliveryRunnable implements Runnable {
        private final PriorityRequest request;
        private final Result response;
        private final Runnable runnable;

        public ResponseDeliveryRunnable(PriorityRequest request, Result response, Runnable runnable) {
            this.request = request;
            this.response = response;
            this.runnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            // The unchecked call passes the raw result object to the request's typed
            // deliverResponse.
            request.deliverResponse(response.result);
            if (runnable != null) {
                runnable.run();
            }
            // finish runs last, so its elapsed-time log includes delivery and the extra runnable.
            request.finish("done");
        }
    }
}
