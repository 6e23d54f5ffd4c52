/*
 * Base for a unit of work that a dispatcher runs: rawQuery produces a RawResult, and deliverResult
 * hands the value on. Queries sort by priority, then by sequence number, so a queue serves the
 * highest priority first and FIFO within a priority. setSequence must be called before getSequence
 * or compareTo. addMarker records the start time that finish uses to log the elapsed milliseconds.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import android.os.SystemClock;

import com.obdera.frame.log.Logger;

public abstract class Query<T> implements Comparable<Query<T>> {
    /** The log tag. */
    public static final String TAG = Query.class.getSimpleName();
    /**
     * Set once the result has been passed on for delivery; nothing here clears it again.
     */
    private boolean delivered = false;
    public void markDelivered() {
        delivered=true;
    }

    public boolean hasHadDelivered() {
        return delivered;
    }
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
    private Integer mSequence;
    /**
     * The time of the first marker added to this query.
     */
    private long mQueryBirthTime = 0;

    public final void setSequence(int sequence) {
        mSequence = sequence;
    }

    public final int getSequence() {
        // Throws if no sequence has been set yet.
        if (mSequence == null) {
            throw new IllegalStateException(
                "getSequence called before setSequence");
        }
        return mSequence;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public abstract void deliverResult(T data);

    public  abstract RawResult<T> rawQuery(Object arg);

    void finish(final String tag) {
        // Elapsed time is counted from the first addMarker call, using
        // SystemClock.elapsedRealtime, which keeps counting during deep sleep.
        final long queryTime = SystemClock.elapsedRealtime() - mQueryBirthTime;
        Logger.d(TAG,"%d ms: %s", queryTime, this.toString());
    }

    public void addMarker(String tag) {
        if (mQueryBirthTime == 0) {
            mQueryBirthTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ ] ").append("ClassName=").append(getClass().getName())
            .append(" ").append("Priority=").append(getPriority())
            .append("  ").append("Sequence=").append(mSequence);
        return sb.toString();
    }

    @Override
    public int compareTo(Query<T> other) {
        // For example, this HIGH (ordinal 2) against NORMAL (1) gives 1 - 2 = -1, so this query
        // sorts first. With equal priorities, sequences 5 and 7 give -2. Both queries need a
        // sequence set, or unboxing null throws NullPointerException.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // Equal priorities are sorted by sequence number to provide FIFO
        // ordering.
        return left == right ? this.mSequence - other.mSequence : right
            .ordinal() - left.ordinal();
    }
}
