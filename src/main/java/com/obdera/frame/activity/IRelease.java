package com.obdera.frame.activity;

/**
 * 需要释放资源的对象
 */
public interface IRelease {

    /**
     * 释放资源
     */
    void release();
}
