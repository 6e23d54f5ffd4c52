/*
 * Shows a full-screen popup with two WeChat share targets and a cancel button, and sends a webpage
 * share through the WeChat SDK when a target is tapped. The constructor inflates the layout, then
 * runs init, findView and setListener in that order, because setListener needs the views that
 * findView looked up. init also registers a content observer on WXEntryActivity.CONTENT_WXSHARE.
 * That observer dismisses the popup when the URI changes, and dismiss unregisters it. Each share
 * sends the URL, title and description read from BaseConfig, plus a thumbnail decoded from
 * resources.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.wxapi.WXEntryActivity;
import com.obdera.frame.config.BaseConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.lib.widget.MyToast;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class SharePopupWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Read from BaseConfig once, when the class is first initialised, so later config changes do
	 * not reach these fields.
	 */
	private static String WEIXIN_SHARE_URL = BaseConfig.getInstance()
			.getConfig().getProperty("WEIXIN_SHARE_URL");
	private static String WEIXIN_APP_ID = BaseConfig.getInstance().getConfig()
			.getProperty("WXAPPID");
	private static String WEIXIN_SHARE_TITLE = BaseConfig.getInstance()
			.getConfig().getProperty("WEIXIN_SHARE_TITLE");
	private static String WEIXIN_SHARE_CONTENT = BaseConfig.getInstance()
			.getConfig().getProperty("WEIXIN_SHARE_CONTENT");

	/**
	 * Copied from the static title and content in init; these are what shareByWeixin puts in the
	 * message.
	 */
	private String shareContent;
	private String shareTitle;
	private Context context;
	private View shareView;
	private View weixinFriend;
	private View weixin;
	private Button cancel;
	private Resources rs;

	public SharePopupWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareView = inflater.inflate(R.layout.share_popup, null);
		setContentView(shareView);
		init();
		findView();
		setListener();
	}

	private void init() {
		// shareObserver is a field initialiser, so it already exists here, because initialisers
		// run before the constructor body calls init.
		registerContentObserver(context);
		Logger.i("Share", "weixinappkey:" + WEIXIN_APP_ID);
		rs = context.getResources();
		shareTitle = WEIXIN_SHARE_TITLE;
		shareContent = WEIXIN_SHARE_CONTENT;
		// 设置宽高
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		this.setOutsideTouchable(false);
		// ARGB colour: alpha 0x44 out of 0xFF over black, a translucent dim behind the sheet.
		ColorDrawable dw = new ColorDrawable(0x44000000);
		this.setBackgroundDrawable(dw);
	}

	private void findView() {
		weixinFriend = shareView.findViewById(R.id.friend_share);
		weixin = shareView.findViewById(R.id.weixin_share);
		cancel = (Button) shareView.findViewById(R.id.cancel_btn);
	}

	private void setListener() {
		weixinFriend.setOnClickListener(this);
		weixin.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weixin_share:
			// Without a connection only a toast is shown and the popup stays open.
			if (NetUtil.detectAvailable(context)) {
				// The scene argument becomes req.scene: 0 from weixin_share, 1 from friend_share.
				shareByWeixin(0);
			} else {
				MyToast.show(context, "请先连接网络...");
			}
			break;
		case R.id.friend_share:
			if (NetUtil.detectAvailable(context)) {
				shareByWeixin(1);
			} else {
				MyToast.show(context, "请先连接网络...");
			}
			break;
		case R.id.cancel_btn:
			this.dismiss();
			break;
		}
	}

	private void shareByWeixin(int scene) {
		// The API object is built for each share; registerApp and the send run only when WeChat is
		// installed, otherwise a toast is shown.
		IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
		boolean wxInstalled = api.isWXAppInstalled();
		if (wxInstalled) {
			api.registerApp(WEIXIN_APP_ID);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = WEIXIN_SHARE_URL;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareContent;
			// Decoded afresh for each share because bmpToByteArray is told to recycle it.
			Bitmap thumb = BitmapFactory.decodeResource(rs,
					R.drawable.thumb_logo);
			msg.thumbData = bmpToByteArray(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction is the type followed by the current milliseconds, so two shares get
			// different values unless made in the same millisecond.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = scene;
			api.sendReq(req);
		} else {
			MyToast.show(context, "你尚未安装微信");
		}
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 监听微信回调，收到后关闭弹窗
	 */
	private ContentObserver shareObserver = new ContentObserver(
			new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (SharePopupWindow.this.isShowing()) {
				SharePopupWindow.this.dismiss();
			}
		}
	};

	private void registerContentObserver(Context mContext) {
		// false means only a notify on this exact URI fires the observer, not one on a URI below
		// it. The observer's Handler was made on the thread that built the popup, so onChange runs
		// there.
		mContext.getContentResolver().registerContentObserver(
				WXEntryActivity.CONTENT_WXSHARE, false, shareObserver);
	}

	/** The observer registered at construction goes with the popup, so the popup and its activity are not kept. */
	@Override
	public void dismiss() {
		super.dismiss();
		context.getContentResolver().unregisterContentObserver(shareObserver);
	}

	/**
	 * PNG is lossless, so the quality of 100 has no effect. With needRecycle true the bitmap is
	 * recycled right after compressing and the caller must not use it afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
