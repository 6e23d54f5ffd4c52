/*
 * A model for one request Type and Arg that builds its DataModel through DataModelFactory. It uses
 * the application context and passes itself as both the success and the error listener. It holds
 * no items itself, so it reports a count of zero; ListModel overrides this.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model;

import com.obdera.frame.activity.BaseApplication;

/**
 * Superclass for a {@link ForegroundModel} that manages a stateful {@link
 * DataModel}
 * 
 */
public class GenericModel<D> extends ForegroundModel<D> {
	protected Arg mArg;
	protected Type mType; // 请求的类型

	public GenericModel(Type type) {
		mType = type;
	}

	@Override
	public void setArg(Arg arg) {
		mArg = arg;
	}





	@Override
	protected void clearTransientState() {
		mCurrentDataModel = null;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	protected DataModel<D> newDataModel() {
		return (DataModel<D>) DataModelFactory.getInstance().get(
			BaseApplication.mContext, mType, this, this, mArg);
	}
}
