/*
 * Builds and drives the app's slide-out menu. The constructor inflates the slidingmenu layout as a
 * SlideView and wires its list to MenuAdapter and MenuItemClickListener. attachTo then adds the
 * page's content view and makes the SlideView the activity's content. Menu taps come back through
 * handleMenuItem and header clicks through the small listener classes. Both open screens through
 * openActivity, which folds the menu before starting the target.
 */
package com.obdera.chinaacc.mobileClass.phone.app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.MenuAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.db.LocalDataStore;
import com.obdera.chinaacc.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.SettingMainActivity;
import com.obdera.chinaacc.mobileClass.phone.app.util.ImageUtil;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.RegisterStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SlideView;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.chinaacc.mobileClass.phone.jpush.MsgActivity;
import com.obdera.chinaacc.mobileClass.phone.shop.ShoppingCenterActivity;
import com.obdera.frame.widget.ToastUtil;

public class SlideMenuController{

	private Context context;
	private SlideView slideView;
	private LoginStateWidget loginState;
	private RegisterStateWidget registerState;
	private MenuAdapter menuAdapter;
	private ListView listView;

	public SlideMenuController(Context context){
		// This must be set before initView, because initAdapter builds MenuAdapter from this field
		// and not from the parameter.
		this.context = context;
		initView(context);
	}

	private void initView(Context context){
		View view = View.inflate(context, R.layout.slidingmenu, null);
		listView = (ListView) view.findViewById(R.id.drawer_list);
		loginState = (LoginStateWidget) view.findViewById(R.id.login_state);
		registerState = (RegisterStateWidget) view.findViewById(R.id.logout_state);
		initAdapter();
		slideView = (SlideView) view;
	}

	private void initAdapter(){
		menuAdapter = new MenuAdapter(context);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	public void selectItem(int item){
		// Passes the number straight to the adapter, then forces the list to redraw.
		menuAdapter.setBadgeCount(item);
		menuAdapter.notifyDataSetChanged();
	}

	void handleMenuItem(int position) {
		// Rows 0 to 3 map to courses, shop, messages and settings; any other position is ignored.
		switch (position) {
		case 0:
			// A String tag on the second child opens courses without any login or purchase check.
			View view = slideView.getChildAt(1);
			if(view.getTag() != null && view.getTag() instanceof String){
				openActivity(CourseActivity.class);
			} else if (AppSettings.isLoggedIn()) {
				// A logged-in user with no major subject stored locally gets a toast, and nothing
				// opens.
				if(LocalDataStore.hasUserMajorSubject(AppSettings.getToken())){
					openActivity(CourseActivity.class);
				} else {
					ToastUtil.show(context, "您尚未购买课程");
				}
			} else {
				collapse();
				openActivity(LoginActivity.class);
			}
			break;
		case 1:
			openActivity(ShoppingCenterActivity.class);
			break;
		case 2:
			openActivity(MsgActivity.class);
			break;
		case 3:
			openActivity(SettingMainActivity.class);
			break;
		}
	}

	public void updateLoginState(boolean isLogin) {
		try {
			View view = slideView.getChildAt(1);
			// ViewGroup.getChildAt returns null for an index past the end, so without a second
			// child neither header is changed.
			if (view == null){
				return;
			}
			// Exactly one of the two header widgets is shown. The click listeners are replaced
			// with new instances on each call.
			if (isLogin) {
				loginState.setVisibility(View.VISIBLE);
				registerState.setVisibility(View.GONE);
				loginState.setUserName(AppSettings.getSession());
				ImageUtil.loadAvatar(context, loginState.getImageView());
				loginState.setOnNameClickListener(new PersonalClickListener(this));
			} else {
				registerState.setVisibility(View.VISIBLE);
				loginState.setVisibility(View.GONE);
				registerState.setLoginClickListener(new LoginClickListener(this));
				registerState.setRegisterClickListener(new RegisterClickListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void openActivity(Class<?> activity) {
		collapse();
		// Only these two targets also close the menu; collapse alone runs for every target.
		if (activity == CourseActivity.class 
				|| activity == ShoppingCenterActivity.class) {
			slideView.closeMenu();
		}
		context.startActivity(new Intent(context, activity));
	}

	// 需要使用SlideMenu的对象调用这个方法
	public void attachTo(View content, Activity activity){
		// The content is added to the SlideView before the SlideView becomes the activity's view.
		addContent(content);
		activity.setContentView(getSlideView());
	}

	private void addContent(View view) {
		slideView.addView(view);
	}

	public void closeMenu() {
		slideView.closeMenu();
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideEnabled(boolean enabled) {
		slideView.setEnabled(enabled);
	}

	public boolean isOpen(){
		return slideView.isOpen();
	}

	public void collapse(){
		slideView.collapse();
	}
}
