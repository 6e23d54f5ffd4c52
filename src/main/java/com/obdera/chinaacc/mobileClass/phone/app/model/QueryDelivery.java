package com.obdera.chinaacc.mobileClass.phone.app.model;

/**
 * Hands a finished query's result to the thread chosen by the implementation.
 */
public interface QueryDelivery {
    /** 投递Query的结果
     */
    public void postResult(Query request, RawResult raw);

    /** 投递Query的结果
     * and then run the specified {@link Runnable}.
     */
    public void postResult(Query request, RawResult raw, Runnable runnable);
}
