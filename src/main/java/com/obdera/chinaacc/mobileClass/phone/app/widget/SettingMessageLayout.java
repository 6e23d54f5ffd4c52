/*
 * Builds a vertical list of two checkbox rows, with their initial states read from
 * PlaySettings.isReceiveMsg and PlaySettings.isReadDisturbCheck, then gives each row a
 * MessageSwitchListener holding this layout and the row's child index. The two static helpers push
 * settings to JPush: one sets a version-code tag with the app token as alias, the other sets the
 * allowed push hours. The rows must be added before the listeners are bound, because binding walks
 * the children that already exist.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.chinaacc.mobileClass.phone.R;
import com.obdera.chinaacc.mobileClass.phone.app.api.PlaySettings;
import com.obdera.chinaacc.mobileClass.phone.bean.AppSettings;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.jpush.util.JPushUtil;
import com.obdera.frame.jpush.util.VersionUtil;

import java.util.HashSet;
import java.util.Set;

public class SettingMessageLayout extends BaseLinearLayout
{
	public SettingMessageLayout(Context context)
	{
		super(context);
		setContext(context);
	}
	public SettingMessageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setContext(context);
	}
	/**
	 * Both constructors call this, so rows and listeners exist as soon as the view is constructed.
	 */
	private void setContext(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);		
		addItems(context);
		bindCheckListeners();
	}
	private void addItems(Context context)
	{
		SettingCheckItemView firstItem = new SettingCheckItemView(context);
		firstItem.getCheckBox().setChecked(PlaySettings.isReceiveMsg());
		firstItem.setBackgroundResource(R.drawable.loginitem_bg);
		LayoutParams firstParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		firstParams.topMargin = scale(25);
		firstItem.setLayoutParams(firstParams);
		firstItem.getLeftTextView().setText("接收新消息通知");
		SettingCheckItemView secondItem = new SettingCheckItemView(context);
		secondItem.getCheckBox().setChecked(PlaySettings.isReadDisturbCheck());
		secondItem.setBackgroundResource(R.drawable.loginitem_bg);	
		// Both rows share one LayoutParams object, so both get the scaled 25 top margin, and a
		// later edit to one row's params affects both.
		secondItem.setLayoutParams(firstParams);
		secondItem.getLeftTextView().setText("22:00-8:00免打扰");
		
		// The order of these calls fixes the child indices: 0 for the message row and 1 for the
		// 22:00-8:00 row, and MessageSwitchListener receives these indices.
		addView(firstItem);
		addView(secondItem);
	}

 
	/**
	 * Uses a single tag made from the installed version code; for example, version code 42 gives
	 * "VersionCode_42".
	 */
	public static void setJpushTags()
	{
		Set<String> tagSet = new HashSet<String>();
		int versionCode=VersionUtil.getVersionCode(BaseApplication.appContext);
		String tag=String.format("VersionCode_%d", versionCode);
		tagSet.add(tag);
		JPushUtil.getInstance().setAliasAndTags(BaseApplication.appContext, AppSettings.getToken(), tagSet);
	
	}
	
	/**
	 * A true check passes hours 8 and 22, which matches the 22:00-8:00 label of the second row;
	 * false passes 0 and 23.
	 */
	public static void setJpushTime(boolean check)
	{
		
		if(check){
			JPushUtil.getInstance().setPushTime(BaseApplication.appContext, 8, 22);
		}
		else{
			JPushUtil.getInstance().setPushTime(BaseApplication.appContext, 0, 23);
		}
	}
	
	
	private void bindCheckListeners()
	{
		// The cast holds because addItems adds only SettingCheckItemView children, and index i is
		// the same index used when the rows were added.
		for (int i = 0; i < getChildCount(); i++)
		{
			SettingCheckItemView item = (SettingCheckItemView) getChildAt(i);
			item.getCheckBox().setOnCheckedChangeListener(
					new MessageSwitchListener(this,i));
		}
	}

}
