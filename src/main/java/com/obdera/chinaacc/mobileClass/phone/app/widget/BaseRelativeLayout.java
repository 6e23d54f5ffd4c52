/*
 * RelativeLayout counterpart of BaseLinearLayout: it stores the constructing Context and offers
 * the same scale() conversion to subclasses that place children by relative rules.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;

public class BaseRelativeLayout extends RelativeLayout {

    protected Context context;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }
    
    public BaseRelativeLayout(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * The static density is read at each call and the fraction dropped, so scale(13) at density
     * 2.75 returns 35.
     */
    public int scale(int pixel){
        return (int) (pixel * ActivityLayoutHelper.density);
    }
}
