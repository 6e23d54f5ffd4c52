/*
 * Shows the order confirmation and payment page, with a non-checkable ShoppingCartFragment listing
 * the courses and an OrderWidget24 and the pay bar as footers. Vouchers passed in the intent's
 * cartData bundle are turned into a JSON string. reloadCart sends that string with the user key to
 * CartManager.createOrder, whose result goes to OrderInfoCallback. The order is saved in the
 * instance state, so a restore can show it without a new request.
 */
package com.obdera.chinaacc.mobileClass.phone.shop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.bean.Subject;
import com.obdera.chinaacc.mobileClass.phone.bean.OrderBean24;
import com.obdera.chinaacc.mobileClass.phone.bean.Voucher;
import com.obdera.chinaacc.mobileClass.phone.shop.cart.CartManager;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;
import com.obdera.chinaacc.mobileClass.phone.shop.widget.OrderWidget24;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车确认页面
 */
public class ShoppingOrderActivity extends BaseOrderCartActivity {

	// 订单列表 fragment
	private ShoppingCartFragment orderFragment;
	// 订单列表：尾部显示订单信息
	OrderWidget24 orderWidget;
	/**
	 * Null when no cartData bundle arrived or it held no vouchers; reloadCart sends it as it is.
	 */
	private String voucherJson;
	private ArrayList<Voucher> voucherList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 这里使用自定义标题
		titleBar.setTitle("支付");
		titleBar.setRightBtnText("");
		titleBar.hideCart();
		// 放入页面中的控件
		orderWidget = new OrderWidget24(this);
		orderFragment = new ShoppingCartFragment();
		orderFragment.setCheckable(false);
		orderFragment.addFooter(orderWidget);
		orderFragment.addFooter(payBar);
		// 在arguments中放入该页面所属用户的id，在fragment中将会读取它
		Bundle args = new Bundle();
		args.putString("Uid", getUserKey());
		orderFragment.setArguments(args);
		// 显示到页面中
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, orderFragment)
				.commit();

		// 接收所传的bundle数据,购物车的在这里根据voucherList构造出jsonArray格式，向服务器请求金额
		Bundle data = getIntent().getBundleExtra("cartData");
		if (data != null) {
			// Unchecked cast: the bundle must hold an ArrayList of Voucher under the key
			// voucherData.
			voucherList = (ArrayList<Voucher>) data.getSerializable("voucherData");
			String voucherId = buildVoucherJson(voucherList);
			voucherJson = voucherId;
		}

		// A saved OrderBean24 is shown without a server request. needMoney above 0 shows the pay
		// button, 0 shows the free button, and below 0 hides the pay bar.
		if (savedInstanceState != null) {
			Log.d("qwer", "savedInstanceState!=null");
			// 之前保存的状态，恢复成以前的状态
			Serializable sSerializable = savedInstanceState
					.getSerializable("OrderBean");
			// A null saved order, as when the state was saved before any order loaded, fails this
			// check and triggers a fresh request.
			if (sSerializable != null
					&& (sSerializable instanceof OrderBean24)) {
				order = (OrderBean24) sSerializable;
				orderWidget.setData(order);
				if (order.needMoney > 0) {
					payBar.showOtherPay();
				} else if (order.needMoney == 0) {
					payBar.showAccountPay();
				} else {
					payBar.setVisibility(View.INVISIBLE);
				}
			} else {
				// 如果没有保存，重新到服务器取数据
				reloadCart();
			}

		} else {
			reloadCart(); // 获取订单数据
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores null if no order has loaded yet.
		outState.putSerializable("OrderBean", this.order);
		Log.d("shop", "save instance state ");
	}

	/**
	 * 重新加载订单信息
	 */
	@Override
	public void reloadCart() {
		CartManager dataHelper = new CartManager(getApplicationContext());
		showLoading("正在获取订单信息,请稍等..");
		// A new CartManager is made per call, and the callback receives this activity.
		dataHelper.createOrder(getUserKey(), voucherJson,
				new OrderInfoCallback(this));
	}

	protected void saveSelectedCourses(String ui,
			ArrayList<Subject> courses) {
		// Every course of the user marked "N" is first reset to an empty state, then only the
		// given courses are set to "N". Observers of the cart provider are notified afterwards.
		if (courses != null && !courses.isEmpty()) {
			CartManager dataHelper = new CartManager(getApplicationContext());
			final List<String> courseIds = dataHelper.getCourseIds(
					ui, "N");
			for (String cid : courseIds) {// 将所有的课程都设置成未确认
				dataHelper.updatePayState(ui, cid, "");
			}
			for (Subject course : courses) {
				dataHelper.updatePayState(ui, course.getSubjectid(), "N");
			}
			dataHelper.close();
			getContentResolver().notifyChange(
					ShoppingCartContentProvider.CONTENT_URI, null);
			// Fewer given courses than previously marked ones, e.g. 3 ids merged into 2 courses,
			// shows the package-merge toast.
			if (courses.size() < courseIds.size())
				Toast.makeText(getApplicationContext(),
						"系统已自动将您的课程合并为套餐课程.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 构建优惠券json数组
	 * 
	 * @param lists
	 *            用户选择的优惠券数组
	 * @return 以json数组格式返回
	 */
	private String buildVoucherJson(List<Voucher> lists) {
		String voucherJson = null;
		// A null or empty list returns null, and an exception while building is printed and also
		// yields null.
		if (lists != null && lists.size() > 0) {
			try {
				JSONObject mListJson = new JSONObject();
				JSONArray mJsonArray = new JSONArray();
				for (Voucher mVoucher : lists) {
					// Each voucher becomes an object with voucherID and isUse, so one voucher in
					// use gives {"voucherList":[{"voucherID":…,"isUse":1}]}.
					JSONObject mJson = new JSONObject();
					mJson.put("voucherID", mVoucher.getId());
					mJson.put("isUse", mVoucher.getUse());
					mJsonArray.put(mJson);
				}
				mListJson.put("voucherList", mJsonArray);
				voucherJson = mListJson.toString();
				Log.i("request", "优惠券json串=" + voucherJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return voucherJson;
	}

}
