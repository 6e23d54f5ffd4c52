/*
 * Cart list header that inflates its layout and shows one line of HTML text.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

public class CartListHeaderView extends LinearLayout {

	private TextView textView;

    public CartListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public CartListHeaderView(Context context) {
        super(context);
        initView();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CartListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        // With attachToRoot true the layout is added under this view and this view is returned, so
        // the lookup searches its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_cart_list_header, this, true);
        textView = (TextView)root.findViewById(R.id.tv);
    }
    
    public void setText(String text) {
        // Html.fromHtml renders tags, so "<b>3</b> courses" shows a bold 3, and a literal "<" or
        // "&" in plain text may be read as markup; escape such text first.
        textView.setText(Html.fromHtml(text));
    }
}
