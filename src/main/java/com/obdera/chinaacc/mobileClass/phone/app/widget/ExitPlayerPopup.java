/*
 * Full-screen popup that inflates the exit-player layout and fills in its title and two button
 * labels from the constructor arguments. Both buttons are routed to one shared click listener. The
 * popup covers the screen with a translucent dark background and uses the AnimBottom style for its
 * show and hide animation.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinaacc.mobileClass.phone.R;

/**
 * @ClassName: 退出播放界面的popup
 */
public class ExitPlayerPopup extends PopupWindow {
	private View contentView;
	private Button bt_exit;
	private Button bt_cancel;
	private TextView tv_title;

	public ExitPlayerPopup(Context context, View.OnClickListener listener, String title, String exit, String cancel) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popup_exit_player, null);
		tv_title = (TextView) contentView.findViewById(R.id.popup_exit_player_title);
		tv_title.setText(title);

		bt_exit = (Button) contentView.findViewById(R.id.bt_exit);
		bt_exit.setText(exit);
		bt_cancel = (Button) contentView.findViewById(R.id.bt_cancel);
		bt_cancel.setText(cancel);
		// The same listener receives both clicks, so it must tell them apart by view id, bt_exit
		// or bt_cancel.
		bt_exit.setOnClickListener(listener);
		bt_cancel.setOnClickListener(listener);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable cd = new ColorDrawable(0x44000000);
		setBackgroundDrawable(cd);
	}
}
