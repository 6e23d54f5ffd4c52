/*
 * Cart row for one voucher, showing a name, a price and a check box, and holding the Voucher bean
 * it stands for plus a public OnChangeListener. Check changes go to a VoucherCheckedListener and
 * row clicks to a VoucherToggleListener, each built with this view. The bean and check box fields
 * are package-visible to classes of this package.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.Voucher;

public class CartListVoucherView extends LinearLayout {

    private RelativeLayout voucherLayout;
    private TextView voucherPriceView;
    private TextView voucherNameView;
    
	Voucher voucherBean;
    CheckBox checkBox;
    
    /**
     * Field initializers run after super() and before the constructor body, so both listeners
     * exist when initView attaches them.
     */
    private View.OnClickListener clickListener = new VoucherToggleListener(CartListVoucherView.this);
    private CompoundButton.OnCheckedChangeListener checkedListener = new VoucherCheckedListener(CartListVoucherView.this);
    
	public OnChangeListener onChangeListener;// 事件监听接口实例
	

    public Voucher getVoucherBean() {
		return voucherBean;
	}

	/**
	 * Only stores the bean; the name and price texts are set separately with setVoucherName and
	 * setVoucherPrice.
	 */
	public void setVoucherBean(Voucher voucherBean) {
		this.voucherBean = voucherBean;
	}

	public CartListVoucherView(Context context) {
        super(context);
        initView();
    }
    
    public CartListVoucherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CartListVoucherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_cart_list_voucher, this, true);
        voucherLayout = (RelativeLayout)root.findViewById(R.id.rl_voucher);
        voucherPriceView = (TextView)root.findViewById(R.id.voucherPrice);
        voucherNameView = (TextView)root.findViewById(R.id.tv_voucher);
        checkBox = (CheckBox) root.findViewById(R.id.btn_isCheck);
        checkBox.setOnCheckedChangeListener(checkedListener);
        // During construction the view has no parent, so getRootView returns this view and the
        // whole row becomes the click target.
        getRootView().setOnClickListener(clickListener);
    }
    
    public void setVoucherPrice(float price) {
    	// A float shows with at least one decimal, e.g. 5f as "5.0".
    	voucherPriceView.setText(String.valueOf(price));
    }
    
    public void setVoucherName(String name) {
    	voucherNameView.setText(name);
    }
    
	/**
	 * Holds a single listener; it is null until set, and each call replaces the previous one.
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		onChangeListener = listener;
	}

	public interface OnChangeListener {
		/**
		 * @param checked
		 *            是否选中
		 * @param voucher
		 *            选中优惠码bean
		 */
		void onVoucherChanged(boolean checked, Voucher voucher);
	}
}
