/*
 * Callbacks a Loader uses to report that its data changed or that loading failed.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

public interface AsyncObserver {
    public void onChanged();

    public void onError(Throwable e);

}
