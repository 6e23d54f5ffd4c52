/*
 * Payment button bar with one account-pay button and a group of other payment buttons, shown one
 * side at a time by showAccountPay and showOtherPay. Click handlers can be set button by button,
 * or all at once through setAdapter, which wraps a PayActions in a separate listener object per
 * button.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;

public class PayBtnsBar extends LinearLayout {

    /**
     * The buttons are public fields, so callers can also change their visibility or listeners
     * directly.
     */
    public Button accountPayButton;
    private View otherPayView;
    public View aliPayButton;
    public View unionPayButton;
    public View cardPayButton;
    public View wxPayButton;

    @SuppressLint("NewApi")
    public PayBtnsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PayBtnsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PayBtnsBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.shop_zhifu_btn_bar, PayBtnsBar.this, true);
        accountPayButton = (Button) rootView.findViewById(R.id.account_pay);
        otherPayView = rootView.findViewById(R.id.other_pay);
        aliPayButton = rootView.findViewById(R.id.btn_ali_pay);
        unionPayButton = rootView.findViewById(R.id.btn_union_pay);
        cardPayButton = rootView.findViewById(R.id.btn_card_pay);
        wxPayButton = rootView.findViewById(R.id.btn_wx_pay);
        // Same visibility as showAccountPay, so a new bar starts on the account side.
        accountPayButton.setVisibility(View.VISIBLE);
        otherPayView.setVisibility(View.GONE);
    }

    public void showAccountPay() {
        accountPayButton.setVisibility(View.VISIBLE);
        otherPayView.setVisibility(View.GONE);
    }

    public void showOtherPay() {
        accountPayButton.setVisibility(View.GONE);
        otherPayView.setVisibility(View.VISIBLE);
    }

    public void setAccountPayListener(OnClickListener accountPayListener) {
        accountPayButton.setOnClickListener(accountPayListener);
    }

    public void setAliPayListener(OnClickListener aliPayListener) {
        aliPayButton.setOnClickListener(aliPayListener);
    }

    public void setUnionPayListener(OnClickListener unionPayListener) {
        unionPayButton.setOnClickListener(unionPayListener);
    }

    public void setCardPayListener(OnClickListener cardPayListener) {
        cardPayButton.setOnClickListener(cardPayListener);
    }
    
    public void setWXPayListener(OnClickListener wxPayListener) {
        wxPayButton.setOnClickListener(wxPayListener);
    }
    
    /**
     * Wiring: account goes to PayBarFirstListener, wx to Second, card to Third, union to Fourth,
     * ali to Fifth. Each view holds one click listener, so these replace any set through the
     * single setters and a later setter replaces them; a null PayActions leaves current listeners
     * in place.
     */
    public void setAdapter(PayActions payActions) {
        if (payActions != null) {
            accountPayButton.setOnClickListener(new PayBarFirstListener(PayBtnsBar.this,payActions));
            aliPayButton.setOnClickListener(new PayBarFifthListener(PayBtnsBar.this,payActions));
            unionPayButton.setOnClickListener(new PayBarFourthListener(PayBtnsBar.this,payActions));
            cardPayButton.setOnClickListener(new PayBarThirdListener(PayBtnsBar.this,payActions));
            wxPayButton.setOnClickListener(new PayBarSecondListener(PayBtnsBar.this,payActions));
        }
    }
}
