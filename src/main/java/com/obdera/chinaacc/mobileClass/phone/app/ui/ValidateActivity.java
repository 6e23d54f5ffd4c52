/*
 * Runs password recovery by SMS code. The user enters an account and a phone number to request a
 * code, then enters the received code, which is compared with the one VerifyCodeManager returns
 * before ResetActivity opens. initVariables wires the widget's child views and registers an alarm
 * ContentObserver and an SMS broadcast receiver. The first SMS broadcast adds an observer on the
 * SMS content URI so that codes can be read from messages. Both observers pass mHandler on to
 * VerifyCodeManager, and onDestroy unregisters everything and cancels the alarm.
 */
package com.obdera.chinaacc.mobileClass.phone.app.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.app.request.RequestConfig;
import com.obdera.chinaacc.mobileClass.phone.app.api.LoginController;
import com.obdera.chinaacc.mobileClass.phone.app.api.VerifyCodeManager;
import com.obdera.chinaacc.mobileClass.phone.app.contentprovider.AlarmContentProvider;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CommonItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginItem;
import com.obdera.chinaacc.mobileClass.phone.app.widget.ValidateWidget;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.util.ValidateUtil;

/**
 * 验证码界面
 */
public class ValidateActivity extends BaseUIActivity {

	ValidateWidget validateWidget;
	LoginItem nameItem;
	LoginItem phoneItem;
	LoginItem codeItem;
	CommonItem phoneButton;
	CommonItem codeButton;
	/**
	 * Created in initVariables. It sends codes, returns the expected VerifyInfo, queries and
	 * cancels the alarm time, and reads codes from SMS.
	 */
	VerifyCodeManager validationManager;

	/**
	 * Uses the item and button fields that initVariables fills, so it must run after that method.
	 */
	@Override
	protected void bindListeners() {
		phoneButton.setOnClickListener(new ValidateSubmitListener(this));
		codeButton.setOnClickListener(new ValidateNextListener(this));
		nameItem.getEditText().addTextChangedListener(new ValidateNameTextWatcher(this));
		phoneItem.getEditText().setOnEditorActionListener(phoneEditorListener);
		phoneItem.getEditText().addTextChangedListener(new ValidatePhoneTextWatcher(this));
		codeItem.getEditText().setOnFocusChangeListener(new ValidateFocusListener(this));
		codeItem.getEditText().addTextChangedListener(new ValidateBackgroundTextWatcher(this));
		codeItem.getEditText().setOnEditorActionListener(codeEditorListener);
	}

	/**
	 * 获取验证信息
	 * */
	private VerifyCodeManager.VerifyCallback<VerifyCodeManager.VerifyInfo> requestCallback = new ValidateResultCallback(this);
	
	/**
	 * An empty code, an expected code missing from VerifyCodeManager, or a mismatch each set an
	 * error text on the code item. Only an exact match after trimming opens ResetActivity with the
	 * VerifyInfo, under request code 11.
	 */
	final void verifyCode(){
		String code =   codeItem.getEditText().getEditableText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			codeItem.getFailText().setText("请输入验证码");
		} else {
			VerifyCodeManager.VerifyInfo info = validationManager.fetchVerifyInfo();
			String verifyCode = info.verifyCode;
			if (!TextUtils.isEmpty(verifyCode)) {
				if (code.equals(verifyCode)) {
					Intent intent = new Intent(getApplicationContext(), ResetActivity.class);
					intent.putExtra("EXTRA_INFO", info);
					startActivityForResult(intent,11);
				} else {
					codeItem.getFailText().setText("您输入的验证码有误,请重新输入");
				}
			} else {
				codeItem.getFailText().setText("验证码无效");
			}
		}
	};
	
	private TextView.OnEditorActionListener codeEditorListener = new ValidateNextEditorListener(this);
	private TextView.OnEditorActionListener phoneEditorListener = new ValidateEditorActionListener(this);
	/**
	 * Checks the account, then that the phone is present, then the phone format, then the network,
	 * and reports the first failure on its item or in a toast. Only when all of them pass is a
	 * LoginInfo with the account and phone sent, with the reply going to requestCallback.
	 */
	final void requestVerifyCode(){
		String account = nameItem.getEditText().getEditableText().toString().trim();
		String phone = phoneItem.getEditText().getEditableText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			nameItem.getFailText().setText("请输入学员代码");
		} else if (TextUtils.isEmpty(phone)) {
			phoneItem.getFailText().setText("请输入手机号");
		} else {
			if (ValidateUtil.isPhoneNumber(phone)) {
				if (NetUtil.isNetworkAvailable(this)) {
					LoginController.LoginInfo user = new LoginController.LoginInfo();
					user.account = account;
					user.mobilePhone = phone;
					RequestConfig config = new RequestConfig.Builder().setData(user).build();
					validationManager.sendVerifyCode(config,requestCallback);
				} else {
					Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
				}
			} else {
				phoneItem.getFailText().setText("手机号码格式错误");
			}
		}
	}
	
	@Override
	protected void initContentView() {
		barColor = Color.parseColor("#F3F3F3");
		// initVariables reads its items from validateWidget, so that view must be built here
		// first.
		validateWidget = new ValidateWidget(this);
		addBarToContentView(validateWidget);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each registration is null-checked because smsObserver exists only after an SMS broadcast
		// has arrived.
		if (alarmObserver != null) {
			getContentResolver().unregisterContentObserver(alarmObserver);
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		validationManager.cancelAlarm();
	}

	ContentObserver alarmObserver;
	@Override
	protected void initVariables() {
		validationManager = new VerifyCodeManager(this);
		alarmObserver = new AlarmObserver(mHandler);
		nameItem = validateWidget.getNameItem();
		// The phone and code layouts each hold the input item at child 0 and its button at child
		// 1. Any other order would break these casts.
		phoneItem = (LoginItem) validateWidget.getPhoneLayout().getChildAt(0);
		phoneButton = (CommonItem) validateWidget.getPhoneLayout().getChildAt(1);
		codeItem = (LoginItem) validateWidget.getCodeLayout().getChildAt(0);
		codeButton = (CommonItem) validateWidget.getCodeLayout().getChildAt(1);
		//输入格式属性
		EditText phoneEditText = phoneItem.getEditText();
		phoneEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		EditText codeEditText = codeItem.getEditText();
		codeEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		registerObserver(AlarmContentProvider.CONTENT_URI, alarmObserver);
		// The alarm time is queried once now and again whenever the alarm observer is notified.
		validationManager.queryAlarmTime(mHandler);
		registerSmsReceiver();
	}

	// 注册观察者监听短信的处理
	BroadcastReceiver smsReceiver;
	class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first SMS broadcast registers the SMS observer. Later broadcasts find it
			// already set and do nothing.
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				if (smsObserver == null) {
					smsObserver = new SmsObserver(mHandler);
					registerObserver(Uri.parse("content://sms/"), smsObserver);
				}
			}
		}
	}
	ContentObserver smsObserver;
	private void registerObserver(Uri uri, ContentObserver observer) {
		// Passing true also delivers changes made to URIs below the given one.
		getContentResolver().registerContentObserver(uri, true, observer);
	}
	private void registerSmsReceiver() {
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
	}

	// 注册观察者块
	private class SmsObserver extends ContentObserver {
		private Handler handler;

		public SmsObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Each change under the SMS content URI makes VerifyCodeManager read the code from SMS
			// and report through the handler.
			validationManager.readVerifyCodeFromSms(handler);
		}
	}

	/**
	 * 计时观察者，界面沒退出时系统发出alarm会通知
	 */
	private class AlarmObserver extends ContentObserver {
		private Handler handler;

		public AlarmObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		/**
		 * NewApi is suppressed for the two-argument onChange, which older platforms never call.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
			if (AlarmContentProvider.CONTENT_URI.equals(uri)) {
				validationManager.queryAlarmTime(handler);
			}
		}

		@Override
		public void onChange(boolean arg0) {
			super.onChange(arg0);
			validationManager.queryAlarmTime(handler);
		}
	}
	/**
	 * This is a field initializer, so it is set together with the other fields before any
	 * lifecycle method runs, even though it is declared below the observers that use it.
	 */
	private Handler mHandler = new Handler(new ValidateMessageCallback(this));

	@Override
	protected void initTitleBar() {
		titleBar.showDivider();
		titleBar.setTitle("重新设置密码");
		titleBar.setActionText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void handleResult(int requestCode, int resultCode, Intent data) {
		// Request code 11 comes from verifyCode. An OK result from ResetActivity finishes this
		// screen too, and any other result keeps it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				finish();
				break;

			default:
				break;
			}
		}
	}

}
