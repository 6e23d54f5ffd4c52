/*
 * A single callback whose result comes as an untyped Object, so the implementer must cast it to
 * the type it expects.
 */
package com.obdera.chinaacc.mobileClass.phone.player.listener;

/**
 * 时间点列表解析完毕
 * 
 */
public interface ITimelistSuccessListener {
	public void onSuccess(Object obj);
}
