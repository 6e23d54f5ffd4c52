package com.obdera.chinaacc.mobileClass.phone.app.model;

/**
 * A cursor-like data source for item data.
 */
public interface Loader<D> {
	/**
	 * 注册观察者
	 * 
	 * @param listener
	 */
	void registerDataSetObserver(AsyncObserver listener);

	/**
	 * 删除观察者
	 * 
	 * @param listener
	 */
	void unregisterDataSetObserver(AsyncObserver listener);

	/**
	 * 返回数据项数
	 * 
	 * @return
	 */
	int getCount();

	/**
	 * 返回数据项
	 * 
	 * @param position
	 * @return
	 */
	Object getItem(int position);

	/**
	 * 返回当前数据
	 * 
	 * @return
	 */
	public D getData();

	/**
	 * 开始加载数据
	 */
	void start();

	/**
	 * onDestory
	 */
	void destory();

	/**
	 * 设定数据收集时所需的参数
	 * 
	 * @param arg
	 */
	void setArg(Arg arg);

}
