/*
 * Runs the shop home screen: a ShopFragment course list under an ad header, a title bar with a
 * cart count, and a sliding menu showing unread push messages. The cart count comes from the
 * fragment's countItems for the current uid and is refreshed on resume and in refreshCart. A
 * ContentObserver on the logout URI posts REFRESH_CART_NUM to uiHandler. animateAddToCart flies an
 * image from a tapped buy button to the count view, in an overlay added to the window's decor
 * view. It then attaches a CollapseAnimationListener that receives the course id, the adapter and
 * the button.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CouponActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.ActivityLayoutHelper;
import com.obdera.chinaacc.mobileClass.phone.app.util.AppPreferences;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.jpush.JPushHistoryContentProvider;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.ADView;
import com.obdera.frame.util.DisplayUtil;

/**
 * 商城首页 加入购物车之后，这个页面下的购物车图标将会出现购物车动画
 * 
 */
public class ShoppingCenterActivity extends BaseSlidingCartActivity {
	// 课程列表
	ShopFragment courseListFragment;
	// 广告
	ADView adView;

	/**
	 * These are static, so the overlay and flying image are shared by every instance. onDestroy
	 * clears them only when the image was created by the instance being destroyed.
	 */
	static ViewGroup animLayer;
	static ImageView flyImage;

	@Override
	protected void updateUnreadCount() {
		// Counts push history rows with state 0; a null or empty cursor leaves the count at 0.
		int count = 0;
		Cursor cursor = getContentResolver().query(
				JPushHistoryContentProvider.CONTENT_URI,
				new String[] { "count(_id)" }, "state=?",
				new String[] { "0" }, null);
		if (cursor != null && cursor.moveToFirst()) {
			count = cursor.getInt(0);
			cursor.close();
		}
		menuBar.selectItem(count);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateUnreadCount();
		titleBarView.setTitle("选课中心");
		titleBarView.setRightBtnText("我的课程");
		// 顶部左边图标
		titleBarView.setLeftIconAndText(R.drawable.slide_menu_selector, "");
		// 顶部右边购物车
		titleBarView.setCartOnClickListener(new OpenCartClickListener(this));
		titleBarView.setLeftOnClickListener(new ShoppingCenterActionClickListener(
				this));
		titleBarView.setRightOnClickListener(rightClickListener);
		initAds();
		// 课程列表
		courseListFragment = new ShopFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// On restore, the fragment created above is replaced by the one the fragment manager
		// restored.
		if (savedInstanceState == null) {
			// header
			courseListFragment.addHeaderView(adView);
			// 在arguments中放入该页面所属用户的id，在fragment中将会读取它
			Bundle args = new Bundle();
			args.putString("Uid", getUid());
			courseListFragment.setArguments(args);
			// 这里的参数R.id.container表示这个列表将显示在这个页面中id为container的位置
			fragmentManager.beginTransaction()
					.add(R.id.container, courseListFragment).commit();
		} else {
			courseListFragment = (ShopFragment) fragmentManager
					.findFragmentById(R.id.container);
		}
		// 数据变化监听
		observer = new CartObserver(uiHandler);
		getContentResolver().registerContentObserver(
				SettingMainActivity.logoutUri, true, observer);
	}

	private class CartObserver extends ContentObserver {
		private Handler handler;

		public CartObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Only a message code is sent, and the refresh itself is left to uiHandler, a
			// ShoppingCenterHandler.
			handler.sendEmptyMessage(REFRESH_CART_NUM);
		}
	}

	@Override
	protected void onDestroy() {
		if (observer != null)
			getContentResolver().unregisterContentObserver(observer);
		if (flyImage != null && flyImage.getContext() == this) {
			animLayer = null;
			flyImage = null;
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// Exceptions from the coupon check or the cart count are printed and swallowed, so they
		// never stop onResume.
		try {
			showCouponIfNeeded();
			refreshCartNum();
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	@Override
	protected void refreshCart() {
		super.refreshCart();
		refreshCartNum();
	}

	/**
	 * 刷新购物车图标上的课程数量
	 */
	protected void refreshCartNum() {
		if (titleBarView != null && courseListFragment != null) {
			// Both the title bar and the fragment must exist; otherwise nothing happens.
			titleBarView.setNum(courseListFragment.countItems(getUid()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKeyDown(keyCode, event);
	}

	public void initAds() {
		adView = new ADView(this);
		adView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getScreenWidth(this) * 188 / 480));
		adView.setLoadingImage(R.drawable.img_advertising01);
		adLoader = new CartManager(getApplicationContext());
		// Ad data is passed to a CartItemsCallback holding this activity.
		adLoader.loadAds(new CartItemsCallback(this));
	}

	public void reloadCourses() {
		courseListFragment.reload();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While a touch falls inside the ad, menu sliding is turned off, so swipes on the ad do
		// not slide the menu.
		if (ActivityLayoutHelper.isTouchInView(adView, ev)) {
			menuBar.setSlideEnabled(false);
		} else {
			menuBar.setSlideEnabled(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 购物车动画
	 */
	public void animateAddToCart(View target, final String uid,
			final String courseId, final BaseExpandableListAdapter adapter) {
		// 获取控件在屏幕位置，用于动画起始位置
		int[] startPos = new int[2];
		// Window coordinates are used for both ends, matching the overlay layer that fills the
		// decor view.
		target.getLocationInWindow(startPos);
		// 右上角购物车位置，用于动画结束位置
		TextView anchor = getTitleBar().getNumTextView();
		int[] endPos = new int[2];
		anchor.getLocationInWindow(endPos);

		flyImage = new ImageView(this);
		flyImage.setBackgroundResource(R.drawable.selector_cart_add);
		ViewGroup holder = createAnimLayer();
		View moving = positionView(holder, flyImage, startPos);

		// The travel distance is end minus start, e.g. a button at (100, 900) and the count at
		// (950, 60) give a move of (850, -840).
		int toXDelta = endPos[0] - startPos[0];
		int toYDelta = endPos[1] - startPos[1];

		TranslateAnimation translate = new TranslateAnimation(0, toXDelta, 0,
				toYDelta);
		translate.setDuration(800);

		// Shrinks from 1.5x to 0.1x around a pivot at 10% of the image's width and height, over
		// the same 800 ms as the move.
		ScaleAnimation scale = new ScaleAnimation(1.5f, 0.1f, 1.5f, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF,
				0.1f);
		scale.setDuration(800);
		scale.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scale);
		set.addAnimation(translate);
		moving.startAnimation(set);

		// The listener is attached after startAnimation and receives the course id, the adapter
		// and the original button.
		set.setAnimationListener(new CollapseAnimationListener(this,
				courseId, adapter, target));// 收缩动画
	}

	private ViewGroup createAnimLayer() {
		// Any earlier layer's children are removed. A new full-screen transparent layer is then
		// added to the decor view and stored in the static field.
		if (animLayer != null) {
			animLayer.removeAllViews();
		}
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		animLayer = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayer.setLayoutParams(lp);
		animLayer.setId(Integer.MAX_VALUE);
		animLayer.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayer);
		animLayer.setVisibility(View.VISIBLE);
		return animLayer;
	}

	private View positionView(ViewGroup target, View one, int[] loc) {
		int x = loc[0];
		int y = loc[1];
		target.addView(one);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inside the full-screen vertical layer, these margins place the image's top-left corner
		// at the given window coordinates.
		p.leftMargin = x;
		p.topMargin = y;
		one.setLayoutParams(p);
		return one;
	}

	/**
	 * Message code that CartObserver posts to uiHandler.
	 */
	private static final int REFRESH_CART_NUM = 120;
	private CartManager adLoader;
	private CartObserver observer;

	// 右上角 我的课程 操作
	private View.OnClickListener rightClickListener = new PurchasedCourseClickListener(
			this);
	/**
	 * Per-instance flag, so the coupon screen opens at most once while this activity lives.
	 */
	private boolean couponShown = false;

	private void showCouponIfNeeded() {
		AppPreferences.getInstance().getAdv();
		boolean couponEnabled = AppSettings.isLoggedIn();// 是否登陆
		boolean couponShown = this.couponShown; // 当前会话内是否显示过
		// Opens CouponActivity only when the stored ad flag is "1", the user is logged in, and it
		// has not been shown yet.
		if (AppPreferences.getInstance().getAdv().equals("1")
				&& AppSettings.isLoggedIn() && !this.couponShown) {
			startActivity(new Intent(context, CouponActivity.class));
			this.couponShown = true;
		}
	}

	// handler处理
	private Handler uiHandler = new ShoppingCenterHandler(
			ShoppingCenterActivity.this);
}
