/*
 * Full-screen popup for sharing to WeChat, either to a chat or to the timeline, with a cancel
 * button. The constructor inflates the layout, sets size, animation and background, registers a
 * content observer, and wires the three buttons to onClick. A share builds a web-page message from
 * the URL, title and text read from ConfigReader, and sends it through the WeChat SDK. When
 * WXEntryActivity.CONTENT_WXSHARE reports a change, WeixinShareObserver closes the popup, and
 * dismiss then unregisters that observer.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.wxapi.WXEntryActivity;
import com.obdera.frame.config.ConfigReader;
import com.obdera.frame.log.Logger;
import com.obdera.frame.util.NetUtil;
import com.obdera.frame.widget.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享弹出层
 */

public class SharePopup extends PopupWindow implements View.OnClickListener
{
    private Context context;

    private View contentView;

    private View friendShareView;

    private View weixinShareView;

    /**
     * Read once, when the class is initialised. A missing property yields null, here and in the
     * other three constants.
     */
    private static final String shareUrl = ConfigReader.getInstance().getProperties().getProperty(
            "WEIXIN_SHARE_URL");

    private static final String appId = ConfigReader.getInstance().getProperties().getProperty("WXAPPID");

    private static final String shareTitle = ConfigReader.getInstance().getProperties().getProperty("WEIXIN_SHARE_TITLE");

    private static final String shareContent = ConfigReader.getInstance().getProperties().getProperty(
            "WEIXIN_SHARE_CONTENT");

    private Button cancelButton;

    private Resources resources;

    private String title;

    private String description;

    public SharePopup(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_popup, null);
        setContentView(contentView);
        // initData registers the observer field. That field is already non-null here, because
        // field initializers run before the rest of the constructor body.
        initData();
        initViews();
        initListeners();
    }

    private void initData()
    {
        registerObserver(context);
        Logger.info("Share", "weixinappkey:" + appId);
        resources = context.getResources();
        title = shareTitle;
        description = shareContent;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x44000000);
        this.setBackgroundDrawable(dw);
    }

    private void initViews()
    {
        friendShareView = contentView.findViewById(R.id.friend_share);
        weixinShareView = contentView.findViewById(R.id.weixin_share);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
    }

    private void initListeners()
    {
        friendShareView.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The two share views differ only in the scene passed to share. Both refuse to share
        // without a network connection and show a toast instead.
        switch (v.getId())
        {
            case R.id.weixin_share:
                if (NetUtil.isNetworkAvailable(context))
                {
                    share(0);
                }
                else
                {
                    ToastUtil.show(context, "请先连接网络...");
                }
                break;
            case R.id.friend_share:
                if (NetUtil.isNetworkAvailable(context))
                {
                    share(1);
                }
                else
                {
                    ToastUtil.show(context, "请先连接网络...");
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    private void share(int scene)
    {
        // A new API object is created for each share. If WeChat is not installed, nothing is sent
        // and a toast is shown.
        IWXAPI weixin = WXAPIFactory.createWXAPI(context, appId);
        if (weixin.isWXAppInstalled())
        {
            // The app id is registered with WeChat before the request is sent.
            weixin.registerApp(appId);
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareUrl;
            WXMediaMessage wxMsg = new WXMediaMessage(webPage);
            wxMsg.title = title;
            wxMsg.description = description;

            // The thumbnail is decoded from thumb_logo on every share, and compressBitmap recycles
            // it once it is encoded.
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.thumb_logo);
            byte[] thumbByte = compressBitmap(bmp, true);
            wxMsg.thumbData = thumbByte;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives each request a unique transaction tag, prefixed with the message type.
            req.transaction = buildTransaction("webpage");
            req.message = wxMsg;
            // scene goes straight into req.scene: 0 is a chat session and 1 the timeline in the WeChat
            // SDK.
            req.scene = scene;
            weixin.sendReq(req);
        }
        else
        {
            ToastUtil.show(context, "你尚未安装微信");
        }
    }

    /**
     * Appends the current time in milliseconds to the type, so type webpage at time 1234 gives
     * webpage1234. A null type gives the time alone.
     */
    private String buildTransaction(final String type)
    {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * The Handler is bound to the looper of the thread that constructs the popup, so onChange runs
     * on that thread.
     */
    private ContentObserver observer = new WeixinShareObserver(this, new Handler());

    private void registerObserver(Context context)
    {
        // With notifyForDescendants false, only changes to this exact URI are delivered.
        context.getContentResolver().registerContentObserver(
                WXEntryActivity.CONTENT_WXSHARE, false, observer);
    }

    /** The observer registered at construction goes with the popup, so the popup and its activity are not kept. */
    @Override
    public void dismiss()
    {
        super.dismiss();
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Encodes the bitmap as PNG into a byte array. With recycle true, the bitmap is released after
     * encoding and the caller must not use it again.
     */
    public static byte[] compressBitmap(Bitmap bmp, boolean recycle)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycle)
        {
            bmp.recycle();
        }

        byte[] data = baos.toByteArray();
        try
        {
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out by
            // toByteArray.
            baos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }
}
