/*
 * Turns SettingDialog's StorageCardWidget into a plain message dialog. The parent first builds the
 * widget with its dismissing positive button. onCreate then removes the widget's first child,
 * hides its divider, pads the message view and sets the widget as content again.
 */
package com.obdera.chinaacc.mobileClass.phone.app.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * @ClassName: MessageDialog
 * @Description:显示的对话框
 */
public class MessageDialog extends SettingDialog {
	StorageCardWidget messageWidget;

	public MessageDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which creates the widget; before that getContentWidget
		// returns null.
		messageWidget = getContentWidget();
		messageWidget.removeViewAt(0);
		messageWidget.hideDivider();
		getMessageView().setPadding(messageWidget.scale(20), messageWidget.scale(18), messageWidget.scale(20),
				messageWidget.scale(18));

		setContentView(messageWidget);
	}

	public TextView getMessageView() {
		return messageWidget.getMessage();
	}

	public void setMessage(CharSequence text) {
		messageWidget.setMessage(text);
	}

	public TextView getPositiveButton() {
		return messageWidget.getPositiveButton();
	}
}
