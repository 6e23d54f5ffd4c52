/*
 * A single callback, onFault, that takes no arguments; implementers react to a failure signal.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

/**
 * 笔记加载失败
 * 
 */
public interface IPaperFaultListener {
	public void onFault();
}
