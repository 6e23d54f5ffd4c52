/*
 * Base LinearLayout that stores the Context it was built with and converts design sizes to pixels
 * with scale(). Subclasses build their children in their own constructors after this one returns,
 * and may override the empty loading hooks.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class BaseLinearLayout extends LinearLayout {

    protected Context context;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }
  
    public BaseLinearLayout(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /** Layouts that load content show their progress here; the base shows none. */
    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * Multiplies by ActivityLayoutHelper.density and drops the fraction: at density 1.5, scale(25)
     * gives 37.
     */
    public int scale(int pixel){
        return (int) (pixel * ActivityLayoutHelper.density);
    }
}
