/*
 * Activity base that watches the shopping cart provider URI while the activity is alive. It
 * registers a ContentObserver in onCreate and removes it in onDestroy. Each change notification
 * becomes message 0 on a ShoppingCartHandler built with this activity.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;

/**
 * 购物车向导页面。 实现监听购物车数据更新。<br>
 * 
 *
 */
public class BaseShoppingCartActivity extends BaseTitleActivity {
	/** 监听购物车数据刷新状态 **/
	private CartObserver cartObserver;
	
	private Handler handler = new ShoppingCartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//监听购物车数据
		cartObserver = new CartObserver(handler);
		// notifyForDescendants is true, so changes to any URI under CONTENT_URI also trigger
		// onChange.
		getContentResolver().registerContentObserver(ShoppingCartContentProvider.CONTENT_URI, true,
				cartObserver);
	}
	
	@Override
	protected void onDestroy() {
		if (cartObserver != null) {
			getContentResolver().unregisterContentObserver(cartObserver);
		}
		super.onDestroy();
	}
	
	private class CartObserver extends ContentObserver {
		private Handler handler;

		public CartObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		/**
		 * @see android.database.ContentObserver#onChange(boolean)
		 */
		@Override
		public void onChange(boolean selfChange) {
			// The observer was built with this same handler, so onChange already runs on that
			// handler's thread before it posts message 0.
			if (handler != null)
				handler.sendEmptyMessage(0);
			super.onChange(selfChange);
		}
	}
	/**
	 * Does nothing unless a subclass overrides it.
	 */
	protected void onCartUpdated() {

	}

	protected String getUserKey() {
		// The token must be non-null, since trim is called on it directly.
		return AppSettings.getToken().trim();
	}
}
