/*
 * Sends password-reset, contact-update and password-change requests behind a loading dialog and
 * reports the outcome through OnCallback. reset stores the ResetInfo in the arg of the chosen
 * RequestType, where RequestApi reads it while building the URL. It then starts a GenericModel for
 * that type. On error or change, reset closes the dialog first and then maps the VerifyInfo code:
 * "1" means success and any other code means an error message.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.mobileClass.phone.app.model.Arg;
import com.obdera.chinaacc.mobileClass.phone.app.model.AsyncObserver;
import com.obdera.chinaacc.mobileClass.phone.app.model.GenericModel;

import java.io.Serializable;

public abstract class ResetController {
	public static class ResetInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String uid = "";
		public String password = "";
		public String phone="";
		public String email="";
		public String verifyCode="";
		public String newpassword="";
	}
	
	public static void reset(final Context context, ResetInfo info,final OnCallback callback, RequestApi.RequestType requestType,String message) {
		DialogHelper.showLoading(context,message);
		if(requestType==RequestApi.RequestType.Reset_Password){
			RequestApi.RequestType.Reset_Password.arg = new Arg.Builder().object(info).builderArg();
			final GenericModel<VerifyController.VerifyInfo> loader = new GenericModel<VerifyController.VerifyInfo>(RequestApi.RequestType.Reset_Password);
			loader.registerDataSetObserver(new AsyncObserver() {
				@Override
				public void onError(Throwable e) {
					DialogHelper.destroy(context);
					if (callback != null) {
						callback.onError("密码设置失败");
					}
				}
				@Override
				public void onChanged() {
					DialogHelper.destroy(context);
					VerifyController.VerifyInfo info = loader.getData();
					if (callback != null) {
						if (info == null) {
							callback.onError("密码设置失败");
						} else {
							String code = info.code;
							if ("1".equals(code)) {
								// Resets pass the whole VerifyInfo to onSucess, while the update
								// branch passes the string "1", so T differs by branch.
								callback.onSucess(info);
							} else {
								// A blank server message is replaced by the default failure text.
								String msg = info.msg.trim();
								if(TextUtils.isEmpty(msg)){
									msg="密码设置失败";
								}
								callback.onError(msg);
							}
						}
					}
				}
			});
			loader.start();
		}else if(requestType==RequestApi.RequestType.Update_User_Info||requestType==RequestApi.RequestType.Update_Password){
			// Update_User_Info and Update_Password share one handler and differ only in which
			// request type carries the info.
			requestType.arg = new Arg.Builder().object(info).builderArg();
			final GenericModel<VerifyController.VerifyInfo> loader = new GenericModel<VerifyController.VerifyInfo>(requestType);
			loader.registerDataSetObserver(new AsyncObserver() {
				@Override
				public void onError(Throwable e) {
					DialogHelper.destroy(context);
					if (callback != null) {
						callback.onError("修改失败");
					}
				}
				@Override
				public void onChanged() {
					DialogHelper.destroy(context);
					VerifyController.VerifyInfo info = loader.getData();
					if (callback != null) {
						if (info == null) {
							callback.onError("修改失败");
						} else if ("1".equals(info.code)) {
							callback.onSucess("1");
						} else {
							// The server message is passed as is, without the trim and default
							// used for resets.
							callback.onError(info.msg);
						}
					}
				}
			});
			loader.start();
		}
	}

	
	 /**
	  * T is the success payload, which is a VerifyInfo for resets and a String for updates.
	  */
	 public static interface OnCallback<T> {
			abstract void onError(String message);
			abstract void onSucess(T result);
		}
}
