/*
 * Builds the help screen as a scrolling column of four grouped blocks: tools (network check and
 * data clearing), a system notice row, feedback, and a debug block with a toggle and a send-log
 * row. Click handling lives in small listener classes that receive this layout and call back into
 * startPage, clearCache and setDebug. Debug state is the static Logger.debugMode flag, shared with
 * the rest of the app; setDebug flips it and keeps the send-log row's visibility in step.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.frame.cache.CacheUtil;
import com.obdera.frame.info.AppInfo;
import com.obdera.frame.info.DeviceInfo;
import com.obdera.frame.log.LogUploader;
import com.obdera.frame.log.LogHandler;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;

public class SettingHelpLayout extends BaseLinearLayout {

	// 列表容器
	LinearLayout suggestionLayout, debugLayout, /** 清除容器 */
	toolsLayout, noticeLayout, contentLayout;

	/**
	 * Kept as a field because setDebug toggles its visibility after construction.
	 */
	SettingItemView sendLogItem;

	public SettingHelpLayout(Context context) {
		super(context);
		setContext(context);
	}

	public SettingHelpLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}

	/**
	 * The scroll container comes first since every section adds into contentLayout; the call order
	 * fixes the vertical order (tools, notice, feedback, debug), and the tools and notice rows are
	 * wired only after they exist.
	 */
	private void setContext(Context context) {
		createScrollContainer(context);
		createToolsSection(context);
		createNoticeSection(context);
		createSections(context);
		bindListeners();
	}

	/**
	 * 配置监听器
	 */
	private void bindListeners() {
		// Tools rows receive their position: 0 is the network check row, 1 the clear-data row.
		// Every notice row gets the same kind of listener with no index.
		for (int i = 0; i < toolsLayout.getChildCount(); i++) {
			toolsLayout.getChildAt(i).setOnClickListener(
					new HelpItemClickListener(this, i));
		}
		for (int i = 0; i < noticeLayout.getChildCount(); i++) {
			noticeLayout.getChildAt(i).setOnClickListener(
					new NotificationClickListener(this));
		}
	}

	/**
	 * 页面跳转
	 * 
	 * @param page
	 */
	void startPage(Class<?> page) {
		// Without a connection only a toast appears and no activity is started.
		boolean hasNetwork = NetUtil.isConnected(context);
		if (hasNetwork) {
			Intent intent = new Intent(context, page);
			context.startActivity(intent);
		} else {
			ToastUtil.show(context, "请连接网络");
		}
	}

	/**
	 * 清除缓存数据
	 */
	final void clearCache() {
		try {
			// Both calls share one try block: if clearData throws, clearCache is skipped and the
			// failure toast is shown instead of the success one.
			CacheUtil.clearData(context);
			CacheUtil.clearCache();
			ToastUtil.show(context, "缓存清除成功");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(context, "缓存清除失败");
		}
	}

	/**
	 * 添加系统通知
	 * 
	 * @param context
	 */
	private void createNoticeSection(Context context) {
		// 通知界面
		noticeLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(25);
		noticeLayout.setLayoutParams(params);
		noticeLayout.setBackgroundResource(R.drawable.loginitem_bg);
		noticeLayout.setOrientation(LinearLayout.VERTICAL);
		// 通知内容文本
		String[] notices = { "系统通知" };
		for (int i = 0; i < notices.length; i++) {
			SettingItemView item = new SettingItemView(context);
			item.getLeftTextView().setText(notices[i]);
			noticeLayout.addView(item);
		}
		contentLayout.addView(noticeLayout);
	}

	/**
	 * 章节添加
	 * 
	 * @param context
	 */
	private void createSections(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// One params object is set on both blocks, so each gets the 25-unit top margin; changing
		// it later would change both.
		params.topMargin = scale(25);
		// 意见反馈界面
		suggestionLayout = new LinearLayout(context);
		suggestionLayout.setOrientation(LinearLayout.VERTICAL);
		suggestionLayout.setBackgroundResource(R.drawable.loginitem_bg);
		suggestionLayout.setLayoutParams(params);
		// 开关调试模式
		debugLayout = new LinearLayout(context);
		debugLayout.setOrientation(LinearLayout.VERTICAL);
		debugLayout.setBackgroundResource(R.drawable.loginitem_bg);
		debugLayout.setLayoutParams(params);
		// 创建子项目
		createFeedbackItem(context);
		createDebugItems(context);
		// 添加到界面
		contentLayout.addView(suggestionLayout);
		contentLayout.addView(debugLayout);
	}

	/**
	 * 创建意见反馈界面
	 * 
	 * @param context
	 */
	private void createFeedbackItem(Context context) {
		SettingItemView item = new SettingItemView(context);
		item.getLeftTextView().setText("意见反馈");
		item.setOnClickListener(new FeedbackClickListener(this));
		suggestionLayout.addView(item);
	}

	/**
	 * 创建调试模式界面
	 * 
	 * @param context
	 */
	private void createDebugItems(Context context) {
		SettingItemView item = new SettingItemView(context);
		// The toggle row hides its divider and the send-log row below hides its own, so the debug
		// block shows no separators.
		item.setDividerVisibility(View.GONE);
		setItemText(item, "调试模式\n", "用于调试程序,打印日志");
		sendLogItem = new SettingItemView(context);
		sendLogItem.getLeftTextView().setText("发送日志");
		// Clearing all compound drawables removes any icon from the right-hand text.
		sendLogItem.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		sendLogItem.hideDivider();
		// Initial visibility mirrors the debug flag as it stands when the screen is built, so the
		// row is shown if debugging was turned on earlier.
		if (!Logger.debugMode) {
			sendLogItem.setVisibility(View.GONE);
		} else {
			sendLogItem.setVisibility(View.VISIBLE);
		}

		item.setOnClickListener(new DebugClickListener(this));
		sendLogItem.setOnClickListener(new LogClickListener(this));
		debugLayout.addView(item);
		debugLayout.addView(sendLogItem);
	}

	/**
	 * 设置日志发送界面是否可见
	 * 
	 * @param activaded
	 */
	private void setSendLogVisible(boolean activaded) {
		if (activaded) {
			sendLogItem.setVisibility(View.VISIBLE);
		} else {
			sendLogItem.setVisibility(View.GONE);
		}
	}

	/**
	 * 开启或关闭调试模式
	 * 
	 * @param tag
	 */
	final void setDebug(String tag) {
		// Turning off clears the flag, hides the send-log row and disables LogUploader.
		if (Logger.debugMode) {
			Logger.debugMode = false;
			setSendLogVisible(false);
			LogUploader.enabled = false;
			ToastUtil.show(context, "调试模式已关闭");
		} else {
			Logger.debugMode = true;
			// Turning on installs a LogHandler before logging the device and app info, so those
			// lines are written with the handler in place; both use the caller's tag.
			Logger.setHandler(new LogHandler(context));
			Logger.info(tag, DeviceInfo.getInfo(context));
			Logger.info(tag, AppInfo.getInfo(context));
			setSendLogVisible(true);
			LogUploader.enabled = true;
			ToastUtil.show(context, "调试模式已打开");
		}
	}

	/**
	 * 配置清除缓存部分
	 * 
	 * @param context
	 */
	private void createToolsSection(Context context) {
		toolsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = scale(25);
		toolsLayout.setLayoutParams(params);
		toolsLayout.setBackgroundResource(R.drawable.loginitem_bg);
		toolsLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 2; i++) {
			SettingItemView item = new SettingItemView(context);
			if (i == 1) {
				item.hideDivider();
				String filed = "清除数据\n";
				String value = "课程未开通或数据问题,请清除缓存重试";
				setItemText(item, filed, value);
			} else {
				item.getLeftTextView().setText("检测网络");
			}
			toolsLayout.addView(item);
		}
		contentLayout.addView(toolsLayout);
	}

	/**
	 * 设置Item文本
	 * 
	 * @param item
	 *            条目项
	 * @param field
	 *            描述
	 * @param value
	 *            值
	 */
	private void setItemText(SettingItemView item, String field, String value) {
		String text = field + value;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan grayColor = new ForegroundColorSpan(
				Color.parseColor("#919191"));
		// Gray applies from the end of the field onward: 清除数据\n is 5 characters, so index 5 to the
		// end (the hint text) is gray while the label keeps its normal color.
		builder.setSpan(grayColor, field.length(), text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		item.setName(builder);
	}

	/**
	 * 创建滚动区域容器
	 * 
	 * @param context
	 */
	private void createScrollContainer(Context context) {
		// 界面滚动
		ScrollView scrollView = new ScrollView(context);
		// contentLayout becomes the single child of the ScrollView, which accepts only one direct
		// child.
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// 容器
		contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentLayout.setLayoutParams(params);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(scrollView);
		scrollView.addView(contentLayout);
	}

}
