/*
 * Base class for the faq screens. onCreate sets the context and currentActivity to this activity,
 * makes the TitleBar, opens the "faqconfig" preferences, and then calls the initProgressDialog
 * hook. A subclass calls setContentLayout to place its layout under the title bar and may override
 * the empty hooks. onDestroy releases the content renderer if a subclass has set one.
 */
package com.obdera.chinaacc.mobileClass.phone.faq.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.app.widget.TitleBar;
import com.obdera.chinaacc.mobileClass.phone.faq.helper.FaqContentRenderer;
import com.obdera.chinaacc.mobileClass.phone.faq.model.FaqItem;

import java.util.List;

/**
 * 答疑页面的父类：标题栏、faqconfig配置、内容渲染器和草稿缓存
 */
public abstract class FaqBaseActivity extends FragmentActivity {

	protected Context context;
	/** 当前页面，线程和监听器据此判断是哪个答疑页面 */
	protected FaqBaseActivity currentActivity;
	/** setContentLayout 放在内容上方的标题栏 */
	protected TitleBar titleBar;
	/** faqconfig 配置（新回答标记，CourseDataParser.parseFaqList 读取同一文件） */
	protected SharedPreferences sharedPreferences;
	/** 列表的文本、图片和语音渲染，页面销毁时释放其播放器 */
	protected FaqContentRenderer contentRenderer;
	/** 本地草稿提问 */
	protected List<FaqItem> cachedQuestions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		currentActivity = this;
		titleBar = new TitleBar(this);
		sharedPreferences = getSharedPreferences("faqconfig", MODE_PRIVATE);
		// The hook runs last, so an override can already use the title bar and the preferences.
		initProgressDialog();
	}

	/**
	 * 设置内容布局，标题栏在上
	 */
	public void setContentLayout(int resId) {
		// titleBar is made in onCreate, so this must come after it; a second call would add the
		// same title bar to a new parent, which Android rejects.
		LinearLayout contentView = new LinearLayout(this);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The layout is inflated without a parent and given MATCH_PARENT, so it fills the height
		// left under the title bar.
		contentView.addView(View.inflate(this, resId, null), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(contentView);
	}

	/** 创建进度框，onCreate 中调用 */
	protected void initProgressDialog() {
	}

	/** 查找控件 */
	protected void findViews() {
	}

	/** 加载失败后的处理，由页面按需重写 */
	protected void handleLoadError() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only subclasses set contentRenderer, so screens without one skip the release.
		if (contentRenderer != null) {
			contentRenderer.release();
		}
	}
}
