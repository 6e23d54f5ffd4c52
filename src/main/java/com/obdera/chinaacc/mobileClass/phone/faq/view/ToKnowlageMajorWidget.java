package com.obdera.chinaacc.mobileClass.phone.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.StudyStateWidget;

public class ToKnowlageMajorWidget extends StudyStateWidget {
	// 回调函数
	private OnClickListener clickListener;

	public ToKnowlageMajorWidget(Context context) {
		super(context);
		applyCompactLayout();
	}

	public ToKnowlageMajorWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyCompactLayout();
		// 设置监听事件
		this.bindListener(clickListener);
	}

	// 绑定监听事件
	private void bindListener(OnClickListener listener) {
		if (listener != null) {
			this.setContinueListener(listener);
		}
	}

	/**
	 * Stores the listener and binds it to the continue button; it is not registered on the view
	 * itself, so normal view clicks do not reach it.
	 */
	@Override
	public void setOnClickListener(OnClickListener f) {
		this.clickListener = f;
		this.bindListener(f);
	}

	// 应用紧凑布局
	@Override
	public void applyCompactLayout() {
		super.applyCompactLayout();
		// Runs after the parent layout is applied, so this label replaces whatever text the parent
		// set.
		this.continueButton.setText("查看");
	}

	// 设置知识点标题
	public void setPointTitle(String pointTile) {
		// Wraps the title in double quotes after a fixed label; for example, abc becomes the label
		// followed by "abc".
		this.lastTextView.setText("针对知识点\"" + pointTile + "\"");
	}

	// 设置题目标题
	public void setQuesTitle(String quesTitle) {
		this.lastTextView.setText("针对题目\"" + quesTitle + "\"");
	}

	public TextView getContinueView() {
		return this.continueButton;
	}

	public RelativeLayout getLayout() {
		return this.continueContainer;
	}

}
