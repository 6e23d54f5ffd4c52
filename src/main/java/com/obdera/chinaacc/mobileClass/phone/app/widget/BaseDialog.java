/*
 * Base for the app's dialogs. The constructor applies the LoadingDialogStyle theme. Subclasses
 * then call setDefaultWindow or setWindow after setting their content, to size and place the
 * window. setDefaultWindow pins a full-width dialog to the bottom edge. setWindow sets width and
 * gravity, keeps the window fully opaque, dims what lies behind by half, and lets a tap outside
 * cancel the dialog.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * 基础弹出对画框 
 */
public class BaseDialog extends Dialog
{

    public BaseDialog(Context context)
    {
        super(context, R.style.LoadingDialogStyle);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    protected void setDefaultWindow()
    {
        // Full display width in pixels.
        setWindow(getWindow().getWindowManager().getDefaultDisplay().getWidth() , Gravity.BOTTOM);
    }
    
    protected void setWindow(int width, int gravity)
    {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.gravity = gravity; // 设置弹出框的位置
        layoutParams.alpha = 1f; // 设置透明度
        layoutParams.dimAmount = 0.5f; // 设置昏暗度
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);// 设置窗口外是否点击
    }
}
