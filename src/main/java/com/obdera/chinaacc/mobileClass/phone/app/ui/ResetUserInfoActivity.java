/*
 * Single-field editor for either the phone number or the email. The "title" extra chooses which
 * one and also becomes the screen title. initContent sets the hint and keyboard type for the two
 * known titles. submitUserInfo validates the trimmed entry for that kind, fills one field of a
 * fresh UserInfo and, with a network available, sends it as Update_User_Info to updateCallback.
 * With any other title neither branch runs, and the UserInfo is sent with no field filled.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.api.RequestApi;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater.UpdateCallback;
import com.obdera.chinaacc.mobileClass.phone.app.api.UserInfoUpdater.UserInfo;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.PhoneUtil;
import com.obdera.frame.widget.ToastUtil;

/**
 * 修改邮箱或修改手机号界面
 */
public class ResetUserInfoActivity extends BaseUIActivity {

	LoginItem infoItem;

	EditText infoEdit;
	UserInfo userInfoRequest;

	/**
	 * Starts as "" and becomes null if the title extra is absent. Every comparison puts the
	 * literal first, so a null value never throws.
	 */
	String infoType = "";
	/**
	 * 软键盘的动作事件监听
	 */
	private TextView.OnEditorActionListener editorActionListener =new ResetUserInfoEditorActionListener(this);
	/**
	 * 更改用户信息的回调
	 */
	private UpdateCallback<String> updateCallback = new ResetUserInfoCallback(this);

	@Override
	protected void initContent() {
		barColor = Color.parseColor("#F3F3F3");
		// 初始化编辑框
		infoItem = new LoginItem(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are 15 on the sides, 20 on top and 0 on the bottom, each passed through
		// LoginItem.scale.
		layoutParams.setMargins(infoItem.scale(15), infoItem.scale(20),
				infoItem.scale(15), 0);
		infoItem.setLayoutParams(layoutParams);

		infoEdit = infoItem.getEditText();
		infoEdit.setGravity(Gravity.CENTER_HORIZONTAL);
		// 重置用户信息显示
		infoType = getIntent().getStringExtra("title");
		// Only these two exact titles change the hint and keyboard. Any other title keeps the
		// LoginItem's defaults.
		if ("修改手机号".equals(infoType)) {
			infoEdit.setHint("请输入手机号");
			infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if ("修改邮箱".equals(infoType)) {
			infoEdit.setHint("请输入邮箱");
			infoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		// The send action lets the editor-action listener respond to the keyboard's send key.
		infoEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		addBarToContentView(infoItem);
	}

	@Override
	protected void setupTitleBar() {
		titleBar.showDivider();
		titleBar.setActionText("保存");
		// This reads infoType, which is "" until initContent sets it, so the title depends on
		// initContent having run first.
		titleBar.setTitle(infoType);

	}

	@Override
	protected void bindListeners() {
		// 设置标题栏的事件监听器
		titleBar.setActionClickListener(new ResetUserInfoSubmitListener(this));

		// 设置编辑框的焦点变化监听
		infoEdit.setOnFocusChangeListener(new ResetUserInfoFocusListener(this));

		// 文本变化监听
		infoEdit.addTextChangedListener(new ResetUserInfoTextWatcher(this));

		// 清除图标的点击事件监听
		infoItem.getDelView().setOnClickListener(
				new ResetUserInfoClearListener(this));
		// 软键盘的动作监听
		infoEdit.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * 校验提交信息
	 */
	final void submitUserInfo() {
		// A new request object is built on each submit, so a value from a previous attempt is
		// never sent again.
		userInfoRequest=new UserInfo();
		String userInfo = infoEdit.getEditableText().toString().trim();
		// Empty input and invalid format each stop with their own message in the fail text before
		// any request is made.
		if ("修改手机号".equals(infoType)) {
			if (TextUtils.isEmpty(userInfo)) {
				infoItem.getFailText().setText("手机号不能为空");
				return;
			} else if (!PhoneUtil.isMobileNumber(userInfo)) {
				infoItem.getFailText().setText("手机号码格式错误");
				return;
			} else {
				userInfoRequest.newPassword = userInfo;
			}
		} else if ("修改邮箱".equals(infoType)) {
			if (TextUtils.isEmpty(userInfo)) {
				infoItem.getFailText().setText("邮箱不能为空");
				return;
			} else if (!FileUtil.isEmail(userInfo)) {
				infoItem.getFailText().setText("邮箱格式错误");
				return;
			} else {
				userInfoRequest.email = userInfo;
			}
		}
		// The network check comes after validation, so format errors appear even when offline.
		if (NetUtil.isNetworkAvailable(activityContext)) {
			UserInfoUpdater.updateUserInfo(activityContext, userInfoRequest, updateCallback,
					RequestApi.RequestType.Update_User_Info, "正在修改...");
		} else {
			ToastUtil.show(activityContext, "请连接网络");
		}
	}

}
