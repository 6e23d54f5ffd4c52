/*
 * Cart list footer showing a title, a price and a tips line. The tips text is chosen once, at
 * construction: a logged-out user sees a fixed string resource, a logged-in one the stored course
 * explanation, both rendered as HTML. A logged-in user with an empty explanation leaves the tips
 * view as the layout set it, and a later login does not change an existing footer.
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
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;

public class CartListFooterView extends LinearLayout {

	private TextView titleView;
	private TextView priceView;
	private TextView tipsView;

    public CartListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public CartListFooterView(Context context) {
        super(context);
        initView();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CartListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_cart_list_footer, this, true);
		// INVISIBLE rather than GONE, so the button keeps its space in the row.
		root.findViewById(R.id.btn).setVisibility(View.INVISIBLE);
		titleView = (TextView) root.findViewById(R.id.title);
		priceView = (TextView) root.findViewById(R.id.price);
		tipsView = (TextView)root.findViewById(R.id.tvTips);
        if(!AppSettings.isLoggedIn()){
        	tipsView.setVisibility(View.VISIBLE);
        	tipsView.setText(Html.fromHtml(getResources().getString(R.string.course_tips)));
        }
        else{
        	if(!AppPreferences.getInstance().getCourseExplan().equals("")){
        		tipsView.setVisibility(View.VISIBLE);
               	tipsView.setText(Html.fromHtml(AppPreferences.getInstance().getCourseExplan()));
             }

        }
        	
    }
    
    public void setCourseTitle(String title) {
        titleView.setText(title);
    }
    
    /**
     * String.valueOf gives at least one decimal: 12.5f shows "12.5", 10f shows "10.0".
     */
    public void setPrice(float price) {
        priceView.setText(String.valueOf(price));
    }
    
    /**
     * A null price shows as the text "null".
     */
    public void setPrice(String price) {
        priceView.setText(String.valueOf(price));
    }
}
