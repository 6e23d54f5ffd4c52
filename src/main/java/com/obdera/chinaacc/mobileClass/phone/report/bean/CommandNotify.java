/*
 * Declares a single callback, execNotify, which the report beans implement to push a change to
 * their observers.
 */
package com.obdera.chinaacc.mobileClass.phone.report.bean;

/**
 * 命令通知,观察者模式
 */
public interface CommandNotify {
	void execNotify();
}
