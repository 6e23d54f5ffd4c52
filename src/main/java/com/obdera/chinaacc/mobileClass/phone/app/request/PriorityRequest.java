/*
 * Base class for queued requests ordered by priority and then by sequence number. Subclasses
 * produce a result in parseResponse and receive it in deliverResponse. markDelivered records a
 * start time that finish later uses to log the elapsed milliseconds.
 */
package com.obdera.chinaacc.mobileClass.phone.app.request;

import android.os.SystemClock;

import com.obdera.frame.log.Logger;

public abstract class PriorityRequest<T> implements Comparable {

    private boolean canceled = false;
    /**
     * Must be set before the request is compared, because comparePriority unboxes it.
     */
    private Integer mSequence;

    /**
     * Zero means no start time has been recorded yet.
     */
    private long startTime = 0L;



    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }
    @Override
    public int compareTo(Object other) {
        return comparePriority((PriorityRequest) other);
    }
    public void cancel() {
        canceled = true;
    }
    public final void setSequence(int sequence) {
        mSequence = sequence;
    }
    public Priority getPriority() {
        return Priority.NORMAL;
    }
    void finish(final String tag) {
        // Logs the milliseconds since markDelivered; the tag argument is not included in the log.
        Logger.debug("Query", "%d ms: %s", SystemClock.elapsedRealtime() - startTime, toString());
    }
    public void markDelivered(String from) {
        // Only the first call records the time, so later calls do not reset the start time.
        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
    public abstract Result<T> parseResponse(final Object response);
    public abstract void deliverResponse(T response);

    @Override
    public String toString() {
        return "[ ] " + "ClassName=" + getClass().getName() + " Priority=" + getPriority() + "  Sequence=" + mSequence;
    }

    // Higher priority first; equal priorities keep their sequence order
    public int comparePriority(PriorityRequest<T> another) {
        Priority priorityLeft = this.getPriority();
        Priority priorityRight = another.getPriority();

        // For HIGH against NORMAL, 1 - 2 = -1, so HIGH sorts first. For equal priorities with
        // sequences 3 and 5, 3 - 5 = -2, so the earlier sequence sorts first.
        return (priorityLeft == priorityRight ?
                this.mSequence - another.mSequence :
                priorityRight.ordinal() - priorityLeft.ordinal());
    }
}
