/*
 * A single callback, onLoadLocal, that takes no arguments; implementers react when it is
 * signalled.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

/**
 * 时间点列表解析完毕
 * 
 */
public interface ITimelistLocalListener {
	public void onLoadLocal();
}
