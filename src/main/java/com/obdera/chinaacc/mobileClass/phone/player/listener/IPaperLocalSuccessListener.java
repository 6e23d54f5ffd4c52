/*
 * A single callback that takes no arguments and returns nothing, for implementers to react to a
 * success signal.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

/**
 * 加载本地试卷成功
 * 
 */
public interface IPaperLocalSuccessListener {
	public void onSuccess();
}
