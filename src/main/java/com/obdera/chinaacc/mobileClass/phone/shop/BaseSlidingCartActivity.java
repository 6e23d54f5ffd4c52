/*
 * Watches the cart provider URI for a sliding-menu page. A ContentObserver registered in onCreate
 * and removed in onDestroy forwards each change to a SlidingCartHandler. getUid exposes the stored
 * token without trimming.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;

public class BaseSlidingCartActivity extends BaseSlidingMenuActivity {
	/** 监听购物车数据刷新状态 **/
	private CartObserver cartObserver;
	/**
	 * Built at field initialization, so it already exists when onCreate passes it to the observer.
	 */
	private Handler handler = new SlidingCartHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each cart change under CONTENT_URI is sent to handler as message 0 until onDestroy
		// unregisters the observer.
		cartObserver = new CartObserver(handler);
		// Registration covers descendant URIs, because notifyForDescendants is true.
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
			// An empty message carries no data, so the handler learns only that something in the
			// cart changed, not what changed.
			if (handler != null)
				handler.sendEmptyMessage(0);
			super.onChange(selfChange);
		}
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	protected void refreshCart() {
	}

	/**
	 * Returns the token as stored; unlike the shopping cart base's getUserKey, it does not trim
	 * it.
	 */
	public String getUid() {
		return AppSettings.getToken();
	}
}
