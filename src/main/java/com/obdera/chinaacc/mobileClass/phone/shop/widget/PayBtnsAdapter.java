/*
 * Provides five empty payment-button click callbacks; a subclass can override just the ones it
 * handles.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

public  class PayBtnsAdapter {
    
	 public void  onAccountBtnClick() {}
	 
	 public void  onCardBtnClick() {}
	 
	 public void  onAliBtnClick() {}
	 
	 public void  onWXBtnClick() {}
	 
	 public void onUnionBtnClick() {}
	 
}
