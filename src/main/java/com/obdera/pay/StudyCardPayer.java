/*
 * Runs a study card top-up as a chain of dialogs. pay stores the user and opens an input dialog;
 * the card number is passed with a Handler to the injected StudyCardRequst. That request reports
 * back by sending GET_CARD_PAY_SUC, with the response string as obj, or GET_CARD_PAY_FAL.
 * EventHandler turns the message into a result dialog on its looper thread and notifies the
 * optional callback. The result dialogs can reopen the input dialog, so one pay call can cover
 * several cards.
 */
package com.obdera.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.pay.parse.Parser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 学习卡充值
 * 
 */
public class StudyCardPayer {

	/**
	 * Message what codes that the StudyCardRequst implementation is expected to send to the
	 * handler it is given.
	 */
	public static final int GET_CARD_PAY_FAL = 0;
	public static final int GET_CARD_PAY_SUC = 1;
	private Activity activity;
	private EventHandler mEventHandler;
	private StudyCardRequst studyCardRequst;
	private String uId;
	private String userName;
	private EditText mEditTextCardNum;
	private AlertDialog mDialogInputCardNum;
	private StudyCardPayerCallBack payerCallBack;
	
	/**
	 * 充值结果回调接口
	 */
	public interface StudyCardPayerCallBack{
		/**
		 * 充值成功 回调
		 */
		void onStudyCardPayerSuccess();
		/**
		 * 充值失败
		 */
		void onStudyCardPayerFail();
	}
	
	/**
	 * 设置充值结果回调监听器
	 * @param studyCardPayerCallBack 回调对象
	 */
	public void setPayerCallBack(StudyCardPayerCallBack studyCardPayerCallBack){
		this.payerCallBack = studyCardPayerCallBack;
	}
	
	/**
	 * 学习卡请求方法
	 * 
	 */
	public interface StudyCardRequst {
		void doStudyCardRequst(Context context, Handler handler, 
				String uid,String userName,String cardNum);
	}

	/**
	 * 设置学习卡请求方法
	 * 
	 * @param activity
	 * @param mStudyCardRequst
	 */
	public StudyCardPayer(Activity activity, StudyCardRequst mStudyCardRequst) {
		this.studyCardRequst = mStudyCardRequst;
		this.activity = activity;
		Looper looper;
		// The handler runs on the constructing thread's looper if it has one, otherwise on the
		// main looper; if neither exists, the request receives a null handler.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(looper);
		} else {
			mEventHandler = null;
		}
	}

	public void pay(String uId, String userName) {
		// Only userName is trimmed, so a uId of " " passes while a userName of " " throws.
		if (uId == null || userName == null || "".equals(uId)
				|| "".equals(userName.trim())) {
			throw new RuntimeException("参数为空!");
		}
		this.uId = uId;
		this.userName = userName;
		showInputStudyCardNumberDialog();
	}

	private void showInputStudyCardNumberDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("学习卡充值");

		// A new EditText for each dialog replaces the field, so the positive listener always reads
		// the dialog shown most recently.
		mEditTextCardNum = new EditText(this.activity);
		mEditTextCardNum.setHint("请输入学习卡卡号");
		builder.setView(mEditTextCardNum);

		builder.setCancelable(true);

		builder.setPositiveButton("充值", chongzhiClickListener);
		builder.setNegativeButton("取消", cancelClickListener);

		mDialogInputCardNum = builder.create();
		mDialogInputCardNum.show();
	}

	private DialogInterface.OnClickListener chongzhiClickListener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			String carNum = mEditTextCardNum.getText().toString().trim();
			if (carNum == null || "".equals(carNum)) {
				// Clearing the showing flag makes the dismiss that follows a button click treat
				// the dialog as already closed, so it stays up for another try.
				keepShowDialog(dialog);
				Toast.makeText(StudyCardPayer.this.activity, "请输入卡号!",Toast.LENGTH_SHORT).show();
			} else {
				AlertDialog alertDailog = (AlertDialog)dialog;
				Button getCodeButton = alertDailog.getButton(DialogInterface.BUTTON_POSITIVE);
				if (getCodeButton != null) {
					// Blocks a second submission from a dialog still on screen, which happens when
					// an earlier empty attempt left the showing flag cleared.
					getCodeButton.setClickable(false);
				}
				// 传递网络请求返回值的EventHandler
				studyCardRequst.doStudyCardRequst(
						StudyCardPayer.this.activity.getApplicationContext(),
						mEventHandler, StudyCardPayer.this.uId,
						StudyCardPayer.this.userName, carNum);
			}
		}
	};

	private DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// This listener is shared by the input dialog's cancel button and both result dialogs'
			// end buttons. Restoring the flag lets the dismiss after this click close a dialog
			// that an empty attempt kept open.
			cancelKeepShowDialog(dialog);
		}
	};

	private void showChongZhiSuccessDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("学习卡充值");

		TextView tv = new TextView(this.activity);
		tv.setText(msg);
		builder.setView(tv);

		builder.setCancelable(true);
		builder.setPositiveButton("继续充值", jixuClickListener);
		builder.setNegativeButton("结束", cancelClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private DialogInterface.OnClickListener jixuClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Closes the result dialog and starts again with an empty input dialog, reusing the
			// stored uId and userName.
			dialog.cancel();
			showInputStudyCardNumberDialog();
		}
	};

	private void showChongZhiFailDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("学习卡充值");

		TextView tv = new TextView(this.activity);
		tv.setText(msg);
		builder.setView(tv);

		// Unlike the success dialog, this one ignores back and outside taps, so the user must
		// choose continue or end.
		builder.setCancelable(false);
		builder.setPositiveButton("继续充值", jixuClickListener);
		builder.setNegativeButton("结束", cancelClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();

	}
	
	/** 通过反射标记对话框未显示，使点击按钮后对话框不关闭 */
	private void keepShowDialog(DialogInterface dialog){
		try {
			// getSuperclass assumes the runtime class, AlertDialog here, directly extends Dialog,
			// which declares the field. If the lookup fails, the error is only printed and the
			// dialog closes as usual.
			Field field = dialog.getClass().getSuperclass()
				    .getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 恢复对话框的显示标记，使点击按钮后对话框可正常关闭 */
	private void cancelKeepShowDialog(DialogInterface dialog){
		try {
			Field field = dialog.getClass().getSuperclass()
				    .getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak") private class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case StudyCardPayer.GET_CARD_PAY_FAL:
				showChongZhiFailDialog("充值失败!");
				if(payerCallBack!=null){
					payerCallBack.onStudyCardPayerFail();
				}
				break;
			case StudyCardPayer.GET_CARD_PAY_SUC:
				Parser stucyCardParser = new Parser();
				// 解析结果：status 为充值状态，msg 为提示内容
				HashMap<String, String> resultMap = stucyCardParser.StudyCardParser((String) msg.obj);
				// Boolean.valueOf is true only for "true" in any letter case. "TRUE" gives
				// success; "1", any other text or a missing status gives failure with the map's
				// msg text.
				boolean payStatus = Boolean.valueOf(resultMap.get("status"));
				if (payStatus) {
					showChongZhiSuccessDialog("充值成功!");
					if(payerCallBack!=null){
						payerCallBack.onStudyCardPayerSuccess();
					}
				} else {
					showChongZhiFailDialog(resultMap.get("msg"));
					if(payerCallBack!=null){
						payerCallBack.onStudyCardPayerFail();
					}
				}
				break;
			default:
				// An unknown what shows the failure dialog but calls neither callback method.
				showChongZhiFailDialog("充值失败!");
			}
			super.handleMessage(msg);
		}
	}
}
