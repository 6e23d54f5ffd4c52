/*
 * The screen base: onCreate sets the shared context fields and tag, then calls empty hooks in a
 * fixed sequence, and onDestroy calls release. Every hook in the sequence is always called,
 * including ones with near-identical names. A screen that overrides both initView and initViews
 * therefore has both run, in that order.
 */
package com.obdera.frame.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment的页面基类。onCreate按以下顺序调用各个步骤，页面只需重写用到的步骤：
 * <ol>
 * <li>readIntentExtras：读取启动参数</li>
 * <li>initContentView / initContent / initLayout / setContentLayout：设置布局</li>
 * <li>initVariables：初始化变量（布局已设置）</li>
 * <li>initData：初始化数据</li>
 * <li>setupTitleBar / initTitle：标题栏</li>
 * <li>initViews / initView：查找控件</li>
 * <li>initHandler</li>
 * <li>bindListeners / initListeners / initListener / setListeners：监听器</li>
 * <li>loadContent：加载内容</li>
 * </ol>
 * onDestroy时调用release。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * 当前页面的Context
     */
    public Context context;
    /**
     * context, activityContext and activity all refer to this screen.
     */
    protected Context activityContext;
    /** The screen itself, for screens that pass it where an Activity is wanted. */
    public FragmentActivity activity;
    /**
     * The simple name of the runtime subclass, not of this base class.
     */
    protected String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled before any hook runs, so every hook can use them.
        tag = getClass().getSimpleName();
        context = this;
        activityContext = this;
        activity = this;
        // Extras are read first, so the layout and data hooks can depend on them.
        readIntentExtras();
        initContentView();
        initContent();
        initLayout();
        setContentLayout();
        initVariables();
        initData();
        setupTitleBar();
        initTitle();
        initViews();
        initView();
        initHandler();
        bindListeners();
        initListeners();
        initListener();
        setListeners();
        // Runs last, once the views, the handler and the listeners all exist.
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the framework's own onDestroy has run.
        release();
    }

    /**
     * Each hook is empty by default, so a screen overrides only the steps it uses.
     */
    protected void readIntentExtras() {
    }

    protected void initContentView() {
    }

    protected void initContent() {
    }

    protected void initLayout() {
    }

    protected void setContentLayout() {
    }

    protected void initVariables() {
    }

    protected void initData() {
    }

    protected void setupTitleBar() {
    }

    protected void initTitle() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initHandler() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void setListeners() {
    }

    protected void loadContent() {
    }

    protected void release() {
    }
}
