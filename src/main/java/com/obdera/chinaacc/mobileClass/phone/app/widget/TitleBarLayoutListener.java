/*
 * Once layout has run, sets equal left and right margins on the given layout params, based on the
 * wider of the title bar's back and action views. It then unregisters itself so this happens only
 * once.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class TitleBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TitleBar titleBar;
    final RelativeLayout.LayoutParams params;
    
    TitleBarLayoutListener(TitleBar titleBar, RelativeLayout.LayoutParams layoutParams)
    {
        this.titleBar = titleBar;
        this.params = layoutParams;
    }
    
    @Override
    public void onGlobalLayout()
    {
        int size = Math.max(titleBar.backView.getMeasuredWidth(), titleBar.actionView.getMeasuredWidth());
        // Each margin is 1.5 times that width, truncated. Widths of 40 and 55 give 55, so each
        // margin is 82.
        params.leftMargin = (int) (size * 1.5);
        params.rightMargin = (int) (size * 1.5);
        titleBar.titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
