/*
 * Shows and closes one tracked loading dialog and one tracked confirm dialog through static
 * fields. Callers must pass an Activity, because the context is cast to Activity to check
 * isFinishing. Any other context throws, and the catch blocks only print the exception, so nothing
 * is shown or closed. Confirm dialogs wire their buttons to ConfirmClickListener and
 * CancelClickListener, which close the dialog through dismissDialog before calling the
 * DialogListener.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.ConfirmDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingDialog;

/**
 * 
 * 类描述：显示对话框工具类
 * @类名：DialogUtil
 */
public abstract class DialogUtil {
	/**
	 * One static slot per dialog type. A second showLoading cancels the previous loading
	 * dialog before replacing the reference.
	 */
	public static LoadingDialog loadingDialog;
	/**
	 * Replaced on each showConfirmDialog call; the button listeners close whichever dialog this
	 * field holds at click time.
	 */
	public static ConfirmDialog confirmDialog;

	public static void showLoading(Context context, String loadingText) {
		try {
			if (context != null && !((Activity)context).isFinishing()) {
				dismissLoading(context);
				loadingDialog = new LoadingDialog(context);
				loadingDialog.show();
				loadingDialog.setMessage(loadingText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 描述：显示试听或试用对话框
	 * @param context
	 */
	public static void showTrialDialog(Context context,DialogListener listener){
		String info = "该功能不提供试听或试用,已购买用户请登录后使用";
		String cancel = "取消";
		String confirm = "登录";
		showConfirmDialog(context, info, cancel, confirm, listener);
	}

	/**
	 * 
	 * 描述：显示确认对话框
	 */
	public static void showConfirmDialog(Context context,String info,String cancel,String confirm,DialogListener listener) {
		try {
			// Skipped for a null or finishing activity, and then no listener callback ever fires.
			if (context != null && !((Activity)context).isFinishing()) {
				confirmDialog = new ConfirmDialog(context);
				confirmDialog.show();
				confirmDialog.getContentWidget().getTitle().setText(info);
				TextView cancelView = confirmDialog.getContentWidget().getCancel();
				cancelView.setText(cancel);
				TextView confirmView = confirmDialog.getContentWidget().getPositiveButton();
				confirmView.setText(confirm);
				confirmView.setOnClickListener(new ConfirmClickListener(context, listener));
				cancelView.setOnClickListener(new CancelClickListener(context, listener));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public static void dismissLoading(Context context) {
		dismissDialog(context, loadingDialog);
	}


    /**
     * @描述 关闭对话框
     * @param context
     * @param dialog
     */
	public static void dismissDialog(Context context, BaseDialog dialog) {
		try {
			// The dialog argument only picks which static slot to cancel and clear. Nulling the
			// slot makes a later dismiss of the same type return early.
			if (context == null || dialog == null || ((Activity)context).isFinishing()) {
				return;
			}
			if (dialog instanceof LoadingDialog) {
				loadingDialog.cancel();
				loadingDialog = null;
			} else if (dialog instanceof ConfirmDialog) {
				confirmDialog.cancel();
				confirmDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public interface DialogListener{
		void onCancel();
		void onConfirm();
	}
}
