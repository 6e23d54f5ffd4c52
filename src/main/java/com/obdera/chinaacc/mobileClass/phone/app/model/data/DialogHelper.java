/*
 * Shows and dismisses dialogs through two static fields, so one loading dialog and one prompt
 * dialog are tracked at a time. Each method first requires the context to be an Activity that is
 * not finishing. Any exception, including a ClassCastException from a non-Activity context, is
 * caught and printed, so nothing is shown. The prompt's buttons dismiss the dialog before calling
 * the listener, and destroy(Context) closes the tracked loading dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.app.widget.BaseDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.CommonDialog;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoadingDialog;

public abstract class DialogHelper {

	public interface DialogClickListener {
		public void onPositiveClick();

		public void onNegativeClick();
	}

	public static LoadingDialog loading;// 加载框
	public static CommonDialog commonDialog;// 提示框

	public static void showLoading(Context context, String text) {
		try {
			boolean isFinish = context != null && !((Activity) context).isFinishing();
			if (isFinish) {
				// An earlier loading dialog is cancelled before the field is replaced, so repeated
				// calls leave only the newest one open.
				if (loading != null) {
					loading.cancel();
				}
				loading = new LoadingDialog(context);
				loading.show();
				loading.setMessage(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoginDialog(final Context context, final DialogClickListener listener) {
		showCommonDialog(context, "该功能不提供试听或试用,已购买用户请登录后使用", "取消","登录", listener);
	}

	public static void showCommonDialog(final Context context,String text,String negativeStr,String positiveStr, final DialogClickListener listener) {
		try {
			boolean isFinish = context != null && !((Activity) context).isFinishing();
			if (isFinish) {
				commonDialog = new CommonDialog(context);
				commonDialog.show();
				commonDialog.getWidget().getTitle().setText(text);
				TextView cancel = commonDialog.getWidget().getCancel();
				cancel.setText(negativeStr);
				TextView positiveButton = commonDialog.getWidget().getPositiveButton();
				positiveButton.setText(positiveStr);

				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						destroy(context, commonDialog);
						if (listener != null) {
							listener.onPositiveClick();
						}
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						destroy(context, commonDialog);
						if (listener != null) {
							listener.onNegativeClick();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void destroy(Context context) {
		destroy(context, loading);
	}

	public static void destroy(Context context, BaseDialog dialog) {
		try {
			boolean isFinish = context != null && dialog != null && !((Activity) context).isFinishing();
			if (isFinish) {
				// The passed dialog only chooses which static field to cancel; that field is then
				// cancelled and set to null, so a later destroy finds nothing to close.
				if(dialog instanceof LoadingDialog){
					loading.cancel();
					loading = null;
				}else if(dialog instanceof CommonDialog){
					commonDialog.cancel();
					commonDialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
