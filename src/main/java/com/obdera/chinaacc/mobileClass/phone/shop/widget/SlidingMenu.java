/*
 * Builds a slide-out menu from the slidingmenu layout, whose root SlideView holds a drawer
 * ListView and two header widgets. The constructors inflate the menu and fill the list with a
 * SlidingMenuAdapter, and two of them also add a content view. attachToActivity adds the content
 * and makes the SlideView the activity's content view. onLoginStateChange shows either the
 * logged-in user or login and register actions and wires their clicks to start the matching
 * screens through the stored context. The remaining methods pass toggle, close, enable and
 * open-state calls through to the SlideView.
 */
package com.obdera.chinaacc.mobileClass.phone.shop.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.adapter.SlidingMenuAdapter;
import com.obdera.chinaacc.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.PersonalActivity;
import com.obdera.chinaacc.mobileClass.phone.app.ui.RegisterActivity;
import com.obdera.chinaacc.mobileClass.phone.app.widget.LoginStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.RegisterStateWidget;
import com.obdera.chinaacc.mobileClass.phone.app.widget.SlideView;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;


public class SlidingMenu {

	/**
	 * Root of the inflated menu layout; every content view is added to it as a child.
	 */
	private SlideView slideHolder;

	private LoginStateWidget loginStateWidget;
	private RegisterStateWidget registerStateWidget;

	/**
	 * Used both to inflate layouts and to start activities from the header click handlers.
	 */
	private Context context;

	private ListView listView;

	public SlidingMenu(Context context) {
		this.context = context;
		initSlidView(context);
	}

	/**
	 * initSlidView must run before addView because slideHolder is null until it does.
	 */
	public SlidingMenu(Context context, int resourceId) {
		this.context = context;
		initSlidView(context);
		addView(resourceId);
	}

	public SlidingMenu(Context context, View v) {
		this.context = context;
		initSlidView(context);
		addView(v);
	}

	private void initSlidView(Context context) {
		// The layout's root must be a SlideView, since it is cast to one below.
		View v = View.inflate(context, R.layout.slidingmenu, null);
		listView = (ListView) v.findViewById(R.id.drawer_list);
		loginStateWidget = (LoginStateWidget) v.findViewById(R.id.login_state);
		registerStateWidget = (RegisterStateWidget) v.findViewById(R.id.logout_state);
		// Only needs listView, so it can run before slideHolder is assigned.
		createItems();
		slideHolder = (SlideView) v;

	}

	private void createItems() {
		SlidingMenuAdapter adapter = new SlidingMenuAdapter(context);
		listView.setAdapter(adapter);
	}

	/**
	 * Does nothing if either header widget is missing from the layout. Listeners are set again on
	 * every call, replacing the earlier ones.
	 */
	public void onLoginStateChange(boolean isLogin) {
		if (loginStateWidget != null && registerStateWidget != null) {

			if (isLogin) {
				loginStateWidget.setVisibility(View.VISIBLE);
				registerStateWidget.setVisibility(View.GONE);
				// The name is read at call time, so a later name change needs another call to
				// show.
				loginStateWidget.setUserName(AppSettings.getUserName());

				loginStateWidget.setOnNameClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(PersonalActivity.class);
					}
				});
			} else {
				registerStateWidget.setVisibility(View.VISIBLE);
				loginStateWidget.setVisibility(View.GONE);

				registerStateWidget.setLoginClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(LoginActivity.class);
					}
				});

				registerStateWidget.setRegisterClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(RegisterActivity.class);
					}
				});

			}

		}
	}

	/**
	 * Starts the given screen with a plain Intent carrying no extras.
	 */
	private void startActivity(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	public ListView getDrawerListView() {
		return listView;
	}

	/**
	 * Adds the content view to the SlideView, then makes the SlideView the activity's whole
	 * content view; calling it again adds a second content child.
	 */
	public void attachToActivity(View v, Activity activity) {

		addView(v);
		activity.setContentView(getSlideView());
	}

	public void attachToActivity(int layoutId, Activity activity) {
		addView(layoutId);
		activity.setContentView(getSlideView());
	}

	private void addView(View v) {
		slideHolder.addView(v);
	}

	/**
	 * Inflated with a null parent, so the layout_* attributes on that layout's root are not
	 * applied.
	 */
	private void addView(int id) {
		slideHolder.addView(View.inflate(context, id, null));
	}

	public void toggle() {
		slideHolder.toggle();
	}

	public SlideView getSlideView() {
		return slideHolder;
	}

	/**
	 * Sets the View enabled flag on the SlideView, which isEnabled reads back.
	 */
	public void setEnable(boolean enable) {
		slideHolder.setEnabled(enable);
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
