/*
 * Shows the logged-in user's cart in a ShoppingCartFragment, with a header, a container for
 * voucher rows and a price footer. loadCartData reads the user's course ids through
 * CartRepository, joins them with commas and requests vouchers over Volley. showVouchers adds a
 * row for each voucher, marks it checked and in use, and stores it in the vouchers field. Every
 * price update goes through applyVoucher, which shows the fragment's total minus the sum of the
 * vouchers whose use flag is 1. On destroy, each cart row with a positive subject id is reported
 * to CdeleduAgent.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.analysis.CdeleduAgent;
import com.obdera.frame.util.NetUtil;
import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.bean.Voucher;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;
import com.obdera.chinaacc.mobileClass.phone.shop.pay.PayUrls;
import com.obdera.chinaacc.mobileClass.phone.shop.repository.CartRepository;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.CartListFooterView;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.CartListHeaderView;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.CartListVoucherView;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends BaseShoppingCartActivity implements
		CartListVoucherView.OnChangeListener {

	// 购物车列表 fragment
	ShoppingCartFragment cartFragment;

	// 列表尾部：显示总金额
	private CartListFooterView footerView;

	// 优惠券(底部)
	private LinearLayout containerLayout;
	private LinearLayout voucherLayout;
	private CartListVoucherView voucherView;
	/**
	 * Vouchers shown for the current cart. The list is cleared on each loadCartData, appended to
	 * by showVouchers, and is the source of the discount sum.
	 */
	ArrayList<Voucher> vouchers = new ArrayList<Voucher>();

	private CartManager dataHelper;// 商城数据库操作类
	private List<String> courseIds;
	private Cursor purchaseCursor, courseCursor;
	private CartRepository cartDao;

	/**
	 * Read by onCartUpdated: a cart change refetches vouchers only while this is true, and
	 * onResume sets it back to true.
	 */
	public boolean needRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.activity_shoping_cart);
		cartFragment = new ShoppingCartFragment();
		// 数据
		dataHelper = new CartManager(this);
		cartDao = new CartRepository(dataHelper);
		// 优惠券
		voucherLayout = new LinearLayout(this);
		voucherLayout.setOrientation(LinearLayout.VERTICAL);
		containerLayout = new LinearLayout(this);
		containerLayout.setOrientation(LinearLayout.VERTICAL);
		// showVouchers refills voucherLayout, while containerLayout is the view that goes into the
		// fragment's footers.
		containerLayout.addView(voucherLayout);
		// 顶部标题
		titleBar.setTitle("购物车");
		titleBar.setRightBtnText("继续选课");
		titleBar.hideCart();
		titleBar.setRightOnClickListener(new CartToCenterClickListener(this));
		// 底部支付按钮
		findViewById(R.id.btnChoose).setOnClickListener(
				new CheckoutClickListener(this));
		// 如果有登录账号，显示购物车内的购物项，并向服务器获取优惠券
		loadCartData();

		// Only a fresh start builds the header, footers and arguments. On restore the existing
		// fragment is looked up instead and footerView stays null, so the footer updates are
		// skipped by their null checks.
		if (savedInstanceState == null) {
			// 设置fragment
			FragmentManager fragmentManager = getSupportFragmentManager();
			// header
			CartListHeaderView headerView = new CartListHeaderView(this);
			cartFragment.addHeader(headerView);
			// footer
			if (containerLayout != null)
				cartFragment.addFooter(containerLayout);
			footerView = new CartListFooterView(this);
			cartFragment.addFooter(footerView);
			// 在arguments中放入该页面所属用户的id，在fragment中将会读取它
			Bundle args = new Bundle();
			args.putString("Uid", getUserKey());
			cartFragment.setArguments(args);
			// 替换这个位置显示的fragment
			fragmentManager.beginTransaction()
					.add(R.id.lvContainer, cartFragment).commit();
		} else {
			cartFragment = (ShoppingCartFragment) getSupportFragmentManager()
					.findFragmentById(R.id.lvContainer);
		}
	}

	/**
	 * 显示购物车，并请求优惠券信息
	 */
	private void loadCartData() {
		// Without a user key nothing is queried, and the voucher list keeps its previous contents.
		if (!TextUtils.isEmpty(getUserKey())) {
			// 每次都清空优惠券，并重新向服务器请求优惠券信息
			if (vouchers != null) {
				vouchers.clear();
			}
			courseCursor = cartDao.query(getUserKey());
			// readCourseIds closes courseCursor, so this field holds a closed cursor afterwards.
			courseIds = readCourseIds(courseCursor);
			if (courseIds != null && courseIds.size() > 0) {
				// Vouchers are requested only for a non-empty cart with a network. Offline, a
				// toast is shown and no discount applies.
				if (NetUtil.detectAvailable(this))
					requestVouchers(joinCourseIds(courseIds));
				else {
					ToastUtil.show(this, "网络异常,请检查网络");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		needRefresh = true;
		// 重新计算总价，把选择的优惠券减去
		applyVoucher((Voucher) null);
	}

	@Override
	protected void onCartUpdated() {
		super.onCartUpdated();
		// 刷新购物列表，并重新显示优惠券
		if (needRefresh)
			loadCartData();
		reloadCart();
	}

	/**
	 * 重新加载购物车和优惠券信息
	 */
	private void reloadCart() {
		cartFragment.loadCart();
		applyVoucher((Voucher) null);
	}

	/**
	 * 显示优惠卷详情
	 */
	void showVouchers(ArrayList<Voucher> vouchers) {
		// Old rows are removed first. Each non-null voucher is then checked, marked in use and
		// added to this.vouchers (the field, not the parameter), and the total is recalculated
		// once per voucher.
		voucherLayout.removeAllViews();
		if (vouchers != null && vouchers.size() > 0) {
			for (int i = 0; i < vouchers.size(); i++) {
				voucherView = new CartListVoucherView(this);
				Voucher voucher = vouchers.get(i);
				// 设置优惠券数据
				voucherView.setVoucherBean(voucher);
				if (voucher != null) {
					voucher.setChecked(true);
					if (vouchers.get(i).isChecked() && footerView != null)
						footerView.setCourseTitle("优惠后价格");
					voucher.setUse(1);
					voucherView.setVisibility(View.VISIBLE);
					voucherView.setOnChangeListener(this);
					voucherView.setVoucherName(voucher.getName());
					// The price must be numeric text, e.g. "50" becomes 50.0; a non-number throws
					// NumberFormatException.
					voucherView.setVoucherPrice(Float.parseFloat(voucher
							.getPrice()));
					this.vouchers.add(voucher);
					applyVoucher(voucher);
				} else {
					voucherView.setVisibility(View.GONE);
				}
				voucherLayout.addView(voucherView);
			}
		} else {
			// With no vouchers, the footer title names the plain course total.
			if (footerView != null)
				footerView.setCourseTitle("所选课程总计");
		}
	}

	/**
	 * 请求优惠券信息
	 */
	public void requestVouchers(String courseIds) {
		showLoading("正在加载,请稍等..");
		// PayUrls builds the URL from the user key and the comma-joined ids, and both the response
		// and the error listener are given this activity.
		String url = PayUrls
				.buildVoucherUrl(this, getUserKey(), courseIds);
		Log.i("request", "获取优惠券url=" + url);
		Log.i("request", "课程id=" + courseIds);
		com.android.volley.toolbox.StringRequest request;
		request = new com.android.volley.toolbox.StringRequest(url,
				new PriceListResponseListener(this), new PriceListErrorListener(
						this));
		com.obdera.frame.activity.BaseApplication.getInstance().getRequestQueue()
				.add(request);
	}

	/**
	 * 拼装课程id
	 * 
	 * @param courses
	 *            求购课程id列表
	 */
	private String joinCourseIds(List<String> courses) {
		// Starting from null makes the text begin with "null", which is cut off together with the
		// trailing comma. For example ["12","34"] builds "null12,34," and substring(4, 9) gives
		// "12,34". Only loadCartData calls this, and only with a non-empty list.
		String wishsCourse = null;
		for (String course : courses) {
			wishsCourse = wishsCourse + course + ",";
		}
		// 去掉开头的"null"和末尾的","
		if (wishsCourse.contains("null") && wishsCourse.endsWith(",")) {
			wishsCourse = wishsCourse
					.substring(4, wishsCourse.length() - 1);
		}
		return wishsCourse;
	}

	@Override
	protected void onDestroy() {
		if (cartDao != null) {
			// A fresh query, separate from courseCursor. A row is reported only if subject_id is
			// above 0 and course_id is non-empty.
			purchaseCursor = cartDao.query(getUserKey());
			if (purchaseCursor != null) {
				while (purchaseCursor.moveToNext()) {
					String curseId = purchaseCursor.getString(purchaseCursor
							.getColumnIndex("course_id"));
					int subjectId = purchaseCursor.getInt(purchaseCursor
							.getColumnIndex("subject_id"));
					Log.e("shop", "curseId=" + curseId + "------subjectId="
							+ subjectId);
					if (subjectId > 0 && !TextUtils.isEmpty(curseId)) {
						CdeleduAgent.courseUserBuy(AppSettings.getToken(), ""
								+ subjectId, curseId);
					}
				}
				purchaseCursor.close();
			}

		}
		super.onDestroy();
	}

	/**
	 * 解析游标集合 提取课程id
	 */
	public List<String> readCourseIds(Cursor cursor) {
		// Always returns a list, empty for a null cursor. On an exception the ids read so far are
		// returned, and the cursor is closed in every case.
		List<String> ids = new ArrayList<String>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String courseId = cursor.getString(cursor
							.getColumnIndex("course_id"));
					ids.add(courseId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ids;
	}

	@Override
	public void onVoucherChanged(boolean isChecked, Voucher voucher) {
		if (isChecked)
			voucher.setChecked(true);
		else
			voucher.setChecked(false);
		for (int i = 0; i < vouchers.size(); i++) {
			if (vouchers.get(i).isChecked()) {
				footerView.setCourseTitle("优惠后价格");
			} else {
				footerView.setCourseTitle("所选课程总计");
			}
		}
		// The changed voucher's use flag follows its checked state before the total is recomputed.
		applyVoucher(voucher);
	}

	/**
	 * 优惠券使用计算 选择后计算
	 */
	private void applyVoucher(Voucher voucher) {
		// E.g. a cart total of 300 with vouchers of 50 (checked) and 20 (unchecked) gives use
		// flags 1 and 0 and a footer price of 250.
		if (voucher != null) {
			if (voucher.isChecked()) {
				voucher.setUse(1);
			} else {
				voucher.setUse(0);
			}
			updateTotalPrice(voucher);
		} else if (vouchers != null && vouchers.size() > 0) {
			updateTotalPrice(voucher);
		} else {
			if (footerView != null)
				footerView.setPrice(cartFragment.getTotalPrice());
		}
	}

	/**
	 * 优惠券使用计算(根据总支付价格，减去所选的优惠券）
	 */
	private void updateTotalPrice(Voucher voucher) {

		// Sums only the vouchers whose use flag is 1; the voucher argument itself is not read
		// here.
		float totalVoucherPrice = 0;
		for (int i = 0; i < vouchers.size(); i++) {
			if (vouchers.get(i).getUse() == 1) {
				float voucherPrice = Float.parseFloat(vouchers.get(i)
						.getPrice());
				totalVoucherPrice += voucherPrice;
			}
		}

		if (footerView != null)
			footerView.setPrice(cartFragment.getTotalPrice()
					- totalVoucherPrice);
	}
}
