/*
 * Order summary panel: order number, order money, card balance and account balance are shown as
 * given. The rows for the used amount and the still-needed amount are shown or hidden according to
 * the difference between orderMoney and needMoney. setData fills the texts and picks a mode, and
 * setMode only ever hides views.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.OrderBean24;

import java.math.BigDecimal;

public class OrderWidget24 extends LinearLayout {

    private TextView orderNumView;
    private TextView orderMoneyView;
    private TextView cardBalanceView;
    private TextView accountBalanceView;
    private TextView useBalanceView;
    private TextView needMoneyView;
    
    private View useLayout;
    private View dividerView;
    private View needLayout;
    private View needView;

    @SuppressLint("NewApi")
    public OrderWidget24(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public OrderWidget24(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderWidget24(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.widget_order_24, this);
        orderNumView = (TextView) rootView.findViewById(R.id.order_num);
        orderMoneyView = (TextView) rootView.findViewById(R.id.order_money);
        cardBalanceView = (TextView) rootView.findViewById(R.id.card_balance);
        accountBalanceView = (TextView) rootView.findViewById(R.id.account_balance);
        useLayout = rootView.findViewById(R.id.rlUse);
        useBalanceView = (TextView) rootView.findViewById(R.id.use_balance);
        dividerView = rootView.findViewById(R.id.line);
        needLayout = rootView.findViewById(R.id.rlNeed);
        needView = rootView.findViewById(R.id.vNeed);
        needMoneyView = (TextView) rootView.findViewById(R.id.need_money);
    }
    
    /**
     * Mode -1 hides the divider, the use row and needView; mode 1 hides the need row and the
     * divider; any other value, such as 0, changes nothing. Nothing is made visible again, so
     * after mode -1 a later setData choosing 0 or 1 still leaves those views hidden.
     */
    private void setMode(int mode) {
    	switch (mode) {
		case -1:
			dividerView.setVisibility(View.GONE);
			useLayout.setVisibility(View.GONE);
			needView.setVisibility(View.GONE);
			break;
		case 1:
			needLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
    }
    
    /**
     * A null bean leaves every view as it was.
     */
    public void setData(OrderBean24 data) {
    	if(data!=null){
        orderNumView.setText(String.valueOf(data.orderNum));
        orderMoneyView.setText(String.valueOf(data.orderMoney));
        cardBalanceView.setText(String.valueOf(data.cardBalance));
        accountBalanceView.setText(String.valueOf(data.accountBalance));
        
        float mustScore = data.needMoney;
        // orderMoney minus needMoney, kept to two places: 75.456 and 60 give 15.46.
        float useScore =  difference(data.orderMoney, data.needMoney) ;
				
		// A positive difference with needMoney of 0 or less shows only the use value. A positive
		// difference with needMoney above 0 shows both values. A difference of zero or less shows
		// only needMoney.
		if (useScore > 0) {
			if (mustScore <= 0) {
				setMode(1);
				useBalanceView.setText(String.valueOf(useScore));
			}else {
				// Example: orderMoney 100 and needMoney 30 give a difference of 70.0, shown as
				// "70.0", with "30.0" as the need text.
				setMode(0);
				useBalanceView.setText(String.valueOf(useScore));
				needMoneyView.setText(String.valueOf(data.needMoney));
			}
		}else {
			// Example: orderMoney 20 and needMoney 20 give 0.0, which lands here.
			setMode(-1);
			needMoneyView.setText(String.valueOf(data.needMoney));
		}
    	}
		
    }
    
    /**
     * new BigDecimal(float) takes the float's exact binary value, so rounding works on that rather
     * than on the decimal text; the result goes back to float, and String.valueOf prints 15.50 as
     * "15.5".
     */
    private float difference(float big,float small) {
        BigDecimal bigDecimal = new BigDecimal(big);
        BigDecimal result = bigDecimal.subtract(new BigDecimal(small));
		return result.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
	
}
