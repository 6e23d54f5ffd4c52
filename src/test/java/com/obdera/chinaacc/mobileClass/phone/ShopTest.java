/*
 * Drives the shop screens under Robolectric against the server's shop and course areas. The course
 * centre loads a three-subject catalog, the cart applies vouchers, the order screen shows the
 * server's figures and pay buttons, and the payment result screen reports back to the order. Each
 * test starts from freshShop, which clears static singletons and the login, so no screen or
 * database from an earlier test leaks in. The helpers build a screen and then wait until its
 * asynchronous load has filled the view the test reads. Several helpers reach private fields by
 * name, so renaming those fields breaks the tests.
 */
package com.obdera.chinaacc.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.alipay.sdk.app.PayTask;
import com.obdera.analysis.CdeleduAgent;
import com.obdera.analysis.db.UserBuyClassInfoDbService;
import com.obdera.analysis.entity.DoaminType;
import com.obdera.analysis.entity.MobileSystem;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.ConfirmDialog;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCartActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingOrderActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.data.Callback;
import com.obdera.chinaacc.mobileClass.phone.shop.data.ShoppingDataHelper;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingCartContentProvider;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDb;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDbHelper;
import com.obdera.chinaacc.mobileClass.phone.shop.db.ShoppingDbParsableHelper;
import com.obdera.chinaacc.mobileClass.wxapi.WXPayEntryActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Accounts;
import stubserver.CourseEndpoints;
import stubserver.ShopEndpoints;

/** The course centre, the cart, vouchers, the order and the payments (which all end unpaid). */
public class ShopTest extends AppTestBase {
	/**
	 * Set only by login() and null until then, so putInCart and every test that reads me.uid must
	 * call login() first.
	 */
	private Accounts.Account me;

	@Before
	public void freshShop() {
		// These three fields are static and so outlive a test in the same JVM; setting them to
		// null makes each test's centre and databases start anew.
		ReflectionHelpers.setStaticField(ShoppingCenterActivity.class, "animLayer", null);
		ReflectionHelpers.setStaticField(ShoppingDb.class, "instance", null);
		ReflectionHelpers.setStaticField(ShoppingDbHelper.class, "instance", null);
		// The default is logged out with an empty token; login() overrides both.
		AppSettings.setToken("");
		AppSettings.setLoggedIn(false);
		// No account starts with a balance, so the order shows the non-account pay button until a
		// test puts a balance for its uid.
		shop().balances.clear();
	}

	/**
	 * The stub server's shop area: tests read its list of refused requests and set balances per
	 * uid there.
	 */
	private static ShopEndpoints shop() {
		return server.area(ShopEndpoints.class);
	}

	private void login() {
		// The account's uid serves as the token, and the same uid keys the cart rows and balances
		// below.
		me = Accounts.find("student02");
		AppSettings.setToken(me.uid);
		AppSettings.setUserName(me.username);
		AppSettings.setLoggedIn(true);
	}

	private static Intent next(Activity a) {
		// This removes the intent from Robolectric's queue, so each call returns the next started
		// activity, or null once none is left.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The centre once its list holds the three subjects of the catalog. */
	private static ShoppingCenterActivity centre() {
		ShoppingCenterActivity a = Robolectric.buildActivity(ShoppingCenterActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(android.R.id.list);
		// The adapter is set asynchronously, so the wait covers both a null adapter and one that
		// is not yet full.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
		return a;
	}

	private static View child(ShoppingCenterActivity a, int group, int id) {
		ExpandableListView list = (ExpandableListView) a.findViewById(android.R.id.list);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		// This builds a fresh view for child 0 of the group through the adapter, not the row on
		// screen, so it needs a group with at least one child; clicks still reach the listeners
		// the adapter binds.
		return ad.getChildView(group, 0, true, null, list).findViewById(id);
	}

	/** Puts a course into my cart (pay state "N", as the centre's "buy" does). */
	private void putInCart(String courseId) {
		// The update below changes only rows that already exist, so the centre is opened first and
		// its load finished before the row's pay state is set.
		centre().finish();
		ContentValues v = new ContentValues();
		v.put("pay_state", "N");
		RuntimeEnvironment.getApplication().getContentResolver().update(ShoppingCartContentProvider.CONTENT_URI, v,
				"uid=? and course_id=?", new String[] { me.uid, courseId });
	}

	@Test
	public void centreShowsMajorsSubjectsAndCoursesAndOpensClassesOrLogin() {
		ShoppingCenterActivity a = centre();
		assertEquals("初级会计实务", ((TextView) child(a, 0, R.id.class_name)).getText().toString());
		// Clicking try while logged out opens the course ware screen and sets user id "1001" as a
		// side effect, which the next assertion checks.
		child(a, 0, R.id.btnTry).performClick(); // every catalog subject has free videos: "try" shows
		assertEquals(CwareActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("1001", AppSettings.getUserId());
		// The title bar's action text sends a logged-out user to the login screen.
		a.getTitleBar().getActionTextView().performClick(); // "my courses", logged out
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void buyFliesToTheCartAndMarksTheCourseButNotAnOwnedOne() {
		login();
		// The subject is owned only while the centre loads, so the owned state comes from that
		// load; removing it afterwards shows the screen keeps what it loaded.
		me.ownedSubjects.add("1002"); // test code alone makes an account own a subject: payed "Y"
		ShoppingCenterActivity a = centre();
		me.ownedSubjects.remove("1002");
		assertEquals(View.GONE, child(a, 1, R.id.btnTry).getVisibility()); // owned: no "try"
		child(a, 1, R.id.btnBuy).performClick(); // owned: "buy" does nothing
		// animLayer stays null, so the buy click on the owned course started no flying animation.
		assertEquals(null, ReflectionHelpers.getStaticField(ShoppingCenterActivity.class, "animLayer"));
		child(a, 2, R.id.btnBuy).performClick();
		// Robolectric does not run the animation to its end, so the test reads the listener from
		// the animation's private mListener field and fires onAnimationEnd by hand; the cart count
		// is awaited only after that.
		Animation.AnimationListener end = ReflectionHelpers.getField(flyAnimation(), "mListener");
		end.onAnimationEnd(flyAnimation());
		waitFor(() -> a.getTitleBar().getNumTextView().getText().toString().equals("1"));
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ShoppingCartContentProvider.CONTENT_URI,
				null, "uid=? and pay_state=?", new String[] { me.uid, "N" }, null);
		assertTrue(c.moveToFirst());
		// The bought course of group 2 is 2001, now stored with pay state "N".
		assertEquals("2001", c.getString(c.getColumnIndex("course_id")));
		c.close();
	}

	/** Turning the device rebuilds the centre; buying a course there still puts it into the cart. */
	@Test
	public void centreRebuiltAfterRotationStillBuysIntoTheCart() {
		login();
		// The first wait lets the original activity finish its load before recreate; the rebuilt
		// activity loads its list again, hence the second wait.
		org.robolectric.android.controller.ActivityController<ShoppingCenterActivity> c = Robolectric
				.buildActivity(ShoppingCenterActivity.class).setup();
		ExpandableListView before = (ExpandableListView) c.get().findViewById(android.R.id.list);
		waitFor(() -> before.getExpandableListAdapter() != null && before.getExpandableListAdapter().getGroupCount() == 3);
		ShoppingCenterActivity a = c.recreate().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(android.R.id.list);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
		child(a, 2, R.id.btnBuy).performClick();
		Animation.AnimationListener end = ReflectionHelpers.getField(flyAnimation(), "mListener");
		end.onAnimationEnd(flyAnimation());
		waitFor(() -> a.getTitleBar().getNumTextView().getText().toString().equals("1"));
	}

	private static Animation flyAnimation() {
		// This reads the static flyImage's current animation, which is null until a buy click
		// starts one, so call it only after such a click.
		return ReflectionHelpers.<View>getStaticField(ShoppingCenterActivity.class, "flyImage").getAnimation();
	}

	private ShoppingCartActivity cart() {
		ShoppingCartActivity a = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		// The footer price is worked out with the vouchers, so the cart is returned only once that
		// private list is filled.
		waitFor(() -> !ReflectionHelpers.<java.util.List<?>>getField(a, "vouchers").isEmpty());
		return a;
	}

	/** A view inside one of the screen's own (list footer) views. */
	private static <T extends View> T in(Object screen, String field, int id) {
		// The field names a private view of the screen, such as footerView, voucherLayout, payBar
		// or orderWidget.
		return ReflectionHelpers.<View>getField(screen, field).findViewById(id);
	}

	private static String text(Object screen, String field, int id) {
		return ((TextView) in(screen, field, id)).getText().toString();
	}

	@Test
	public void cartSubtractsCheckedVouchersAndDeletesAfterConfirm() {
		login();
		putInCart("2001"); // 298 yuan: both vouchers (10 and 30) apply, pre-checked
		ShoppingCartActivity a = cart();
		// With course 2001 at 298 and both vouchers checked: 298 - 10 - 30 = 258.0.
		assertEquals("258.0", text(a, "footerView", R.id.price));
		in(a, "voucherLayout", R.id.btn_isCheck).performClick(); // uncheck the first (10)
		// With only the 30 voucher left checked: 298 - 30 = 268.0.
		assertEquals("268.0", text(a, "footerView", R.id.price));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Position 0 is the list header, so position 1 is the one course row; its button asks for
		// confirmation before deleting.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).getContentWidget().getPositiveButton().performClick();
		// Once the course is gone only the header and footer remain, so the count falls to 2.
		waitFor(() -> list.getCount() == 2); // header and footer, no course
	}

	@Test
	public void checkoutSendsLoggedOutToLoginElseToTheOrder() {
		login();
		putInCart("1001");
		ShoppingCartActivity a = cart();
		a.findViewById(R.id.btnChoose).performClick();
		Intent order = next(a);
		assertEquals(ShoppingOrderActivity.class.getName(), order.getComponent().getClassName());
		// For course 1001 exactly one voucher travels to the order, in the cartData bundle under
		// voucherData.
		assertEquals(1, ((java.util.List<?>) order.getBundleExtra("cartData").getSerializable("voucherData")).size());
		// The same cart screen is reused; only the login flag changes, and checkout then leads to
		// login instead of the order.
		AppSettings.setLoggedIn(false);
		a.findViewById(R.id.btnChoose).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void leavingTheCartRecordsItsCoursesForUsage() {
		login();
		putInCart("1002");
		// The analysis agent is initialised before the cart is built and destroyed; the assertion
		// then looks up course 1002 under this uid in the buy info table.
		CdeleduAgent.init(RuntimeEnvironment.getApplication(), DoaminType.CHINAACC, MobileSystem.ANDROID_MOBILE);
		Robolectric.buildActivity(ShoppingCartActivity.class).setup().destroy();
		assertTrue(new UserBuyClassInfoDbService(RuntimeEnvironment.getApplication()).getUserBuyClassInfos().stream()
				.anyMatch(i -> "1002".equals(i.getCourseid()) && me.uid.equals(i.getUserid())));
	}

	private ShoppingOrderActivity order() {
		ShoppingOrderActivity a = Robolectric.buildActivity(ShoppingOrderActivity.class).setup().get();
		// The order figures arrive asynchronously; an empty order_money means they have not been
		// shown yet.
		waitFor(() -> !text(a, "orderWidget", R.id.order_money).isEmpty());
		return a;
	}

	@Test
	public void orderShowsTheServerFiguresAndPayButtonsByWhatIsDue() {
		login();
		putInCart("1001");
		ShoppingOrderActivity a = order();
		// Course 1001 costs 98.0, and with no balance the full 98.0 is still due.
		assertEquals("98.0", text(a, "orderWidget", R.id.order_money));
		assertEquals("98.0", text(a, "orderWidget", R.id.need_money));
		assertEquals(View.VISIBLE, in(a, "payBar", R.id.other_pay).getVisibility()); // something is due
		assertEquals(View.GONE, in(a, "payBar", R.id.account_pay).getVisibility());
		// A balance of 100 covers the 98.0 due, so after reloadCart the account button shows and
		// use_balance shows all 98.0.
		shop().balances.put(me.uid, 100f); // the balance covers it: only the account button
		a.reloadCart();
		waitFor(() -> in(a, "payBar", R.id.account_pay).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, in(a, "payBar", R.id.other_pay).getVisibility());
		assertEquals("98.0", text(a, "orderWidget", R.id.use_balance));
	}

	@Test
	public void paymentsReachTheProvidersAndAllEndUnpaid() {
		login();
		putInCart("1001");
		ShoppingOrderActivity a = order();
		// The refused list is held by the server and may already hold earlier entries, so this
		// test indexes it from before.
		int before = shop().refused.size();
		// Cleared so the toast count checked after the first pay button starts at zero.
		ShadowToast.reset();
		in(a, "payBar", R.id.btn_ali_pay).performClick(); // its own loading text, not the order's
		Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("请稍后...", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
		waitFor(() -> !loading.isShowing()); // signed, then cancelled in Alipay: no error
		// The signed order must carry a 16-digit trade number, the total 98.0 and a 32-character
		// sign; on failure the message shows the whole order text.
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.matches("out_trade_no=\"\\d{16}\".*total_fee=\"98\\.0\".*&sign=\"\\w{32}\".*"));
		assertEquals(0, ShadowToast.shownToastCount());
		in(a, "payBar", R.id.btn_union_pay).performClick(); // a transaction number, no plugin
		waitFor(() -> "支付失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// This provider gets a 21-digit transaction number, and the failure toast is shown after
		// it.
		assertTrue(UPPayAssistEx.lastTn, UPPayAssistEx.lastTn.matches("\\d{21}"));
		in(a, "payBar", R.id.btn_wx_pay).performClick();
		assertEquals("暂不支持微信", ShadowToast.getTextOfLatestToast());
		in(a, "payBar", R.id.btn_card_pay).performClick(); // card number dialog, then refused
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(input).getView()).setText("123");
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait ends once a newer dialog has replaced the input dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != input);
		assertEquals("RECHARGE_CARD_INTERFACE", shop().refused.get(before));
		shop().balances.put(me.uid, 100f); // account pay: open course refused, the order stays
		a.reloadCart();
		waitFor(() -> in(a, "payBar", R.id.account_pay).getVisibility() == View.VISIBLE);
		in(a, "payBar", R.id.account_pay).performClick();
		// The account payment adds a second refusal, opening the course, so the order is not paid
		// and stays.
		waitFor(() -> shop().refused.size() == before + 2);
		assertEquals("COURSE_OPEN_COURSE_INTERFACE", shop().refused.get(before + 1));
	}

	@Test
	public void weChatResultScreenReportsToTheOrderWhichClearsTheCartOnSuccess() {
		login();
		putInCart("1001");
		ShoppingOrderActivity order = order();
		// Test code alone stands for the chat app returning a successful payment (type 5, errCode 0).
		Intent result = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
		// The result intent carries type 5 and errCode 0, read here as a successful payment.
		WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
		assertEquals("微信支付成功!", ((TextView) wx.findViewById(R.id.tvWXPayResult)).getText().toString());
		wx.onBackPressed();
		// The order screen sets its private dialog after the result arrives; the longer 15-second
		// wait allows for that round trip.
		waitFor(() -> ReflectionHelpers.getField(order, "dialog") != null, 15000); // the order screen's choice
		AlertDialog done = ReflectionHelpers.getField(order, "dialog");
		assertEquals("选课中心", done.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ShoppingCartContentProvider.CONTENT_URI,
				null, "uid=?", new String[] { me.uid }, null);
		// After success no cart row at all remains for this uid.
		assertFalse(c.moveToFirst());
		c.close();
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peek leaves the intent in the queue so that next() can still read it on the following
		// line.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals(ShoppingCenterActivity.class.getName(), next(order).getComponent().getClassName());
	}

	/**
	 * The server's refusal carries no courseEduList; a major with no subjects yet comes without subjectList,
	 * a subject with no courses without courseList. Each store keeps the rest of the list.
	 */
	@Test
	public void majorListsWithoutSomeListsStoreTheRest() {
		String refused = "{\"code\":\"-1\",\"msg\":\"pkey error\"}";
		String list = "{\"code\":1,\"courseEduList\":[{\"courseEduID\":\"7\",\"courseEduName\":\"新专业\"},"
				+ "{\"courseEduID\":\"8\",\"courseEduName\":\"会计\",\"subjectList\":[{\"eduSubjectID\":\"80\","
				+ "\"eduSubjectName\":\"新科目\"},{\"eduSubjectID\":\"81\",\"eduSubjectName\":\"经济法\",\"courseList\":"
				+ "[{\"courseID\":\"810\",\"mobileTitle\":\"经济法\",\"price\":99,\"basicUnit\":0,\"payed\":\"Y\"}]}]}]}";
		ShoppingDb db = ShoppingDb.getCartDb(RuntimeEnvironment.getApplication());
		// The refused answers come first: they must be stored without error and without clearing
		// anything that later stores need.
		db.replaceMajors(refused);
		db.replaceUserPayStates("u1", refused);
		// Major 7 has no subjectList and subject 80 has no courseList, yet course 810 under
		// subject 81 is still stored.
		db.replaceMajors(list);
		assertEquals(1, count(db.queryCourseById("810")));
		db.replaceUserPayStates("u1", list);
		// Course 810 comes with payed "Y", so after storing u1's pay states exactly one course has
		// that state.
		assertEquals(1, count(db.queryCoursesByPayState("u1", "Y")));
		// Clearing the singleton makes getInstance_2 build a new helper, and clearAllTables
		// removes rows from earlier parses before counting.
		ReflectionHelpers.setStaticField(ShoppingDbParsableHelper.class, "instance", null);
		ShoppingDbParsableHelper parsable = ShoppingDbParsableHelper.getInstance_2(RuntimeEnvironment.getApplication());
		parsable.clearAllTables();
		parsable.parseMajors(refused);
		parsable.parseMajors(list);
		assertEquals(1, count(parsable.queryCourseById("810")));
	}

	private static int count(Cursor c) {
		// The cursor is closed here, so callers pass a fresh query and must not use it afterwards.
		int n = c.getCount();
		c.close();
		return n;
	}

	/** A shop with no majors: the centre and the data helper each try twice, then report the timeout. */
	@Test
	public void anEmptyShopEndsInATimeout() {
		// The catalog is shared through server.root, so its majors are emptied in place and
		// restored in finally, even when an assertion fails.
		List<CourseEndpoints.Major> majors = CourseEndpoints.catalog(server.root).majors;
		List<CourseEndpoints.Major> kept = new ArrayList<>(majors);
		majors.clear();
		try {
			ShadowToast.reset();
			Robolectric.buildActivity(ShoppingCenterActivity.class).setup();
			waitFor(() -> "请求超时".equals(ShadowToast.getTextOfLatestToast()));
			// A new parsable helper is built for the data helper's query, so it starts without the
			// singleton the centre used.
			ReflectionHelpers.setStaticField(ShoppingDbParsableHelper.class, "instance", null);
			String[] failure = new String[1];
			new ShoppingDataHelper(RuntimeEnvironment.getApplication()).queryAllSubjectsWithCache("", new Callback() {
				@Override
				public void onSuccess(Object obj) {
				}

				@Override
				public void onFailure(String errorMsg) {
					// Only a failure fills the array; the wait below ends on it, and a success
					// would leave it null until the wait gives up.
					failure[0] = errorMsg;
				}
			});
			waitFor(() -> failure[0] != null);
			assertEquals("请求超时", failure[0]);
		} finally {
			majors.addAll(kept);
		}
	}
}
