/*
 * Single-line TextView with marquee ellipsizing that always reports itself focused; TextView runs
 * its marquee while the view counts as focused, so text too long for one line scrolls without
 * taking real focus.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {
    
    public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public FocusedTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
