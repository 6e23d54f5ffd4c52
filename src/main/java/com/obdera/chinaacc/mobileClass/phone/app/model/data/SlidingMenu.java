/*
 * Builds the app's root layout: a SlideView inflated from the slidingmenu layout that holds a
 * drawer list plus login and register panels, with the screen content added as a further child.
 * Drawer rows and panel buttons open activities through startActivity, which also toggles the
 * drawer for the course and shop pages. The owner sets the SlideView on an activity, then calls
 * onLoginStateChange and notifyDataSetChanged as the login state and unread count change.
 */
package com.obdera.chinaacc.mobileClass.phone.app.model.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.SlidingMenuAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.DBService;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.PersonalActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.RegisterActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.ImageUtil;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.RegisterStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SlideView;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.jpush.MsgActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.lib.widget.MyToast;

/**
 * @Desction：滑动菜单，app根部布局
 * 
 */
public class SlidingMenu {

	private SlidingMenuAdapter adapter;
	private ListView listView;
	private SlideView slideHolder;
	private LoginStateWidget loginStateWidget;
	private RegisterStateWidget registerStateWidget;
	private Context context;

	public SlidingMenu(Context context) {
		super();
		// The context is stored before initSlidView because createItems builds the adapter from
		// this field.
		this.context = context;
		initSlidView(context);
	}

	public SlidingMenu(Context context, int resId) {
		super();
		this.context = context;
		initSlidView(context);
		// Content is added here already, so a later attachToActivity call adds another child.
		addView(resId);
	}

	public SlidingMenu(Context context, View view) {
		super();
		this.context = context;
		initSlidView(context);
		addView(view);
	}

	// 初始化滑动控件
	private void initSlidView(Context context) {
		View view = View.inflate(context, R.layout.slidingmenu, null);
		listView = (ListView) view.findViewById(R.id.drawer_list);
		loginStateWidget = (LoginStateWidget) view.findViewById(R.id.login_state);
		registerStateWidget = (RegisterStateWidget) view.findViewById(R.id.logout_state);
		createItems();
		// The inflated root must be a SlideView, or this cast throws.
		slideHolder = (SlideView) view;
	}

	// 初始化列表Item
	private void createItems() {
		adapter = new SlidingMenuAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(position);
			}
		});
	}

	/**
	 * Hands the unread count to the adapter, then redraws the list so the rows show it.
	 */
	public void notifyDataSetChanged(int unreadCount) {
		adapter.setCount(unreadCount);
		adapter.notifyDataSetChanged();
	}

	// 对列表Item点击处理
	private void onListItemClick(int position) {
		// Only positions 0 to 3 open a page; a click on any other row is ignored.
		switch (position) {
		case 0: //课程
			View view = slideHolder.getChildAt(1);
			// A String tag on child 1 skips both checks and opens the course page directly.
			// Otherwise a logged-in user gets the page only when the database records a purchase
			// for their uid, and sees a toast if not; a guest is sent to login.
			if (view.getTag() != null && view.getTag() instanceof String) {
				startActivity(CourseActivity.class);
			} else {
				if (AppSettings.isLogin()) {
					if (DBService.isBuy(AppSettings.getUid())) {
						startActivity(CourseActivity.class);
					} else {
						MyToast.show(context, "您尚未购买课程");
					}
				} else {
					startActivity(LoginActivity.class);
				}
			}
			break;
		case 1: //商城
			startActivity(ShoppingCenterActivity.class);
			break;
		case 2: //消息
			startActivity(MsgActivity.class);
			break;
		case 3: //设置
			startActivity(SettingMainActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * True shows the login panel with the user's name, avatar and a link to the personal page;
	 * false shows the register panel, whose two buttons open login and registration.
	 */
	public void onLoginStateChange(boolean isShowState) {
		try {
			View view = slideHolder.getChildAt(1);
			// getChildAt returns null when there is no child at index 1, and then the panels are
			// left as they are.
			if (view != null) {
				if (isShowState) { //登录
					loginStateWidget.setVisibility(View.VISIBLE);
					registerStateWidget.setVisibility(View.GONE);
					loginStateWidget.setUserName(AppSettings.getUserName());
					ImageUtil.display(context, loginStateWidget.getImageView());
					loginStateWidget.onClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(PersonalActivity.class);
						}
					});
				} else {
					registerStateWidget.setVisibility(View.VISIBLE);
					loginStateWidget.setVisibility(View.GONE);
					registerStateWidget.login(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(LoginActivity.class);
						}
					});
					registerStateWidget.register(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(RegisterActivity.class);
						}
					});
				}
			}
		} catch (Exception e) {
			// Any exception from the widgets is printed and swallowed, so a failure can leave the
			// panels half updated.
			e.printStackTrace();
		}
	}

	// 点击滑动事件
	private void startActivity(Class<?> classz) {
		// Only the course and shop pages toggle the slide view before launch; other pages open
		// with the drawer left as it was.
		if (classz == CourseActivity.class
				|| classz == ShoppingCenterActivity.class) {
			slideHolder.toggle();
		}
		context.startActivity(new Intent(context, classz));
	}

	public ListView getDrawerListView() {
		return listView;
	}

	public void attachToActivity(View view, Activity activity) {
		addView(view);
		// The SlideView becomes the activity's whole content view, so the screen content must be
		// passed in here.
		activity.setContentView(getSlideView());
	}

	public void attachToActivity(final int resId, final Activity activity) {
		addView(resId);
		activity.setContentView(getSlideView());
	}

	private void addView(View view) {
		slideHolder.addView(view);
	}

	private void addView(final int resId) {
		slideHolder.addView(View.inflate(context, resId, null));
	}

	public void toggle() {
		slideHolder.toggle();
	}

	public SlideView getSlideView() {
		return slideHolder;
	}

	public void setEnable(boolean isEnable) {
		slideHolder.setEnabled(isEnable);
	}

	public boolean isOpened() {
		return slideHolder.isOpened();
	}

	public void close() {
		slideHolder.close();
	}

	public boolean isEnabled() {
		return slideHolder.isEnabled();
	}
}
